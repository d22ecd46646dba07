/*
 * Shows the signed-in user's orders for one status in a pull-to-refresh list, and opens an order's
 * detail when a row is tapped. onActivityCreated reads the status from the "flag" argument, wires
 * up the adapter and both pull directions, then makes the first "default" request. Each request
 * goes through getOrderInfoList. Its success callback stores the reply's start and end times and
 * updates firmInfoList, the list that the adapter and the click handler both read. Pulls send the
 * stored times back, and returning from another activity reloads the list from scratch.
 */
package com.dalritor.whwyt.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dalritor.app.R;
import com.dalritor.whwyt.activity.MyOrderDetailActivity;
import com.dalritor.whwyt.adapter.OrderAdapter;
import com.dalritor.whwyt.bean.OrderInfoListBean;
import com.dalritor.whwyt.bean.UserInfo;
import com.dalritor.whwyt.net.CommonURL;
import com.dalritor.whwyt.net.NetworkHelper;
import com.dalritor.whwyt.utils.CommUtils;
import com.dalritor.whwyt.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderFragment extends BaseFragment {
    @ViewInject(R.id.lv_my_order)
    private PullToRefreshListView mListView;
    private OrderAdapter adapter;
    /**
     * Status flag taken from the arguments. It is sent with every request, and the value "1" turns
     * item taps off.
     */
    public String status;
    private OrderInfoListBean orderInfoListBean;
    /**
     * Time bounds from the last reply, sent back on the next pull. They stay null until a first
     * reply arrives.
     */
    private String startTime;
    private String endTime;
    /**
     * Backing list for the adapter and for item clicks. A default load swaps in the reply's own
     * list, so later appends grow that list.
     */
    private List<OrderInfoListBean.FirmInfoList> firmInfoList = new ArrayList<OrderInfoListBean.FirmInfoList>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = getViews(inflater, R.layout.fragment_my_order, container, false, 1);
        setTitle("生活服务");
        ViewUtils.inject(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        status = getArguments().getString("flag");
        adapter = new OrderAdapter(mContext, MyOrderFragment.this, status);
        mListView.setAdapter(adapter);
        // BOTH enables pull-down and pull-up, and each is routed to its own request type below.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getOrderInfoList(status, "down", startTime, endTime);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getOrderInfoList(status, "up", startTime, endTime);
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Orders with status "1" open no detail screen.
                if (!"1".equals(status)) {
                    Intent intent = new Intent(mContext, MyOrderDetailActivity.class);
                    // The pull-to-refresh list counts its header row in position, so position 1
                    // maps to firmInfoList index 0.
                    intent.putExtra("data", firmInfoList.get(position - 1).order_water);
                    startActivity(intent);
                }
            }
        });

        // The first load sends empty time bounds. The reply's start_time and end_time are then
        // stored for later pulls.
        getOrderInfoList(status, "default", "", "");
    }

    private void getOrderInfoList(final String status,
                                  final String operate_type,
                                  final String start_time,
                                  final String end_time) {
        // The request body carries the user id, device id, status, direction and time bounds;
        // operate_type also decides how the reply is merged below.
        UserInfo userInfo = CommUtils.getUserInfo(mContext);
        JSONObject joParams = new JSONObject();
        try {
            joParams.put("userid", userInfo.user_id);
            joParams.put("uuid", CommUtils.getDeviceId(mContext));
            joParams.put("status", status);
            joParams.put("operate_type", operate_type);
            joParams.put("start_time", start_time);
            joParams.put("end_time", end_time);

            NetworkHelper networkHelper = new NetworkHelper(mContext, joParams, CommonURL.getOrderInfoList) {
                @Override
                public void onLoadDataSucc(String dataload) throws JSONException {
                    // Stops the refresh indicator before parsing, so it stops even when the reply
                    // fails to parse and this method throws.
                    mListView.onRefreshComplete();
                    JSONObject jsonObject = new JSONObject(dataload);
                    // Turning the parsed object back into a string gives the Gson helper text to
                    // map onto OrderInfoListBean.
                    orderInfoListBean = GsonUtils.jsonToBean(jsonObject.toString(), OrderInfoListBean.class);
                    startTime = orderInfoListBean.start_time;
                    endTime = orderInfoListBean.end_time;
                    // "default" replaces the list. "down" and "up" both append to it, which starts
                    // empty until the default load is answered.
                    if ("default".equals(operate_type)) {
                        firmInfoList = orderInfoListBean.firmInfoList;
                        adapter.setData(firmInfoList);
                    } else if ("down".equals(operate_type)) {
                        firmInfoList.addAll(orderInfoListBean.firmInfoList);
                        adapter.setData(firmInfoList);
                    } else if ("up".equals(operate_type)) {
                        firmInfoList.addAll(orderInfoListBean.firmInfoList);
                        adapter.setData(firmInfoList);
                    }
                }
            };
            networkHelper.setPromptMess("");
            networkHelper.post();
        } catch (JSONException e) {
            // Only a failure while building the JSON body reaches here. It shows a short toast,
            // logs the trace and sends no request.
            Toast.makeText(mContext, "catch", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    @Override
    public String getFragmentName() {
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any returning result, whatever its codes, triggers a full default reload that replaces
        // the list.
        getOrderInfoList(status, "default", "", "");
        super.onActivityResult(requestCode, resultCode, data);
    }
}
