/*
 * Lists a user's orders for MyOrderFragment, showing each order's number, time, item count and
 * total. When status is "1", a row offers delete and, unless the order is already reviewed, a
 * review link; otherwise only the QR field is shown. Delete posts the order number to the server
 * and drops the row once the call succeeds. The review link starts LifeShoppingApprActivity
 * through the fragment with request code 1.
 */
package com.dalritor.whwyt.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalritor.app.R;
import com.dalritor.whwyt.activity.LifeShoppingApprActivity;
import com.dalritor.whwyt.bean.OrderInfoListBean;
import com.dalritor.whwyt.bean.UserInfo;
import com.dalritor.whwyt.fragment.MyOrderFragment;
import com.dalritor.whwyt.net.CommonURL;
import com.dalritor.whwyt.net.NetworkHelper;
import com.dalritor.whwyt.utils.CommUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class OrderAdapter extends BaseAdapter {

    public Context context;
    List<OrderInfoListBean.FirmInfoList> firmInfoList;
    MyOrderFragment myOrderFragment;
    /**
     * Fixed for the adapter's life; "1" selects the delete-and-review layout in getView.
     */
    String status;

    public OrderAdapter(Context context, MyOrderFragment myOrderFragment, String status) {
        this.status = status;
        this.myOrderFragment = myOrderFragment;
        this.context = context;
    }

    /**
     * Stores the caller's list itself, so the removal in deleteOrder also changes that list.
     */
    public void setData(List<OrderInfoListBean.FirmInfoList> firmInfoList) {
        this.firmInfoList = firmInfoList;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return firmInfoList == null ? 0 : firmInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(context, R.layout.item_my_order, null);
            holder.tvOrderNum = (TextView) convertView.findViewById(R.id.tv_show_order_num);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_show_time);
            holder.tvContent = (TextView) convertView.findViewById(R.id.tv_show_content);
            holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_show_total_price);
            holder.tvQr = (TextView) convertView.findViewById(R.id.tv_show_qr);
            holder.tvAddComment = (TextView) convertView.findViewById(R.id.tv_show_comment);
            holder.tvDeleteOrder = (TextView) convertView.findViewById(R.id.tv_show_delete);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // firmInfo and position are final so the click listeners below can capture them. They are
        // bound again each time a recycled row is shown.
        final OrderInfoListBean.FirmInfoList firmInfo = firmInfoList.get(position);
        // The &nbsp; entities keep three spaces between label and number, because plain spaces
        // would collapse when parsed as HTML.
        holder.tvOrderNum.setText(Html.fromHtml("订单号&nbsp;&nbsp;&nbsp;" + firmInfo.order_water));
        holder.tvTime.setText(firmInfo.create_time);
        holder.tvContent.setText("共" + firmInfo.number + "件商品");
        holder.tvPrice.setText("￥" + firmInfo.moneys);
        // Both branches set every optional view's visibility, because a recycled row may still
        // carry another order's state.
        if ("1".equals(status)) {
            holder.tvQr.setVisibility(View.GONE);
            holder.tvDeleteOrder.setVisibility(View.VISIBLE);
            // An is_review value of "1" hides the review link; any other value, including null,
            // shows it.
            if ("1".equals(firmInfo.is_review)) {
                holder.tvAddComment.setVisibility(View.GONE);
            } else {
                holder.tvAddComment.setVisibility(View.VISIBLE);
            }
            holder.tvDeleteOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteOrder(firmInfo.order_water, position);
                }
            });
            holder.tvAddComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, LifeShoppingApprActivity.class);
                    intent.putExtra("type", "2");
                    intent.putExtra("firmid", firmInfo.c_firm_id);
                    intent.putExtra("business_type", firmInfo.business_type);
                    intent.putExtra("order_water", firmInfo.order_water);
                    // Starting from the fragment routes the result for request code 1 back to
                    // MyOrderFragment's onActivityResult.
                    myOrderFragment.startActivityForResult(intent, 1);
                }
            });
        } else {
            holder.tvQr.setVisibility(View.VISIBLE);
            holder.tvAddComment.setVisibility(View.GONE);
            holder.tvDeleteOrder.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * 删除订单
     */
    private void deleteOrder(String order_water, final int position) {
        // Deletes the order identified by order_water. The row is removed locally only after the
        // server call succeeds, by removing the order that was at position when it was tapped.
        final OrderInfoListBean.FirmInfoList item = firmInfoList.get(position);
        // The user is read without a null check, so a signed-in user is expected whenever delete
        // is tapped.
        UserInfo info = CommUtils.getUserInfo(context);
        JSONObject joParams = new JSONObject();
        try {
            joParams.put("userid", info.user_id);
            joParams.put("uuid", CommUtils.getDeviceId(context));
            joParams.put("order_water", order_water);
            NetworkHelper helper = new NetworkHelper(context, joParams, CommonURL.getOrderDelete) {

                @Override
                public void onLoadDataSucc(String result) throws JSONException {
                    // remove returns false if the order is already gone, for example after a
                    // second delete tap on the same row, and then nothing is redrawn.
                    if (firmInfoList != null && firmInfoList.remove(item)) {
                        notifyDataSetChanged();
                    }
                }
            };
            helper.setPromptMess("");
            helper.post();
        } catch (JSONException e) {
            // If building the parameters fails, the request is never posted and the row stays.
            e.printStackTrace();
        }
    }

    public class Holder {
        public TextView tvOrderNum, tvTime, tvContent, tvPrice, tvQr, tvAddComment, tvDeleteOrder;
    }
}
