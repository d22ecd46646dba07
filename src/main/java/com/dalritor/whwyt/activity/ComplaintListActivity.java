/*
 * Shows the signed-in user's complaints as a list on top of BaseListActivity. It supplies the base
 * class with a row adapter, a parser that pulls the complaint list out of a response, the request
 * URL and parameters, and a cache key prefix. Tapping a row opens ComplaintDetailActivity for that
 * complaint. Between onCreate and onDestroy the activity is registered on the default EventBus.
 * While registered, a posted CompaintInfo copies its evaluate_status onto the matching item in the
 * adapter's data.
 */
package com.dalritor.whwyt.activity;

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
import com.dalritor.whwyt.bean.BaseBeanWithList;
import com.dalritor.whwyt.bean.CompaintInfo;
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

public class ComplaintListActivity extends BaseListActivity<CompaintInfo>{

	/**
	 * Fixed prefix handed out by getCacheKeyPrefix; it does not vary by user.
	 */
	private static final String CACHE_KEY_PREFIX = "user_complaint_list";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("我的投诉");
		// Needed for onEventMainThread to receive CompaintInfo events; paired with the unregister
		// in onDestroy.
		EventBus.getDefault().register(this);
	}

	@Override
	protected ListBaseAdapter<CompaintInfo> getListAdapter() {
		return new ListBaseAdapter<CompaintInfo>() {

			@Override
			protected View getRealView(int position, View convertView,
					ViewGroup parent) {
				CompaintInfo item = getItem(position);
				ViewHolderWithPicture holder = null;

				// A new holder is built when there is no recycled row, or when the recycled row
				// carries no tag; otherwise the tagged holder is reused and findViewById is
				// skipped.
				if (null == convertView || null == convertView.getTag()) {
					holder = new ViewHolderWithPicture();

					// With a null root, the layout's own root layout params are not applied by the
					// inflater.
					convertView = LayoutInflater.from(ComplaintListActivity.this.mContext).inflate(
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

				if (null != item) {
					holder.textTitle.setText(CommUtils.decode(item.compaint_title));
					holder.textContent.setText(CommUtils
							.decode(item.compaint_content));
					holder.textCreateDate.setText(TimeTools
							.getDescriptionTimeFromTimestampStrTime(item.create_date));
					// Only the first picture's max_pic_path is shown; an empty pic_path list
					// passes an empty string, so pic_path itself must not be null.
					ImageLoader.getInstance().displayImage(item.pic_path.size()>0?item.pic_path.get(0).max_pic_path:"",
							holder.imgPicture, BitmapTools.options_list_item_picture);
					// accept_status "2" shows the completed label; any other value clears the
					// image, so a recycled row cannot keep the label of the row it last showed.
					if("2".equals(item.accept_status)){
						holder.imgStatus.setImageResource(R.drawable.lable_barter_completed);
					}else{
						holder.imgStatus.setImageDrawable(null);
					}
				}
				return convertView;
			}
		};
	}

	@Override
	protected List<CompaintInfo> parseList(BaseBeanWithList response) {
		// Returns the response's compaintInfo list as it is, without copying or filtering it.
		return response.compaintInfo;
	}

	 /**
     * 子类实现该方法生成相应的请求URL和参数
     */
	@Override
	protected RequestURLAndParamsBean getRequestURLAndParams() {
		// The request carries the user and device ids, operate_type "default" and empty start and
		// end times. A JSONException is only printed, so the bean is still built from whatever
		// keys were set.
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
		return new RequestURLAndParamsBean(CommonURL.getUserCompaintInfo, joParams, mHandler);
	}

	 /**
     * 子类实现该方法生成相应的缓存KEY前缀
     */
	@Override
	protected String getCacheKeyPrefix() {
		return CACHE_KEY_PREFIX;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos) {
		super.onItemClick(parent, view, pos);
		Adapter adapter = parent.getAdapter();
		// Reads the item through the clicked view's own adapter, cast to CompaintInfo.
		CompaintInfo item = (CompaintInfo) adapter.getItem(pos);
		
		//进入投诉详情页
		Intent itFeedback = new Intent(ComplaintListActivity.this,ComplaintDetailActivity.class);
		// Sent under extra "key1", which the detail screen reads back.
		itFeedback.putExtra("key1", item);
		startActivity(itFeedback);
	}

	public void onEventMainThread(CompaintInfo complainInfo) {
		final ArrayList<CompaintInfo> data = mAdapter.getData();
        // contains and indexOf both depend on CompaintInfo.equals. Only evaluate_status is copied
        // onto the stored item.
        if(data.contains(complainInfo)){
        	data.get(data.indexOf(complainInfo)).evaluate_status = complainInfo.evaluate_status;
        }
    }
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering here stops events reaching a destroyed activity.
		EventBus.getDefault().unregister(this);
	}
	
}
