/*
 * Lists neighborhood carpools of one query type by overriding BaseListFragment's hooks. onCreate
 * reads the query type from argument "key1"; that value then shapes the request parameters, the
 * cache key and the detail screen opened on tap. getListAdapter draws each row with title,
 * content, creator and time, the first picture and a status label. parseList takes the carpool
 * list out of the shared response bean.
 */
package com.dalritor.whwyt.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalritor.app.R;
import com.dalritor.whwyt.activity.CarpoolDetailActivity;
import com.dalritor.whwyt.adapter.ListBaseAdapter;
import com.dalritor.whwyt.adapter.ViewHolderWithPicture;
import com.dalritor.whwyt.bean.BaseBeanWithList;
import com.dalritor.whwyt.bean.NeighborhordCarpoolInfo;
import com.dalritor.whwyt.bean.RequestURLAndParamsBean;
import com.dalritor.whwyt.bean.UserInfo;
import com.dalritor.whwyt.net.CommonURL;
import com.dalritor.whwyt.utils.BitmapTools;
import com.dalritor.whwyt.utils.CommUtils;
import com.dalritor.whwyt.utils.TimeTools;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CarpoolListFrament extends BaseListFragment<NeighborhordCarpoolInfo> {

    private static final String CACHE_KEY_PREFIX = "neighborhord_carpool_list";

    /**
     * Sent as query_type and appended to the cache key, so each query type keeps its own cache.
     * onCreate needs arguments that contain "key1".
     */
    String query_type = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        query_type = getArguments().getString("key1");
    }

    @Override
    protected void initTitle() {
    }

    /**
     * No title bar is used, which is why initTitle does nothing.
     */
    @Override
    protected boolean isHasTitle() {
        return false;
    }

    @Override
    protected ListBaseAdapter<NeighborhordCarpoolInfo> getListAdapter() {
        return new ListBaseAdapter<NeighborhordCarpoolInfo>() {

            @Override
            protected View getRealView(int position, View convertView,
                                       ViewGroup parent) {
                final NeighborhordCarpoolInfo info = getItem(position);

                ViewHolderWithPicture viewHolder = null;
                // A recycled row is reused only when it carries a holder tag. Otherwise
                // item_comm_list_with_picture is inflated and its views are kept in a new tag.
                if (convertView != null && convertView.getTag() != null) {
                    viewHolder = (ViewHolderWithPicture) convertView.getTag();
                } else {
                    viewHolder = new ViewHolderWithPicture();
                    convertView = LayoutInflater.from(CarpoolListFrament.this.mContext).inflate(
                            R.layout.item_comm_list_with_picture, null);

                    viewHolder.textTitle = (TextView) convertView.findViewById(R.id.item_title);
                    viewHolder.textCreateDate = (TextView) convertView.findViewById(R.id.item_time);
                    viewHolder.textContent = (TextView) convertView.findViewById(R.id.item_content);
                    viewHolder.imgPicture = (ImageView) convertView.findViewById(R.id.item_picture);
                    viewHolder.imgStatus = (ImageView) convertView.findViewById(R.id.item_lable_status);

                    convertView.setTag(viewHolder);
                }

                if (info != null) {
                    viewHolder.textTitle.setText(CommUtils.decode(info.title));
                    viewHolder.textContent.setText(CommUtils.decode(info.content));
                    viewHolder.textCreateDate.setText(CommUtils.decode(info.create_user_name)
                            + "    "
                            + TimeTools.getDescriptionTimeFromTimestampStrTime(info.create_date));

                    // With an empty pic_path an empty URI is passed; otherwise the first picture's
                    // max_pic_path is used.
                    ImageLoader.getInstance().displayImage(
                            info.pic_path.size() <= 0 ? "" : info.pic_path.get(0).max_pic_path,
                            viewHolder.imgPicture, BitmapTools.options_list_item_picture);

                    // Statuses "1", "2" and "3" each pick a label drawable. Any other value clears
                    // the image, so a recycled row does not keep an earlier label.
                    if ("1".equals(info.status)) {
                        viewHolder.imgStatus.setImageResource(R.drawable.lable_audit_completed);
                    } else if ("2".equals(info.status)) {
                        viewHolder.imgStatus.setImageResource(R.drawable.lable_barter_completed);
                    } else if ("3".equals(info.status)) {
                        viewHolder.imgStatus.setImageResource(R.drawable.lable_reported);
                    } else {
                        viewHolder.imgStatus.setImageDrawable(null);
                    }
                }
                return convertView;
            }
        };
    }

    @Override
    protected List<NeighborhordCarpoolInfo> parseList(BaseBeanWithList listData) {
        // Carpools come from the neighborhordCarpoolInfo field of the shared list bean.
        return listData.neighborhordCarpoolInfo;
    }

    @Override
    protected RequestURLAndParamsBean getRequestURLAndParams() {
        // Sends the query type, user id, device id and area code, plus a default operate_type with
        // empty start and end times. A JSONException is only printed, and the request still goes
        // out with the fields put before the failure.
        JSONObject joParams = new JSONObject();
        UserInfo userInfo = CommUtils.getUserInfo(mContext);
        try {
            joParams.put("query_type", this.query_type);
            joParams.put("userid", userInfo.user_id);
            joParams.put("uuid", CommUtils.getDeviceId(mContext));
            joParams.put("area_code", userInfo.area_code);

            joParams.put("operate_type", "default");
            joParams.put("start_time", "");
            joParams.put("end_time", "");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new RequestURLAndParamsBean(CommonURL.getCarInfo, joParams, mHandler);
    }

    @Override
    protected String getCacheKeyPrefix() {
        // For example, query type "2" gives the key neighborhord_carpool_list2.
        return CACHE_KEY_PREFIX + query_type;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position) {


        super.onItemClick(parent, view, position);
        // Passes the carpool as "key2". "key1" is set to 1 for query type "2" and to 2 for type
        // "3"; other types send no "key1".
        final NeighborhordCarpoolInfo info = (NeighborhordCarpoolInfo) parent.getAdapter()
                .getItem(position);
        Intent intent = new Intent(mContext, CarpoolDetailActivity.class);
        intent.putExtra("key2", info);
        if(query_type.equals("2")){
            intent.putExtra("key1",1);
        }else if(query_type.equals("3")){
            intent.putExtra("key1",2);
        }

        startActivity(intent);
    }

}
