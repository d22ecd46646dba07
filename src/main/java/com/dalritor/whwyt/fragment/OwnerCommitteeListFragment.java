/*
 * Lists the owner committee members of the stored property user's village. It overrides
 * BaseListFragment's hooks to supply a row adapter, a parser that takes the bean's
 * vallageCommitteeInfo list, a cache key prefix, and the request URL with its parameters. The
 * parameters are built from the stored property user and the device id.
 */
package com.dalritor.whwyt.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalritor.app.R;
import com.dalritor.whwyt.adapter.ListBaseAdapter;
import com.dalritor.whwyt.bean.BaseBeanWithList;
import com.dalritor.whwyt.bean.OwnerCommitteeInfo;
import com.dalritor.whwyt.bean.PropertyUserInfo;
import com.dalritor.whwyt.bean.RequestURLAndParamsBean;
import com.dalritor.whwyt.net.ApiUrls;
import com.dalritor.whwyt.net.CommonURL;
import com.dalritor.whwyt.utils.BitmapTools;
import com.dalritor.whwyt.utils.CommUtils;
import com.dalritor.whwyt.utils.JsonHelper;

import java.util.List;

import org.json.JSONObject;

public class OwnerCommitteeListFragment extends BaseListFragment<OwnerCommitteeInfo> {

    /**
     * A fixed prefix with no status part, so every instance of this list uses the same cache key
     * prefix.
     */
    private static final String CACHE_KEY_PREFIX = "owner_committee_list";

    @Override
    protected ListBaseAdapter<OwnerCommitteeInfo> getListAdapter() {
        return new ListBaseAdapter<OwnerCommitteeInfo>() {
            @Override
            protected View getRealView(int position, View convertView, ViewGroup parent) {

                final OwnerCommitteeInfo item = getItem(position);

                OwcHolderView holder;
                // A recycled row is reused only when it carries a holder tag. Otherwise a new row
                // is inflated, and its five views are looked up once and kept in the tag.
                if (convertView != null && convertView.getTag() != null) {
                    holder = (OwcHolderView) convertView.getTag();
                } else {
                    holder = new OwcHolderView();
                    convertView = LayoutInflater.from(OwnerCommitteeListFragment.this.mContext).inflate(R.layout.pp_item_owc, null);
                    holder.textName = (TextView) convertView.findViewById(R.id.pp_owc_name);
                    holder.textMobile = (TextView) convertView.findViewById(R.id.pp_owc_mobile);
                    holder.textJob = (TextView) convertView.findViewById(R.id.pp_owc_job);
                    holder.textAddress = (TextView) convertView.findViewById(R.id.pp_owc_address);
                    holder.imgHeader = (ImageView) convertView.findViewById(R.id.pp_owc_header);
                    convertView.setTag(holder);
                }
                // Text fields go through CommUtils.decode before display, while the head picture
                // URL is used as it is.
                holder.textName.setText(CommUtils.decode(item.committee_user_name));
                holder.textMobile.setText(CommUtils.decode(item.committee_user_mobile));
                holder.textJob.setText(CommUtils.decode(item.committee_user_job));
                holder.textAddress.setText(CommUtils.decode(item.committee_user_address));
                // ImageLoader loads the head picture asynchronously into the holder's image view,
                // using the shared header display options.
                ImageLoader.getInstance().displayImage(item.committee_user_head_pic, holder.imgHeader, BitmapTools.options_header);

                return convertView;
            }

            class OwcHolderView {
                TextView textName;
                TextView textMobile;
                TextView textJob;
                TextView textAddress;
                ImageView imgHeader;
            }

        };
    }

    @Override
    protected List<OwnerCommitteeInfo> parseList(BaseBeanWithList bean) {
        return bean.vallageCommitteeInfo;
    }

    @Override
    protected String getCacheKeyPrefix() {
        return CACHE_KEY_PREFIX;
    }

    @Override
    protected RequestURLAndParamsBean getRequestURLAndParams() {
        PropertyUserInfo puInfo = CommUtils.getPropertyUserInfo(mContext);
        JSONObject params = new JSONObject();
        // With no stored property user the parameters stay empty, and the request is still built
        // with the same URL and handler.
        if (puInfo != null) {
            JsonHelper.put(params, "vallage_id", puInfo.vallage_id);
            JsonHelper.put(params, "userid", puInfo.user_id);
            JsonHelper.put(params, "uuid", CommUtils.getDeviceId(mContext));
        }

        // Bundles the committee URL, the parameters and this fragment's mHandler into one bean for
        // the caller.
        RequestURLAndParamsBean bean = new RequestURLAndParamsBean(
                ApiUrls.getVallageCommittee, params, mHandler);
        return bean;
    }

    @Override
    protected void initTitle() {
        setTitleLeft(getResources().getString(R.string.actionbar_title_property_owner_committee));
    }
}
