/*
 * Lists the reviews of the dish passed as the "dishInfo" extra in a pull-to-refresh list. The
 * first load sends operate_type "default" with empty times. Pulling down or up sends "down" or
 * "up" with the start_time and end_time echoed by the last response. Each response ends the
 * refresh indicator, replaces or extends cReviewInfoList, and hands it to the adapter.
 */
package com.dalritor.whwyt.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dalritor.app.R;
import com.dalritor.whwyt.adapter.AppraiseAdapter;
import com.dalritor.whwyt.bean.DishInfoListBean;
import com.dalritor.whwyt.bean.ReviewInfoListBean;
import com.dalritor.whwyt.bean.UserInfo;
import com.dalritor.whwyt.net.CommonURL;
import com.dalritor.whwyt.net.NetworkHelper;
import com.dalritor.whwyt.utils.CommUtils;
import com.dalritor.whwyt.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentActivity extends BaseActivity {
    /**
     * Filled by ViewUtils.inject(this) in onCreate and null before that call.
     */
    @ViewInject(R.id.lv_show_comment)
    private PullToRefreshListView mLvShowComment;
    /**
     * Null until the first response; set to the response's list on "default" and grown on "down"
     * or "up".
     */
    private List<ReviewInfoListBean.ApprReviewInfoList> cReviewInfoList;
    private AppraiseAdapter adapter;
    private DishInfoListBean.ProductInfo.DishInfoList dishInfo;
    /**
     * Both times are null until a response arrives. Android's JSONObject.put drops a key whose
     * value is null, so a pull before then sends no start_time or end_time.
     */
    private String startTime;
    private String endTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_comment, true, true, 1);
        ViewUtils.inject(this);
        setTitle("评论");
        dishInfo = (DishInfoListBean.ProductInfo.DishInfoList) getIntent().getSerializableExtra("dishInfo");
        adapter = new AppraiseAdapter(mContext);
        mLvShowComment.setAdapter(adapter);
        // The first load is sent before the mode and listener are set, with empty strings for both
        // times.
        httpGetAppralsal(dishInfo, "default", "", "");
        // BOTH enables the pull-down and the pull-up gestures, which map to "down" and "up" below.
        mLvShowComment.setMode(PullToRefreshBase.Mode.BOTH);
        mLvShowComment.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                httpGetAppralsal(dishInfo, "down", startTime, endTime);
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                httpGetAppralsal(dishInfo, "up", startTime, endTime);
            }
        });
    }

    /**
     * Hides the refresh indicator; the success callback calls it first, before parsing.
     */
    public void stopRefresh() {
        mLvShowComment.onRefreshComplete();
    }

    private void httpGetAppralsal(DishInfoListBean.ProductInfo.DishInfoList dishInfo,
                                  final String operate_type, String start_time, String end_time) {
        // user_id is read without a check, so a user record must be available.
        UserInfo info = CommUtils.getUserInfo(mContext);
        JSONObject joParams = new JSONObject();
        try {
            joParams.put("userid", info.user_id);
            joParams.put("uuid", CommUtils.getDeviceId(mContext));
            // Both ids come from the dish extra, which must be present.
            joParams.put("dishid", dishInfo.id);
            joParams.put("firmid", dishInfo.c_firm_id);
            joParams.put("operate_type", operate_type);
            joParams.put("start_time", start_time);
            joParams.put("end_time", end_time);
            NetworkHelper helper = new NetworkHelper(mContext, joParams,
                    CommonURL.getReviewInfoList) {
                @Override
                public void onLoadDataSucc(String response)
                        throws JSONException {
                    stopRefresh();
                    ReviewInfoListBean reviewInfoListBean = GsonUtils
                            .jsonToBean(response.toString(),
                                    ReviewInfoListBean.class);
                    // The window is overwritten by every response, whatever its operate_type, so
                    // the next pull sends the latest pair.
                    startTime = reviewInfoListBean.start_time;
                    endTime = reviewInfoListBean.end_time;
                    // "default" replaces the list. "down" and "up" both append to the end of the
                    // list held from the default load, or to an empty list if none is held yet.
                    if (cReviewInfoList == null) {
                        cReviewInfoList = new ArrayList<ReviewInfoListBean.ApprReviewInfoList>();
                    }
                    if ("default".equals(operate_type)) {
                        // Holds the response's own list object, so later addAll calls extend that
                        // object.
                        cReviewInfoList = reviewInfoListBean.cReviewInfoList;
                        adapter.setData(cReviewInfoList, 0);
                    } else if ("down".equals(operate_type)) {
                        cReviewInfoList.addAll(reviewInfoListBean.cReviewInfoList);
                        adapter.setData(cReviewInfoList, 0);
                    } else if ("up".equals(operate_type)) {
                        cReviewInfoList.addAll(reviewInfoListBean.cReviewInfoList);
                        adapter.setData(cReviewInfoList, 0);
                    }
                }

            };
            helper.post();
        } catch (JSONException e) {
            Toast.makeText(mContext, "catch", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    @Override
    protected void handleTitleBarLeftButtonEvent() {
        super.handleTitleBarLeftButtonEvent();
        // The back button finishes the screen after the base handling.
        finish();
    }
}
