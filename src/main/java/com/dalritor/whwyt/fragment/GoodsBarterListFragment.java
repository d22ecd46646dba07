/*
 * Shows a list of goods-barter posts for one query type and opens the detail screen when a row is
 * tapped. The type arrives in the fragment arguments and is read once in onCreate. It is then
 * reused for the cache key, the request parameters and the mode passed to the detail activity. The
 * remaining methods are overrides that supply the base list fragment with its row adapter, cache
 * key, response parser and request.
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
import com.dalritor.whwyt.activity.GoodsBarterDetailActivity;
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
 * 物品交换主页面
 */
public class GoodsBarterListFragment extends BaseListFragment<BarterInfo> {

	private static final String CACHE_KEY_PREFIX = "goods_barter_list";
	public static String flag_created_info = "2";
	public static String flag_commented_info = "3";
	private String query_type;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments must be set and hold "key1". A null query_type throws in onItemClick and makes
		// the cache key end in "null".
		query_type = getArguments().getString("key1");
	}
	
	@Override
	protected void initTitle() {}

	@Override
	protected boolean isHasTitle() {
		return false;
	}

	@Override
	protected ListBaseAdapter<BarterInfo> getListAdapter() {
		// Rows use a holder pattern, so views are looked up once per inflated row and reused while
		// scrolling.
		return new ListBaseAdapter<BarterInfo>() {

			@Override
			protected View getRealView(int position, View convertView, ViewGroup parent) {
				ViewHolderWithPicture vh = null;
				BarterInfo info = getItem(position);
				// A recycled view is reused only when it carries a holder tag. Otherwise a fresh
				// row is inflated and tagged.
				if(convertView != null && convertView.getTag() != null) {
					vh = (ViewHolderWithPicture) convertView.getTag();
				}else {
					vh = new ViewHolderWithPicture();
					convertView = LayoutInflater.from(GoodsBarterListFragment.this.mContext).inflate(R.layout.item_comm_list_with_picture, null);
					vh.textTitle = (TextView)convertView.findViewById(R.id.item_title);
					vh.textCreateDate = (TextView)convertView.findViewById(R.id.item_time);
					vh.textContent = (TextView)convertView.findViewById(R.id.item_content);
					vh.imgPicture = (ImageView)convertView.findViewById(R.id.item_picture);
					vh.imgStatus = (ImageView)convertView.findViewById(R.id.item_lable_status);
					convertView.setTag(vh);
				}
				// For a null item the recycled row keeps whatever the previous item put into it.
				if(info != null) {
					vh.textTitle.setText(CommUtils.decode(info.title));
					vh.textContent.setText(CommUtils.decode(info.content));
					// The date line is the decoded creator name, four spaces, then the time
					// description. The picture below it uses the first entry's max_pic_path, or an
					// empty URI when the picture list is empty.
					vh.textCreateDate.setText(CommUtils.decode(info.create_user_name) + "    " +
							TimeTools.getDescriptionTimeFromTimestampStrTime(info.create_date));
					//设置pic
					ImageLoader.getInstance().displayImage(info.pic_path.size()<=0?"":info.pic_path.get(0).max_pic_path, vh.imgPicture, BitmapTools.options_list_item_picture);
					//设置status
					if("1".equals(info.status)) { //已审核
						vh.imgStatus.setImageResource(R.drawable.lable_audit_completed);
					}else if("2".equals(info.status)) { //已交换
						vh.imgStatus.setImageResource(R.drawable.lable_barter_completed);
					}else if("3".equals(info.status)) { //已举报
						vh.imgStatus.setImageResource(R.drawable.lable_reported);
					}else{
						// Any other status clears the label, so a recycled row never shows a badge
						// left from an earlier item.
						vh.imgStatus.setImageDrawable(null);
					}
				}
				return convertView;
			}
		};
	}

	@Override
	protected String getCacheKeyPrefix() {
		// The type is appended so that each query type caches separately, e.g. "2" gives
		// "goods_barter_list2".
		return CACHE_KEY_PREFIX + query_type;
	}

	@Override
	protected List<BarterInfo> parseList(BaseBeanWithList response) {
		return response.barterInfoList;
	}

	@Override
	protected RequestURLAndParamsBean getRequestURLAndParams() {
		// The request is built from the stored user's id and area code plus the device id. Both
		// time bounds are sent as empty strings.
		UserInfo info = CommUtils.getUserInfo(mContext);
		JSONObject joParams = new JSONObject();
		try {
			joParams.put("query_type", query_type);
			joParams.put("userid", info.user_id);
			joParams.put("uuid", CommUtils.getDeviceId(mContext));
			joParams.put("area_code", info.area_code);
			joParams.put("operate_type", "default");
			joParams.put("start_time", "");
			joParams.put("end_time", "");
		} catch (JSONException e) {
			// If put fails, the partly filled object is still sent.
			e.printStackTrace();
		}
		return new RequestURLAndParamsBean(CommonURL.getBarterInfo, joParams, mHandler);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position) {
		super.onItemClick(parent, view, position);
		// The tapped item is read back from the parent's adapter by position.
		BarterInfo info = (BarterInfo) parent.getAdapter().getItem(position);
		Intent intent = new Intent(mContext, GoodsBarterDetailActivity.class);
		// Type "2" sends mode 1 and type "3" sends mode 2. Any other type sends no "key1" extra at
		// all.
		if(query_type.equals(flag_created_info)) {
			intent.putExtra("key1", 1); //1：我发起的列表进入
		}else if(query_type.equals(flag_commented_info)) {
			intent.putExtra("key1", 2);
		}
		intent.putExtra("key2", info);
		startActivity(intent);
	}

}
