/*
 * Lists the owners with one audit status for a village seat and unit; tapping a row's phone icon
 * dials that owner. The status, seat, unit and village id come from the arguments that
 * OwnerInfoFragment sets. They drive both the request parameters and the cache key, so each tab
 * keeps its own cache. BaseListFragment receives the row adapter, the parser for ownerInfoList and
 * the request bean through the overridden hooks.
 */
package com.dalritor.whwyt.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalritor.app.R;
import com.dalritor.whwyt.adapter.ListBaseAdapter;
import com.dalritor.whwyt.bean.BaseBeanWithList;
import com.dalritor.whwyt.bean.OwnerInfo;
import com.dalritor.whwyt.bean.PropertyUserInfo;
import com.dalritor.whwyt.bean.RequestURLAndParamsBean;
import com.dalritor.whwyt.net.ApiUrls;
import com.dalritor.whwyt.net.CommonURL;
import com.dalritor.whwyt.utils.BitmapTools;
import com.dalritor.whwyt.utils.CommUtils;
import com.dalritor.whwyt.utils.JsonHelper;

import java.util.List;

import org.json.JSONObject;

public class OwnerInfoListFragment extends BaseListFragment<OwnerInfo> {

    private static final String CACHE_KEY_PREFIX = "owner_info_list";
    public static final int CATALOG_NO_AUDIT = 1;
    public static final int CATALOG_AUDITED = 2;

    private String status;
    private String seat;
    private String unit;
    private String vallageid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments, all four fields stay null.
        if (bundle != null) {
            status = bundle.getString("key1");
            seat = bundle.getString("key2");
            unit = bundle.getString("key3");
            vallageid = bundle.getString("key4");
        }
    }


    @Override
    protected ListBaseAdapter<OwnerInfo> getListAdapter() {
        return new ListBaseAdapter<OwnerInfo>() {
            @Override
            protected View getRealView(final int position, View convertView, ViewGroup parent) {

                final OwnerInfo item = getItem(position);
                OwnerInfoHolderInfo holder;
                // A tagged recycled row is reused. Otherwise a new row is inflated and its five
                // views are cached in a holder kept as the tag.
                if (convertView != null && convertView.getTag() != null) {
                    holder = (OwnerInfoHolderInfo) convertView.getTag();
                } else {
                    holder = new OwnerInfoHolderInfo();
                    convertView = LayoutInflater.from(OwnerInfoListFragment.this.mContext).inflate(R.layout.pp_item_owner_info, null);
                    holder.textName = (TextView) convertView.findViewById(R.id.pp_owner_info_name);
                    holder.textMobile = (TextView) convertView.findViewById(R.id.pp_owner_info_mobile);
                    holder.textAddress = (TextView) convertView.findViewById(R.id.pp_owner_info_address);
                    holder.imgMobile = (ImageView) convertView.findViewById(R.id.pp_owner_info_img_mobile);
                    holder.imgHeader = (ImageView) convertView.findViewById(R.id.pp_owner_info_header);
                    convertView.setTag(holder);
                }
                holder.textName.setText(CommUtils.decode(item.owner_name));
                holder.textMobile.setText(CommUtils.decode(item.owner_mobile));
                holder.textAddress.setText(CommUtils.decode(item.owner_address));
                ImageLoader.getInstance().displayImage(item.owner_head_pic, holder.imgHeader, BitmapTools.options_header);

                // The listener is set on every bind, so a recycled row's icon dials the number of
                // the item it now shows. It passes the raw owner_mobile, not the decoded text on
                // screen.
                holder.imgMobile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommUtils.callTel(OwnerInfoListFragment.this.mContext, item.owner_mobile);
                    }
                });
                return convertView;
            }

            class OwnerInfoHolderInfo {
                TextView textName;
                TextView textMobile;
                TextView textAddress;
                ImageView imgMobile;
                ImageView imgHeader;
            }
        };
    }

    @Override
    protected List<OwnerInfo> parseList(BaseBeanWithList bean) {
        return bean.ownerInfoList;
    }

    @Override
    protected String getCacheKeyPrefix() {
        // The status makes the key differ per tab: flag "0" gives "owner_info_list_0" and flag "1"
        // gives "owner_info_list_1".
        return CACHE_KEY_PREFIX+"_"+status;
    }

    @Override
    protected RequestURLAndParamsBean getRequestURLAndParams() {
        PropertyUserInfo puInfo = CommUtils.getPropertyUserInfo(mContext);
        JSONObject params = new JSONObject();
        // Parameters are filled only when a property user is stored. The village id comes from the
        // arguments, not from that user.
        if (puInfo != null) {
            JsonHelper.put(params, "vallage_id", vallageid);
            JsonHelper.put(params, "userid", puInfo.user_id);
            JsonHelper.put(params, "uuid", CommUtils.getDeviceId(mContext));
            JsonHelper.put(params, "status", status);
            // Every request asks for the default set with empty time bounds, so this list sends no
            // paging times.
            JsonHelper.put(params, "operate_type", "default");
            JsonHelper.put(params, "seat", seat);
            JsonHelper.put(params, "unit", unit);
            JsonHelper.put(params, "start_time", "");
            JsonHelper.put(params, "end_time", "");
        }

        RequestURLAndParamsBean bean = new RequestURLAndParamsBean(
                ApiUrls.getOwnerInfo, params, mHandler);
        return bean;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position) {

    }

    @Override
    protected void initTitle() {
        setTitleLeft("业主信息");
    }
}
