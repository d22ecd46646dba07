/*
 * Acts as the property home screen, with two fragment pages in a pager that a radio group switches
 * between. The title comes from decoded stored user info, and the left title button is hidden. The
 * back key is taken over so that exiting the app needs two presses within two seconds.
 */
package com.dalritor.whwyt.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dalritor.app.R;
import com.dalritor.whwyt.adapter.MyFragmentAdapter;
import com.dalritor.whwyt.bean.PropertyUserInfo;
import com.dalritor.whwyt.fragment.MainPersonalCenterFragment;
import com.dalritor.whwyt.fragment.MainPropertyServiceFragment;
import com.dalritor.whwyt.utils.AppManager;
import com.dalritor.whwyt.utils.CommUtils;
import com.dalritor.whwyt.utils.ToastUtils;
import com.dalritor.whwyt.view.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 物业首页
 */
public class Property_HomeActivity extends BaseActivity {
	
	/**
	 * Time of the last back press that showed the exit hint. Because it starts at 0, the first
	 * press always shows the hint.
	 */
	private long exitTime = 0;

	@ViewInject(R.id.pp_main_radio_group)
	private RadioGroup mRadioGroup;
	
	@ViewInject(R.id.pp_main_viewpager)
	private CustomViewPager mViewpager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pp_home, false, true, 2);
		
		// Must run before initView, which uses the injected radio group and pager fields.
		ViewUtils.inject(this);
		
		PropertyUserInfo userInfo = CommUtils.getPropertyUserInfo(mContext);
		
		setTitle(CommUtils.decode(userInfo.index_title));
		
		initView();
		if(leftButton != null){
			leftButton.setVisibility(View.GONE);
		}
	}
	
	public void initView(){
		List<Fragment> data = new ArrayList<Fragment>();
		data.add(new MainPropertyServiceFragment());
		data.add(new MainPersonalCenterFragment());
		MyFragmentAdapter fragAdapter = new MyFragmentAdapter(getSupportFragmentManager(), data);
		mViewpager.setAdapter(fragAdapter);
		// The pages follow the order added above. Index 0 is the property service page and 1 is
		// the personal center, matching the radio ids in the switch below.
		mViewpager.setCurrentItem(0);
		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch(checkedId){
				case R.id.pp_property_service://物业服务
					mViewpager.setCurrentItem(0);
					break;
				case R.id.pp_personal_center://个人中心
					mViewpager.setCurrentItem(1);
					break;
				}
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK 
				&& event.getAction() == KeyEvent.ACTION_DOWN){
			// The first press shows a hint and records the time. A second press within 2000 ms
			// exits the whole app through AppManager. If the gap is longer, the hint shows again
			// and the timer resets.
			if(System.currentTimeMillis() - exitTime > 2000){
				ToastUtils.show(Property_HomeActivity.this.getApplicationContext(), "再按一次返回键退出程序");
				exitTime = System.currentTimeMillis();
			}else{
				AppManager.getAppManager().appExit(this);
			}
			// Consuming the event stops the default back handling from simply closing this
			// activity.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
