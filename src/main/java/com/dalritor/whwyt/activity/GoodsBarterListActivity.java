/*
 * Shows a paged list of goods-barter entries loaded from the barter-info endpoint, opens a detail
 * screen when a row is tapped, and opens an add screen from the title bar's right button. The base
 * list activity drives the flow: it takes its request from getRequestURLAndParams, pulls the rows
 * out of the response with parseList, and renders them with the adapter from getListAdapter. Each
 * row's views are found once and kept in a ViewHolderWithPicture stored as the row view's tag.
 */
package com.dalritor.whwyt.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalritor.app.R;
import com.dalritor.whwyt.adapter.ListBaseAdapter;
import com.dalritor.whwyt.adapter.ViewHolderWithPicture;
import com.dalritor.whwyt.bean.BarterInfo;
import com.dalritor.whwyt.bean.BaseBeanWithList;
import com.dalritor.whwyt.bean.RequestURLAndParamsBean;
import com.dalritor.whwyt.bean.UserInfo;
import com.dalritor.whwyt.net.CommonURL;
import com.dalritor.whwyt.utils.BitmapTools;
import com.dalritor.whwyt.utils.CommUtils;
import com.dalritor.whwyt.utils.TimeTools;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 物品交换信息列表
 */
@SuppressLint("ResourceAsColor")
public class GoodsBarterListActivity extends BaseListActivity<BarterInfo> {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitle("物品交换", R.drawable.add);
		setRightButtonParams();
	}

	@Override
	protected ListBaseAdapter<BarterInfo> getListAdapter() {
		return new ListBaseAdapter<BarterInfo>() {

			@Override
			protected View getRealView(int position, View convertView, ViewGroup parent) {

				ViewHolderWithPicture holder;
				BarterInfo info = getItem(position);
				// A recycled view without a tag is inflated again, so the cast in the else branch
				// only ever sees views this adapter has tagged.
				if (convertView == null || convertView.getTag() == null) {
					holder = new ViewHolderWithPicture();
					convertView = LayoutInflater.from(mContext).inflate(R.layout.item_comm_list_with_picture, null);

					holder.textTitle = (TextView) convertView.findViewById(R.id.item_title);
					holder.textCreateDate = (TextView) convertView.findViewById(R.id.item_time);
					holder.textContent = (TextView) convertView.findViewById(R.id.item_content);
					holder.imgPicture = (ImageView) convertView.findViewById(R.id.item_picture);
					holder.imgStatus = (ImageView) convertView.findViewById(R.id.item_lable_status);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolderWithPicture) convertView.getTag();
				}
				// When the item is null nothing is rebound, so a recycled row keeps whatever the
				// previous row showed.
				if (info != null) {
					holder.textTitle.setText(CommUtils.decode(info.title));
					holder.textContent.setText(CommUtils.decode(info.content));
					holder.textCreateDate.setText(CommUtils.decode(info.create_user_name) + "    "
							+ TimeTools.getDescriptionTimeFromTimestampStrTime(info.create_date));
					// Only the first picture's max_pic_path is shown. With an empty list the empty
					// string is passed as the URI, and pic_path itself must be non-null or size()
					// throws.
					ImageLoader.getInstance().displayImage(info.pic_path.size() <= 0 ? "": info.pic_path.get(0).max_pic_path, holder.imgPicture,
							BitmapTools.options_list_item_picture);
					// Status "2" shows the completed label and "3" the reported label. Any other
					// value clears the drawable so that a recycled row does not keep an earlier
					// row's label.
					String status = info.status;
					if("2".equals(status)){
						holder.imgStatus.setImageResource(R.drawable.lable_barter_completed);
					}else if("3".equals(status)){
						holder.imgStatus.setImageResource(R.drawable.lable_reported);
					}else{
						holder.imgStatus.setImageDrawable(null);
					}
				}

				return convertView;
			}
		};
	}

	@Override
	protected List<BarterInfo> parseList(BaseBeanWithList response) {
		return response.barterInfoList;
	}

	@Override
	protected RequestURLAndParamsBean getRequestURLAndParams() {
		// The user_id and area_code fields are read straight from the returned UserInfo, so it
		// must not be null here.
		UserInfo info = CommUtils.getUserInfo(mContext);
		JSONObject param = new JSONObject();
		try {
			// A JSONException is only printed, and the partly filled params are still sent. The
			// start and end times go out as empty strings.
			param.put("query_type", 1);
			param.put("userid", info.user_id);
			param.put("uuid", CommUtils.getDeviceId(mContext));
			param.put("area_code", info.area_code);
			param.put("operate_type", "default");
			param.put("start_time", "");
			param.put("end_time", "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// mHandler is passed along so the base class's handler receives the response.
		return new RequestURLAndParamsBean(CommonURL.getBarterInfo, param, mHandler);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position) {
		super.onItemClick(parent, view, position);

		Adapter adapter = parent.getAdapter();
		// The item comes from the view's own adapter, using the position the base class passes in.
		BarterInfo barterInfo = (BarterInfo) adapter.getItem(position);

		Intent intent = new Intent(mContext, GoodsBarterDetailActivity.class);
		// The detail screen receives the number 3 under "key1" and the tapped BarterInfo under
		// "key2".
		intent.putExtra("key1", 3);
		intent.putExtra("key2", barterInfo);
		startActivity(intent);
	}

	@Override
	protected void handleTitleBarRightButtonEvent() {
		super.handleTitleBarRightButtonEvent();
		Intent intent = new Intent(mContext, GoodsBarterAddActivity.class);
		startActivity(intent);
	}


}
