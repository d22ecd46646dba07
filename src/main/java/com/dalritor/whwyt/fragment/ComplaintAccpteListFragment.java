/*
 * Lists complaints for one tab, with query_type taken from the "key1" argument ("0" unaccepted,
 * "2" accepted). The base list class requests getCompaintList with the parameters built here,
 * reads compaintList from the reply through parseList, and caches per tab; MyAdapter draws each
 * row. Tapping a row opens the detail page with the item under "key1". The fragment stays
 * registered on EventBus from onCreate to onDestroy, so a save on that page updates this list.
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
import com.dalritor.whwyt.bean.CompaintInfo;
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

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 投诉受理列表页面
 */
public class ComplaintAccpteListFragment extends BaseListFragment<CompaintInfo>{
	
	public static final int CATALOG_NO_ACCEPT = 1;//未受理
	public static final int CATALOG_ACCEPTED = 2;//已受理
	private static final String CACHE_KEY_PREFIX = "complaint_accept_list4";
	private ArrayList<CompaintInfo> mListData;
	private MyAdapter myAdapter;
	private String query_type;
	
	@Override
	protected ListBaseAdapter<CompaintInfo> getListAdapter() {
		// Kept in myAdapter as well as returned to the base class.
		return myAdapter = new MyAdapter();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before the cache key or request parameters are built, since both embed it.
		query_type =getArguments().getString("key1");
		EventBus.getDefault().register(this);
	}
	
	@Override
	protected List<CompaintInfo> parseList(BaseBeanWithList complaintAcceptResqonseBean) {
		mListData=complaintAcceptResqonseBean.compaintList;
		return mListData;
	}
	
	@Override
	protected String getCacheKeyPrefix() {
		// For example, query_type "0" gives "complaint_accept_list4_0", so the two tabs keep
		// separate caches.
		return CACHE_KEY_PREFIX+"_"+query_type;
	}
	
	@Override
	protected RequestURLAndParamsBean getRequestURLAndParams() {
		PropertyUserInfo userInfo=CommUtils.getPropertyUserInfo(mContext);
		JSONObject params = new JSONObject();
		// Without a stored user the request still goes out, with an empty parameter object.
		if (userInfo != null) {
			JsonHelper.put(params,"vallage_id", userInfo.vallage_id);
			JsonHelper.put(params,"userid",userInfo.user_id);// 用户ID
			JsonHelper.put(params,"uuid",CommUtils.getDeviceId(mContext));// 设备标识
			JsonHelper.put(params,"query_type",query_type);
			JsonHelper.put(params,"operate_type","default");// 操作标识
			JsonHelper.put(params,"start_time","");
			JsonHelper.put(params,"end_time","");
		}
		RequestURLAndParamsBean requestURLAndParamsBean=new RequestURLAndParamsBean(
				ApiUrls.getCompaintList, params, mHandler);
		return requestURLAndParamsBean;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position) {
		CompaintInfo info=(CompaintInfo)parent.getAdapter().getItem(position);
		Bundle bundle=new Bundle();
		// ComplaintAcceptDetailFragment reads this object back with getSerializable("key1").
		bundle.putSerializable("key1", info);
		UIHelper.showSimpleBack(mContext,
				SimpleBackPage.COMPLAINT_ACCEPT_DETAIL,bundle);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mRoot = getViews(inflater, R.layout.fragment_pull_refresh_listview, container, false, 2);
		initTitle();
		return mRoot;
	}
	
	@Override
	protected void initTitle() {
		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	/**
	 * Runs on the main thread for each CompaintInfo posted, which the detail page does after a
	 * successful save. On the unaccepted tab the item is removed locally, and the error layout is
	 * switched to type 3 once the list is empty. On the accepted tab the list is requested again
	 * with "down" so the newly handled complaint appears.
	 */
	public void onEventMainThread(CompaintInfo complaintInfo){
		if("0".equals(query_type)){
			mAdapter.removeItem(complaintInfo);
			if(mAdapter.getDataSize()==0){
				mErrorLayout.setErrorType(3);
			}
		}else if("2".equals(query_type)){
			sendRequestData("down");
		}
	}

	/**
	 * 自定义Adapter
	 */
	class MyAdapter extends ListBaseAdapter<CompaintInfo> {
		
		@Override
		protected View getRealView(int position, View convertView, ViewGroup parent) {
			CompaintInfo rl = getItem(position);
			ViewHolderWithPicture holder;
			// A recycled row reuses its holder from the tag; otherwise the row layout is inflated
			// and its views are looked up once.
			if (convertView != null && convertView.getTag() != null) {
				holder = (ViewHolderWithPicture) convertView.getTag();
			} else {
				holder = new ViewHolderWithPicture();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_comm_list_with_picture, null);
				holder.textTitle = (TextView) convertView.findViewById(R.id.item_title);
				holder.textCreateDate = (TextView) convertView.findViewById(R.id.item_time);
				holder.textContent = (TextView) convertView.findViewById(R.id.item_content);
				holder.imgPicture = (ImageView) convertView.findViewById(R.id.item_picture);
				convertView.setTag(holder);
			}
			if(rl!=null){
				holder.textTitle.setText(CommUtils.decode(rl.compaint_title));
				holder.textContent.setText(CommUtils.decode(rl.compaint_content));
				holder.textCreateDate.setText(CommUtils.decode(rl.compaint_create_user_name)+" "+TimeTools.getDescriptionTimeFromTimestampStrTime(rl.compaint_create_time));
				// Shows the first picture's max_pic_path, or an empty path when the complaint has
				// no pictures.
				ImageLoader.getInstance().displayImage(rl.pic_path.size()==0?("").toString():rl.pic_path.get(0).max_pic_path, holder.imgPicture, BitmapTools.options_list_item_picture);
			}
			return convertView;
		}
	}
}
