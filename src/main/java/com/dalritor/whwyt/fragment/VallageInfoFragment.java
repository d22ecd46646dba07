/*
 * Shows the logged-in property user's community records as swipeable pages with a dot indicator.
 * onViewCreated sets up the ViewPager adapter and then requests the records from
 * ApiUrls.getVallageInfoOfProperty. The response is parsed into a VallageInfoBean, and each
 * VallageInfob becomes a VallageInfoDetailFragment page. The title-bar right button opens the edit
 * page for the record on screen. The fragment stays registered on EventBus from onCreate to
 * onDestroy, and the "VallageInfoFragment" string event triggers a reload.
 */
package com.dalritor.whwyt.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dalritor.app.R;
import com.dalritor.whwyt.adapter.MyFragmentAdapter;
import com.dalritor.whwyt.bean.PropertyUserInfo;
import com.dalritor.whwyt.bean.SimpleBackPage;
import com.dalritor.whwyt.bean.VallageInfoBean;
import com.dalritor.whwyt.bean.VallageInfob;
import com.dalritor.whwyt.net.ApiUrls;
import com.dalritor.whwyt.net.CommonURL;
import com.dalritor.whwyt.net.NetworkHelper;
import com.dalritor.whwyt.utils.CommUtils;
import com.dalritor.whwyt.utils.GsonUtils;
import com.dalritor.whwyt.utils.JsonHelper;
import com.dalritor.whwyt.utils.ToastUtils;
import com.dalritor.whwyt.utils.UIHelper;
import com.dalritor.whwyt.view.CirclePageIndicator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  物业端
 *  小区信息
 */
public class VallageInfoFragment extends BaseFragment {
	
	@ViewInject(R.id.pp_property_vallage_viewpager)
	private ViewPager mViewPager;
	
	@ViewInject(R.id.pp_property_vallage__indicator)
	private CirclePageIndicator mIndicator;
	
	private VallageFragmentAdapter mAdapter;
	private ArrayList<Fragment> mListData;
	/**
	 * Last parsed response, which stays null until the first load succeeds; the right button does
	 * nothing while it is null.
	 */
	private VallageInfoBean valalgeInfo ;
	/**
	 * Page index saved before a reload; initView applies it when the pager is set up.
	 */
	private int currentPosition;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered in onCreate rather than onCreateView, so events arrive for the fragment's
		// whole life; onDestroy unregisters it.
		EventBus.getDefault().register(this);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = getViews(inflater, R.layout.pp_property_vallage, container, true, 2);
		PropertyUserInfo userInfo = CommUtils.getPropertyUserInfo(mContext);
		
		ViewGroup.LayoutParams params = rightButton.getLayoutParams();
		// measure(0, 0) passes UNSPECIFIED specs, so the title bar's height is known before
		// layout.
		titleLayout.measure(0, 0);
		int actiontTitleHeight = titleLayout.getMeasuredHeight();
		// Makes the button a square about 44% of the title height; a 90 px title gives 90 - 50 =
		// 40 px.
		params.width = (int) (actiontTitleHeight -actiontTitleHeight/1.8);
		params.height = (int) (actiontTitleHeight -actiontTitleHeight/1.8);
		rightButton.setLayoutParams(params);
		if ("0".equals(userInfo.user_type)) {
			setTitle(leftBtnBg[versionType],"小区信息", R.drawable.pp_edit);
		}else if("1".equals(userInfo.user_type)){
			setTitle(leftBtnBg[versionType],"社区信息", R.drawable.pp_edit);
		}
		ViewUtils.inject(this, view);
		return view;
	}
	
	@Override
	public void onViewCreated(View view,
			@Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView();
		initData();
	}
	
	private void bindView(VallageInfoBean vallageInfoBean){
		ArrayList<Fragment> arrayList = new ArrayList<Fragment>();
		for (VallageInfob vallageInfo : vallageInfoBean.vallageList) {
			VallageInfoDetailFragment vallageInfoDetailFragment = new VallageInfoDetailFragment();
			Bundle args = new Bundle();
			args.putSerializable("key1", vallageInfo);
			vallageInfoDetailFragment.setArguments(args);
			arrayList.add(vallageInfoDetailFragment);
		}
		// The edit button appears only when at least one record came back.
		if (vallageInfoBean.vallageList.size() != 0) {
			rightButton.setVisibility(View.VISIBLE);
		} else {
			rightButton.setVisibility(View.GONE);
		}
		mAdapter.setFragments(arrayList);
	}
	private void initView() {
		mListData = new ArrayList<Fragment>();
		mAdapter = new VallageFragmentAdapter(mContext.getSupportFragmentManager(),mListData);
		mViewPager.setAdapter(mAdapter);
		mIndicator.setViewPager(mViewPager);
		mViewPager.setCurrentItem(currentPosition);
	}
	
	public void initData(){
		PropertyUserInfo userInfo = CommUtils.getPropertyUserInfo(mContext);
		if (userInfo != null) {
			JSONObject jsonObject = new JSONObject();
			JsonHelper.put(jsonObject, "vallage_id", userInfo.vallage_id);
			JsonHelper.put(jsonObject, "userid", userInfo.user_id);
			JsonHelper.put(jsonObject, "uuid", CommUtils.getDeviceId(mContext));
			NetworkHelper helper = new NetworkHelper(mContext, jsonObject, ApiUrls.getVallageInfoOfProperty) {
				
				@Override
				public void onLoadDataSucc(String response) throws JSONException {
					valalgeInfo = GsonUtils.jsonToBean(response, VallageInfoBean.class);
					bindView(valalgeInfo);
				}
			};
			helper.post();
		}
	}
	
	
	@Override
	protected void handleTitleBarRightButtonEvent() {
		if ("0".equals(CommUtils.getPropertyUserInfo(mContext).is_operation)){
			ToastUtils.show(mContext, "您没有操作权限，请联系您的管理员");
		}else {
		if (valalgeInfo != null) {
			// Pages are built in list order, so the pager index picks the matching record.
			VallageInfob vallageInfo = valalgeInfo.vallageList.get(mViewPager.getCurrentItem());
			Bundle args = new Bundle();
			args.putSerializable("key1", vallageInfo);
			// Passes the record under "key1", the key VallageInfoEditFragment reads in onCreate.
			UIHelper.showSimpleBack(mContext, SimpleBackPage.PROPERTY_VALLAGE_INFO_ADD, args);
		}
		}
	}

	// Called on the main thread when a String event is posted; reloads the data
	public void onEventMainThread(String falg){
		if ("VallageInfoFragment".equals(falg)){
			// Remembers which page was on screen before reloading.
			currentPosition = mViewPager.getCurrentItem();
			initData();
		}
	}
	
	class VallageFragmentAdapter extends MyFragmentAdapter{
		public VallageFragmentAdapter(FragmentManager fm, List<Fragment> list) {
			super(fm, list);
		}
		
		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged,
			// which is needed because setFragments swaps in new fragment instances.
			return POSITION_NONE;
		}
		
		public void setFragments(ArrayList<Fragment> fragments){
			if (this.list != null) {
				// Removes the old page fragments and runs the transaction at once, so they are
				// gone before the new list is shown.
				FragmentTransaction ft=fm.beginTransaction();
				for(Fragment f:this.list){
					ft.remove(f);
				}
				ft.commit();
				fm.executePendingTransactions();
			}
			this.list = fragments;
			notifyDataSetChanged();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Balances the register call in onCreate.
		EventBus.getDefault().unregister(this);
	}
}
