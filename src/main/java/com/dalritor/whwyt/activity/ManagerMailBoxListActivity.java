/*
 * Shows the signed-in user's property mailbox messages as a list, one row per message with its
 * title, content, relative time and first picture. It extends BaseListActivity and overrides its
 * hooks. These hooks supply the row adapter, pull the message list out of a parsed response, build
 * the request parameters with URL and handler, and give a cache key prefix. Tapping a row opens
 * ManagerMailBoxDetailActivity with that message as the "info" extra.
 */
package com.dalritor.whwyt.activity;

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
import com.dalritor.whwyt.adapter.ListBaseAdapter;
import com.dalritor.whwyt.adapter.ViewHolderWithPicture;
import com.dalritor.whwyt.bean.BaseBeanWithList;
import com.dalritor.whwyt.bean.ManagerMailBoxInfo;
import com.dalritor.whwyt.bean.RequestURLAndParamsBean;
import com.dalritor.whwyt.net.CommonURL;
import com.dalritor.whwyt.utils.BitmapTools;
import com.dalritor.whwyt.utils.CommUtils;
import com.dalritor.whwyt.utils.TimeTools;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 物业助手信箱列表
 */
public class ManagerMailBoxListActivity extends BaseListActivity<ManagerMailBoxInfo> {

	/**
	 * Returned by getCacheKeyPrefix.
	 */
	private static final String CACHE_KEY_PREFIX = "user_manager_box_list";// 缓存前缀

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("我的信箱");
	}

	@Override
	protected ListBaseAdapter<ManagerMailBoxInfo> getListAdapter() {
		return new ListBaseAdapter<ManagerMailBoxInfo>() {
			@Override
			protected View getRealView(int position, View convertView, ViewGroup parent) {
				ManagerMailBoxInfo info = getItem(position);
				ViewHolderWithPicture holder;
				// A recycled view without a tag gets a fresh inflate, the same as a null
				// convertView, so every view that is returned carries a ViewHolderWithPicture.
				if (convertView == null || convertView.getTag() == null) {
					holder = new ViewHolderWithPicture();
					convertView = LayoutInflater.from(mContext).inflate(R.layout.item_comm_list_with_picture, null);
					holder.textTitle = (TextView) convertView.findViewById(R.id.item_title);
					holder.textCreateDate = (TextView) convertView.findViewById(R.id.item_time);
					holder.textContent = (TextView) convertView.findViewById(R.id.item_content);
					holder.imgPicture = (ImageView) convertView.findViewById(R.id.item_picture);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolderWithPicture) convertView.getTag();
				}
				System.out.println("ManagerMailBoxListActivity---->getRealView() : " + position);
				// A null item leaves the row showing whatever the recycled view held before.
				if (info != null) {
					// Title and content are run through CommUtils.decode before display. The add
					// screen sends them through CommUtils.encode.
					holder.textTitle.setText(CommUtils.decode(info.manage_title));
					holder.textContent.setText(CommUtils.decode(info.manage_content));
					holder.textCreateDate.setText(TimeTools.getDescriptionTimeFromTimestampStrTime(info.create_date));
					// Only the first picture's large path is shown. An empty pic_path list passes
					// an empty string to the image loader.
					ImageLoader.getInstance().displayImage(info.pic_path.size() <= 0 ? "" : info.pic_path.get(0).max_pic_path, holder.imgPicture, BitmapTools.options_list_item_picture);
				}
				return convertView;
			}
		};
	}

	@Override
	protected List<ManagerMailBoxInfo> parseList(BaseBeanWithList response) {
		// The whole list comes from the response's manageInfo field.
		return response.manageInfo;
	}

	@Override
	protected RequestURLAndParamsBean getRequestURLAndParams() {
		// Sends operate_type "default" with empty start and end times, so the request carries no
		// time bounds of its own.
		JSONObject joParams = new JSONObject();
		try {
			joParams.put("userid", CommUtils.getUserId(mContext));
			joParams.put("uuid", CommUtils.getDeviceId(mContext));
			joParams.put("operate_type", "default");
			joParams.put("start_time", "");
			joParams.put("end_time", "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return new RequestURLAndParamsBean(CommonURL.getUserManageInfo, joParams, mHandler);
	}

	@Override
	protected String getCacheKeyPrefix() {
		return CACHE_KEY_PREFIX;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position) {
		super.onItemClick(parent, view, position);
		// The row is read back from the parent's adapter and cast, then handed on as the "info"
		// extra.
		ManagerMailBoxInfo info = (ManagerMailBoxInfo) parent.getAdapter().getItem(position);
		Intent it = new Intent(mContext, ManagerMailBoxDetailActivity.class);
		it.putExtra("info", info);
		startActivity(it);
	}
}
