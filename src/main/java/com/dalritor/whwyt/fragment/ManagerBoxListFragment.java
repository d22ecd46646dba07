/*
 * Lists manager-mailbox messages by plugging into BaseListFragment. This class supplies the row
 * adapter, the request URL and parameters, the parser that extracts manageBoxList from the
 * response, a cache key prefix, the title and the item-click target. Tapping a row opens the
 * MANAGER_BOX_DETAIL page with the message id under key1, which is the key
 * ManagerBoxDetailFragment.initData reads before posting the id back to the server.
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
import com.dalritor.whwyt.adapter.ViewHolderWithPicture;
import com.dalritor.whwyt.bean.BaseBeanWithList;
import com.dalritor.whwyt.bean.ManagerMailBoxInfo;
import com.dalritor.whwyt.bean.PropertyUserInfo;
import com.dalritor.whwyt.bean.RequestURLAndParamsBean;
import com.dalritor.whwyt.bean.SimpleBackPage;
import com.dalritor.whwyt.net.ApiUrls;
import com.dalritor.whwyt.net.CommonURL;
import com.dalritor.whwyt.utils.BitmapTools;
import com.dalritor.whwyt.utils.CommUtils;
import com.dalritor.whwyt.utils.JsonHelper;
import com.dalritor.whwyt.utils.TimeTools;
import com.dalritor.whwyt.utils.UIHelper;

import java.util.List;

import org.json.JSONObject;

public class ManagerBoxListFragment extends BaseListFragment<ManagerMailBoxInfo> {

	/**
	 * Handed to the base class through getCacheKeyPrefix.
	 */
	private static final String CACHE_KEY_PREFIX = "manager_box_list";
	
	@Override
	protected ListBaseAdapter<ManagerMailBoxInfo> getListAdapter() {
		return new ListBaseAdapter<ManagerMailBoxInfo>() {

			@Override
			protected View getRealView(int position, View convertView, ViewGroup parent) {
				View view = LayoutInflater.from(mContext).inflate(R.layout.item_comm_list_with_picture, null);
				ManagerMailBoxInfo item = getItem(position);
				ViewHolderWithPicture viewHolderWithPicture = null;
				if (view == null || view.getTag() == null) {
					viewHolderWithPicture = new ViewHolderWithPicture();
					view = LayoutInflater.from(mContext).inflate(R.layout.item_comm_list_with_picture, null);
					viewHolderWithPicture.textTitle = (TextView) view.findViewById(R.id.item_title);
					viewHolderWithPicture.textCreateDate = (TextView) view.findViewById(R.id.item_time);
					viewHolderWithPicture.textContent = (TextView) view.findViewById(R.id.item_content);
					viewHolderWithPicture.imgPicture = (ImageView) view.findViewById(R.id.item_picture);
					view.setTag(viewHolderWithPicture);
				} else {
					viewHolderWithPicture = (ViewHolderWithPicture) view.getTag();
				}
				if (item != null) {
					viewHolderWithPicture.textTitle.setText(CommUtils.decode(item.manageBox_title));
					viewHolderWithPicture.textContent.setText(CommUtils.decode(item.manageBox_content));
					// The time line joins the decoded creator name and a descriptive form of the
					// creation time with a single space.
					viewHolderWithPicture.textCreateDate.setText(CommUtils.decode(item.manageBox_create_user_name) + " "
							+ TimeTools.getDescriptionTimeFromTimestampStrTime(item.manageBox_create_time));
					// Only the first picture's max_pic_path is shown. With no pictures, an empty
					// URI is passed, so the loader uses what options_list_item_picture sets for
					// empty URIs.
					ImageLoader.getInstance().displayImage(
							(item.pic_path.size() > 0 ? item.pic_path.get(0).max_pic_path : ""), viewHolderWithPicture.imgPicture,
							BitmapTools.options_list_item_picture);
				}
				return view;
			}
		};
	}

	@Override
	protected List<ManagerMailBoxInfo> parseList(BaseBeanWithList res) {
		// The page's items are the manageBoxList field of the parsed response.
		return res.manageBoxList;
	}

	@Override
	protected RequestURLAndParamsBean getRequestURLAndParams() {
		PropertyUserInfo userInfo = CommUtils.getPropertyUserInfo(mContext);
		JSONObject params = new JSONObject();
		// With no stored user, the request still goes out, but with an empty parameter object.
		if (userInfo != null) {
			JsonHelper.put(params, "vallage_id", userInfo.vallage_id);
			JsonHelper.put(params, "userid", userInfo.user_id);
			JsonHelper.put(params, "uuid", CommUtils.getDeviceId(mContext));

			// Fixed values: operate_type "default", with empty start and end times.
			JsonHelper.put(params, "operate_type", "default");
			JsonHelper.put(params, "start_time", "");
			JsonHelper.put(params, "end_time", "");
		}
		// Bundles the URL, the parameters and the base class's mHandler for the base class to
		// send.
		RequestURLAndParamsBean r = new RequestURLAndParamsBean(ApiUrls.getManageBoxList, params, mHandler);
		return r;
	}

	@Override
	protected String getCacheKeyPrefix() {
		return CACHE_KEY_PREFIX;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position) {
		ManagerMailBoxInfo item = (ManagerMailBoxInfo) parent.getAdapter().getItem(position);
		Bundle bundle = new Bundle();
		// The numeric id is sent as a string, matching getString("key1") in
		// ManagerBoxDetailFragment.initData.
		bundle.putString("key1", String.valueOf(item.manageBox_id));
		UIHelper.showSimpleBack(mContext, SimpleBackPage.MANAGER_BOX_DETAIL, bundle);
	}

	@Override
	protected void initTitle() {
		// Uses the same title string resource as the detail page.
		setTitleLeft(getResources().getString(R.string.actionbar_title_property_manager_box));
	}
}
