/*
 * Lists carpool posts for the user's area by filling in the hooks of BaseListActivity.
 * getRequestURLAndParams builds the request, parseList takes the carpool list out of the response
 * bean, and getListAdapter renders each row. Tapping a row opens CarpoolDetailActivity in mode 3
 * with the selected post, and the right button in the title bar opens CarpoolAddActivity.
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
import com.dalritor.whwyt.bean.NeighborhordCarpoolInfo;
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
 * 拼车列表 类
 */
public class CarpoolListActivity extends BaseListActivity<NeighborhordCarpoolInfo> {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Gives the right button in the title bar the add icon; its clicks go to
		// handleTitleBarRightButtonEvent below.
		setTitle("邻里拼车",R.drawable.add);
		
		setRightButtonParams();
	}
	
	@Override
	protected ListBaseAdapter<NeighborhordCarpoolInfo> getListAdapter() {
		return new ListBaseAdapter<NeighborhordCarpoolInfo>() {
			@Override
			protected View getRealView(int position, View convertView, ViewGroup parent) {
				NeighborhordCarpoolInfo item = getItem(position);
				ViewHolderWithPicture holder = null;
				// A recycled view without a tag is treated like a new one and inflated again, so
				// every row that gets bound has a holder.
				if(convertView == null|| convertView.getTag() == null){
					holder = new ViewHolderWithPicture();
					convertView = LayoutInflater.from(CarpoolListActivity.this.mContext).inflate(R.layout.item_comm_list_with_picture, null);
					holder.textTitle = (TextView) convertView.findViewById(R.id.item_title);
					holder.textCreateDate = (TextView) convertView.findViewById(R.id.item_time);
					holder.textContent = (TextView) convertView.findViewById(R.id.item_content);
					holder.imgPicture = (ImageView) convertView.findViewById(R.id.item_picture);
					holder.imgStatus = (ImageView) convertView.findViewById(R.id.item_lable_status);
					convertView.setTag(holder);
				}else{
					holder = (ViewHolderWithPicture) convertView.getTag();
				}
				if(item!=null){
					holder.textTitle.setText(CommUtils.decode(item.title));
					holder.textContent.setText(CommUtils.decode(item.content));
					holder.textCreateDate.setText(CommUtils.decode(item.create_user_name)+"    "+TimeTools.getDescriptionTimeFromTimestampStrTime(item.create_date));
					// When the post has no pictures, an empty URI is passed and the loader's
					// options decide what to show; otherwise the max_pic_path of the first picture
					// is used.
					ImageLoader.getInstance().displayImage(item.pic_path.size() <=0?"":item.pic_path.get(0).max_pic_path,
							holder.imgPicture,BitmapTools.options_list_item_picture);
					// Status "2" shows the completed label and "3" the reported label; any other
					// status clears the image, so a recycled row does not keep an old label.
					if("2".equals(item.status)){
						holder.imgStatus.setImageResource(R.drawable.lable_barter_completed);
					}else if("3".equals(item.status)){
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
	protected List<NeighborhordCarpoolInfo> parseList(BaseBeanWithList response) {
		return response.neighborhordCarpoolInfo;
	}
	
	
	@Override
	protected RequestURLAndParamsBean getRequestURLAndParams() {
		JSONObject joParams = new JSONObject();
		UserInfo user = CommUtils.getUserInfo(mContext);
		try {
			// The query is fixed (query_type 1, default operation, empty time bounds); only the
			// user id, device id and area code vary.
			joParams.put("query_type", 1);
			joParams.put("userid", user.user_id);
			joParams.put("uuid", CommUtils.getDeviceId(mContext));
			joParams.put("area_code", user.area_code);
			joParams.put("operate_type", "default");
			joParams.put("start_time", "");
			joParams.put("end_time", "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return new RequestURLAndParamsBean(CommonURL.getCarInfo, joParams, mHandler);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position) {
		super.onItemClick(parent, view, position);
		NeighborhordCarpoolInfo info=(NeighborhordCarpoolInfo) parent.getAdapter().getItem(position);
		Intent it=new Intent(mContext,CarpoolDetailActivity.class);
		// Mode 3 (MineAllMess) makes the detail screen show the report button; the post is sent as
		// the serializable "key2" extra.
		it.putExtra("key1", 3);
		it.putExtra("key2", info);
		startActivity(it);
		
	}
	
	@Override
	protected void handleTitleBarRightButtonEvent() {
		startActivity(new Intent(mContext,CarpoolAddActivity.class));
	}
}
