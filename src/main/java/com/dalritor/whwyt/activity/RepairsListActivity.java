/*
 * Shows the signed-in user's repair requests in a list, supplying BaseListActivity with the
 * adapter, the request URL and parameters, the parser and the cache key. Tapping a row opens
 * RepairsDetailActivity with that RepairInfo as "key1". The activity is registered on EventBus
 * from onCreate to onDestroy so that evaluations posted by the detail screen update the matching
 * list item.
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
import com.dalritor.whwyt.bean.RepairInfo;
import com.dalritor.whwyt.bean.RequestURLAndParamsBean;
import com.dalritor.whwyt.net.CommonURL;
import com.dalritor.whwyt.utils.BitmapTools;
import com.dalritor.whwyt.utils.CommUtils;
import com.dalritor.whwyt.utils.TimeTools;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的报修列表
 */
public class RepairsListActivity extends BaseListActivity<RepairInfo> {

	/**
	 * Prefix handed to BaseListActivity through getCacheKeyPrefix for caching this list.
	 */
	private static final String CACHE_KEY_PREFIX = "user_repair_list";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("我的报修");
		// Registering here and unregistering in onDestroy limits the RepairInfo events to this
		// activity's lifetime.
		EventBus.getDefault().register(this);
	}

	@Override
	protected ListBaseAdapter<RepairInfo> getListAdapter() {
		return new ListBaseAdapter<RepairInfo>() {
			@Override
			protected View getRealView(int position, View convertView,
					ViewGroup parent) {
				RepairInfo repair = getItem(position);
				ViewHolderWithPicture holder = null;
				// A recycled view without a holder tag is treated like no view at all and is
				// inflated fresh. Views that carry a holder reuse their looked-up children.
				if (convertView == null || convertView.getTag() == null) {
					holder = new ViewHolderWithPicture();

					convertView = LayoutInflater.from(RepairsListActivity.this.mContext).inflate(
							R.layout.item_comm_list_with_picture, null);
					holder.textTitle = (TextView) convertView
							.findViewById(R.id.item_title);
					holder.textCreateDate = (TextView) convertView
							.findViewById(R.id.item_time);
					holder.textContent = (TextView) convertView
							.findViewById(R.id.item_content);
					holder.imgPicture = (ImageView) convertView
							.findViewById(R.id.item_picture);

					holder.imgStatus = (ImageView) convertView
							.findViewById(R.id.item_lable_status);

					convertView.setTag(holder);
				} else {
					holder = (ViewHolderWithPicture) convertView.getTag();
				}

				if (repair != null) {
					holder.textTitle.setText(CommUtils
							.decode(repair.repair_title));
					holder.textContent.setText(CommUtils
							.decode(repair.repair_content));
					holder.textCreateDate
							.setText(TimeTools
									.getDescriptionTimeFromTimestampStrTime(repair.create_date));
					// Uses the first picture's max_pic_path, or "" when the repair has no
					// pictures.
					ImageLoader.getInstance().displayImage(
							repair.pic_path.size() <= 0 ? "" : repair.pic_path.get(0).max_pic_path,
							holder.imgPicture,
							BitmapTools.options_list_item_picture);

					// Only accept_status "2" gets the completed label. Every other row clears its
					// image, so a recycled row does not keep a label from an earlier item.
					if ("2".equals(repair.accept_status)) {
						holder.imgStatus
								.setImageResource(R.drawable.lable_barter_completed);
					} else {
						holder.imgStatus.setImageDrawable(null);
					}
				}
				return convertView;
			}
		};

	}

	@Override
	protected List<RepairInfo> parseList(BaseBeanWithList response) {
		// Takes the repairInfo list out of the shared response bean.
		return response.repairInfo;
	}

	@Override
	protected RequestURLAndParamsBean getRequestURLAndParams() {
		JSONObject joParams = new JSONObject();
		try {
			joParams.put("userid", CommUtils.getUserId(mContext));
			joParams.put("uuid", CommUtils.getDeviceId(mContext));
			// Asks for the "default" operation with an empty start and end time; mHandler comes
			// from BaseListActivity and is handed on with the request.
			joParams.put("operate_type", "default");
			joParams.put("start_time", "");
			joParams.put("end_time", "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return new RequestURLAndParamsBean(CommonURL.getUserRepairInfo,
				joParams, mHandler);
	}

	@Override
	protected String getCacheKeyPrefix() {
		return CACHE_KEY_PREFIX;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position) {
		super.onItemClick(parent, view, position);
		// The item is read from the adapter and passed as "key1", the extra
		// RepairsDetailActivity.bindView reads.
		RepairInfo repairInfo = (RepairInfo) parent
				.getAdapter().getItem(position);
		Intent itRepairsFeedback = new Intent(this,
				RepairsDetailActivity.class);
		itRepairsFeedback.putExtra("key1", repairInfo);
		startActivity(itRepairsFeedback);
	}

	/**
	 * The posted RepairInfo is a copy that came through intent extras. Finding it with
	 * contains/indexOf therefore depends on how RepairInfo defines equals. When no element
	 * matches, nothing changes, and only evaluate_status is copied onto the matching entry.
	 */
	public void onEventMainThread(RepairInfo repairInfo) {
		ArrayList<RepairInfo> infos = mAdapter.getData();
		if (infos.contains(repairInfo)) {
			infos.get(infos.indexOf(repairInfo)).evaluate_status = repairInfo.evaluate_status;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
