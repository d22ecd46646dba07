/*
 * Shows one tab of consultation items, either those still being voted on or those already ended,
 * chosen by the "key1" argument read in onCreate. The base list fragment drives loading:
 * getRequestURLAndParams builds the JSON body for the consultation-list endpoint, parseList pulls
 * the items out of the response, and the adapter renders title, time and content per row. Only the
 * "1" instance registers with EventBus, so a posted "SuggestConsultationListFragment" string
 * reloads just the voting list, and onDestroy unregisters under the same test so the two stay
 * paired. Clicking a row opens that consultation's detail page.
 */
package com.dalritor.whwyt.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dalritor.app.R;
import com.dalritor.whwyt.adapter.ListBaseAdapter;
import com.dalritor.whwyt.bean.BaseBeanWithList;
import com.dalritor.whwyt.bean.ConsultationInfo;
import com.dalritor.whwyt.bean.PropertyUserInfo;
import com.dalritor.whwyt.bean.RequestURLAndParamsBean;
import com.dalritor.whwyt.bean.SimpleBackPage;
import com.dalritor.whwyt.net.ApiUrls;
import com.dalritor.whwyt.net.CommonURL;
import com.dalritor.whwyt.utils.CommUtils;
import com.dalritor.whwyt.utils.JsonHelper;
import com.dalritor.whwyt.utils.TimeTools;
import com.dalritor.whwyt.utils.UIHelper;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONObject;

public class SuggestConsultationListFragment extends BaseListFragment<ConsultationInfo> {
    /**
     * getCacheKeyPrefix appends the query type to this, so the two tabs cache separately, e.g.
     * "suggest_consulation_list_1" and "suggest_consulation_list_2".
     */
    private static final String CACHE_KEY_PREFIX = "suggest_consulation_list";
    //1 投票中 2 已结束
    private String query_type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments carrying "key1"; the tab setup in SuggestConsultationlFragment
        // supplies "1" or "2". Every later use of query_type depends on this value.
        query_type = getArguments().getString("key1");
        // Only the voting tab listens, so a refresh event never reloads the ended list.
        if("1".equals(query_type))
            EventBus.getDefault().register(this);//注册事件
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = getViews(inflater, R.layout.fragment_pull_refresh_listview, container, false, 2);
        initTitle();
        return view;
    }

    @Override
    protected ListBaseAdapter<ConsultationInfo> getListAdapter() {
        return new ListBaseAdapter<ConsultationInfo>() {

            @Override
            protected View getRealView(int position, View convertView, ViewGroup parent) {
                ViewHoler holder;
                // A recycled row without a tag is inflated again instead of being cast to a
                // holder.
                if (convertView == null || convertView.getTag() == null) {
                    holder = new ViewHoler();
                    convertView = View.inflate(SuggestConsultationListFragment.this.mContext, R.layout.item_comm_list_line2, null);
                    holder.textTitle = (TextView) convertView.findViewById(R.id.item_title);
                    holder.textTime = (TextView) convertView.findViewById(R.id.item_time);
                    holder.textContent = (TextView) convertView.findViewById(R.id.item_content);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHoler) convertView.getTag();
                }
                ConsultationInfo info = getItem(position);
                // A null item leaves the row's views as they were.
                if (info != null) {
                    // Title and content go through CommUtils.decode before display, while
                    // create_date is formatted by TimeTools.
                    holder.textTitle.setText(CommUtils.decode(info.consultation_title));
                    holder.textTime.setText(TimeTools.strTimeToString(info.create_date));
                    holder.textContent.setText(CommUtils.decode(info.consultation_content));
                }
                return convertView;
            }

            class ViewHoler {
                public TextView textTitle;
                public TextView textTime;
                public TextView textContent;
            }
        };
    }


    @Override
    protected List<ConsultationInfo> parseList(BaseBeanWithList response) {
        // Only the consultationList field of the shared response bean is used.
        return response.consultationList;
    }


    @Override
    protected RequestURLAndParamsBean getRequestURLAndParams() {
        PropertyUserInfo userInfo = CommUtils.getPropertyUserInfo(mContext);

        JSONObject jsonObject = new JSONObject();
        // Without a stored user the body stays an empty JSON object, but the request bean is still
        // built and returned.
        if (userInfo != null) {
            JsonHelper.put(jsonObject, "vallage_id", userInfo.vallage_id);
            JsonHelper.put(jsonObject, "userid", userInfo.user_id);
            JsonHelper.put(jsonObject, "uuid", CommUtils.getDeviceId(mContext));
            // "1" or "2" picks voting or ended items, per the field comment; start and end times
            // are sent as empty strings.
            JsonHelper.put(jsonObject, "query_type", query_type);
            JsonHelper.put(jsonObject, "operate_type", "default");
            JsonHelper.put(jsonObject, "start_time", "");
            JsonHelper.put(jsonObject, "end_time", "");
        }
        // The base class's mHandler travels with the URL and body.
        RequestURLAndParamsBean params = new RequestURLAndParamsBean(ApiUrls.getConsultationList, jsonObject, mHandler);
        return params;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position) {
        super.onItemClick(parent, view, position);
        // The item is read from the adapter attached to the clicked view, and its id is passed as
        // a string under "key1" to the detail page.
        ConsultationInfo info = (ConsultationInfo) parent.getAdapter().getItem(position);
        Bundle args = new Bundle();
        args.putString("key1", String.valueOf(info.consultation_id));
        UIHelper.showSimpleBack(mContext, SimpleBackPage.SUGGEST_CONSULTATION_DETAIL, args);
    }

    @Override
    public String getCacheKeyPrefix() {
        return CACHE_KEY_PREFIX + "_" + query_type;
    }

    @Override
    protected void initTitle() {
    }

    /**
     * EventBus calls this on the main thread for any posted String; only this exact flag triggers
     * a reload, via sendRequestData with "default".
     */
    public void onEventMainThread(String flag) {
        if("SuggestConsultationListFragment".equals(flag))
            sendRequestData("default");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Same condition as in onCreate, so only the instance that registered unregisters.
        if("1".equals(query_type))
            EventBus.getDefault().unregister(this);
    }
}
