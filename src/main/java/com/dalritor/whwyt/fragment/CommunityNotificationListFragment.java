/*
 * Lists community notices of one type by overriding BaseListFragment's hooks. The type comes from
 * argument "key1"; it selects the cache key and is sent to getNoticeInfo along with the user's
 * village and area. parseList takes messInfo from the response bean. Each row shows the decoded
 * title and content with a relative time, and tapping a row opens CommunityNotityDetailActivity
 * for that notice.
 */
package com.dalritor.whwyt.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dalritor.app.R;
import com.dalritor.whwyt.activity.CommunityNotityDetailActivity;
import com.dalritor.whwyt.adapter.ListBaseAdapter;
import com.dalritor.whwyt.bean.BaseBeanWithList;
import com.dalritor.whwyt.bean.MessInfo;
import com.dalritor.whwyt.bean.RequestURLAndParamsBean;
import com.dalritor.whwyt.bean.UserInfo;
import com.dalritor.whwyt.net.CommonURL;
import com.dalritor.whwyt.utils.CommUtils;
import com.dalritor.whwyt.utils.TimeTools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommunityNotificationListFragment extends
        BaseListFragment<MessInfo> {

    public static final int SYSTEM_NOTIFY = 1;
    public static final int GOVERNMENT_NOTIFY = 2;
    public static final int VALLAGE_NOTIFY = 3;
    private ArrayList<MessInfo> mListData;
    private static final String CACHE_KEY_PREFIX = "user_community_notification_list";
    /**
     * Int read from argument "key1", so onCreate needs arguments. It is sent as "type" and
     * appended to the cache key.
     */
    private int requestType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestType = getArguments().getInt("key1");
    }

    @Override
    protected void initTitle() {
    }

    @Override
    protected boolean isHasTitle() {
        return false;
    }

    @Override
    protected ListBaseAdapter<MessInfo> getListAdapter() {
        return new ListBaseAdapter<MessInfo>() {

            @Override
            protected View getRealView(int position, View convertView,
                                       ViewGroup parent) {

                ViewHolder viewHolder = null;
                // A recycled row is reused only when it carries a holder tag. Otherwise
                // item_comm_list_line2 is inflated and its three text views are kept in a new tag.
                if (convertView != null && convertView.getTag() != null) {
                    viewHolder = (ViewHolder) convertView.getTag();
                } else {
                    viewHolder = new ViewHolder();

                    convertView = View.inflate(CommunityNotificationListFragment.this.mContext,
                            R.layout.item_comm_list_line2, null);

                    viewHolder.textTitle = (TextView) convertView
                            .findViewById(R.id.item_title);
                    viewHolder.textTime = (TextView) convertView
                            .findViewById(R.id.item_time);
                    viewHolder.textContent = (TextView) convertView
                            .findViewById(R.id.item_content);

                    convertView.setTag(viewHolder);
                }

                final MessInfo info = getItem(position);
                if (info != null) {
                    viewHolder.textTitle.setText(CommUtils
                            .decode(info.mess_title));
                    viewHolder.textTime
                            .setText(TimeTools
                                    .getDescriptionTimeFromTimestampStrTime(info.mess_create_date));
                    viewHolder.textContent.setText(CommUtils
                            .decode(info.mess_content));
                }
                return convertView;
            }

            class ViewHolder {
                public TextView textTitle;
                public TextView textTime;
                public TextView textContent;
            }
        };
    }

    @Override
    protected String getCacheKeyPrefix() {
        // For example, type 2 gives user_community_notification_list2, so each notice type is
        // cached separately.
        return CACHE_KEY_PREFIX + requestType;
    }

    @Override
    protected List<MessInfo> parseList(BaseBeanWithList listData) {
        return listData.messInfo;
    }

    @Override
    protected RequestURLAndParamsBean getRequestURLAndParams() {
        // Sends the user id, device id, village id, area code and notice type, plus a default
        // operate_type with empty start and end times. A JSONException is only printed, and the
        // request still goes out with the fields put before the failure.
        UserInfo userInfo = CommUtils.getUserInfo(mContext);

        JSONObject joParams = new JSONObject();
        try {
            joParams.put("userid", userInfo.user_id);
            joParams.put("uuid", CommUtils.getDeviceId(mContext));
            joParams.put("vallage_id", userInfo.vallage_id);
            joParams.put("area_code", userInfo.area_code);
            joParams.put("type", requestType);

            joParams.put("operate_type", "default");
            joParams.put("start_time", "");
            joParams.put("end_time", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new RequestURLAndParamsBean(CommonURL.getNoticeInfo,
                joParams, mHandler);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position) {
        super.onItemClick(parent, view, position);
        // Opens the detail screen with the notice as "key1" and a fixed 1 as "key2", started
        // through mContext.
        MessInfo info = (MessInfo) parent.getAdapter()
                .getItem(position);
        Intent itFeedback = new Intent(mContext,
                CommunityNotityDetailActivity.class);
        itFeedback.putExtra("key1", info);
        itFeedback.putExtra("key2", 1);
        mContext.startActivity(itFeedback);
    }


}
