package com.dalritor.whwyt.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dalritor.app.R;
import com.dalritor.whwyt.bean.UpdateBean;
import com.dalritor.whwyt.fragment.LifeServiceFragment;
import com.dalritor.whwyt.fragment.PersonalCenterFragment;
import com.dalritor.whwyt.fragment.PropertyServiceFragment;
import com.dalritor.whwyt.net.CommonURL;
import com.dalritor.whwyt.net.NetworkHelper;
import com.dalritor.whwyt.net.OnDialogClickNegativeListener;
import com.dalritor.whwyt.net.UpdateManager;
import com.dalritor.whwyt.utils.AppManager;
import com.dalritor.whwyt.utils.CommUtils;
import com.dalritor.whwyt.utils.GsonUtils;
import com.dalritor.whwyt.utils.JsonHelper;
import com.dalritor.whwyt.utils.OnVersionIsLaster;
import com.dalritor.whwyt.utils.ToastUtils;
import com.dalritor.whwyt.view.BadgeView;
import com.dalritor.whwyt.view.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivty extends FragmentActivity {
	private CustomViewPager mViewpager;
	private MyFragmentAdapter mAdapter;
	private RadioGroup mRadioGroup;
	private List<Fragment> mListData;

	private PropertyServiceFragment fm1;
	private long exitTime;
	int mainFlag = 0;

	public static boolean isForeground = false;
	private RadioButton mRbPersonCenter;

	public class MyFragmentAdapter extends FragmentPagerAdapter {

		private List<Fragment> list;
		private FragmentManager fm;

		public MyFragmentAdapter(FragmentManager fm, List<Fragment> list) {
			super(fm);
			this.fm = fm;
			this.list = list;
		}

		@Override
		public Fragment getItem(int index) {
			return list.get(index);
		}

		@Override
		public int getCount() {
			return list.size();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		mainFlag = getIntent().getIntExtra("mainFlag", 0);
		initView();
		AppManager.getAppManager().addActivity(this);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				checkAppUpdate();
			}
		}, 1500);
	}

	private void initView() {
		mViewpager = (CustomViewPager) findViewById(R.id.main_viewpager);
		mRadioGroup = (RadioGroup) findViewById(R.id.main_radio_group);

		mListData = new ArrayList<Fragment>();
		fm1 = new PropertyServiceFragment();
		mListData.add(fm1);
		mListData.add(new LifeServiceFragment());
		mListData.add(new PersonalCenterFragment());

		mAdapter = new MyFragmentAdapter(getSupportFragmentManager(), mListData);

		mViewpager.setAdapter(mAdapter);
		mViewpager.setOffscreenPageLimit(2);
		((RadioButton) mRadioGroup.getChildAt(mainFlag)).setChecked(true);
		mRadioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(
							RadioGroup group, int checkedId) {
						switch (checkedId) {
							case R.id.rb_property_service:
								mViewpager.setCurrentItem(
										0, false);
								break;
							case R.id.rb_infomation_center:
								mViewpager.setCurrentItem(1, false);
								break;
							case R.id.rb_personal_center:
								mViewpager.setCurrentItem(2, false);
								((PersonalCenterFragment) mListData.get(2)).onResume();
								break;
							default:
								break;
						}
					}
				});
		mViewpager.setCurrentItem(mainFlag, false);
		mBadge = new BadgeView(this, mRadioGroup);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				ToastUtils.show(getApplicationContext(),
						"再按一次返回键退出程序");
				exitTime = System.currentTimeMillis();
			} else {
				AppManager.getAppManager().appExit(this);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private BadgeView mBadge;

	public void flushUnReadNumBadge(int unReadNum) {
		if (unReadNum != 0) {
			mBadge.setText(String.valueOf(unReadNum));
			mBadge.show();
		} else {
			mBadge.hide();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		isForeground = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isForeground = false;
	}

	private void checkAppUpdate() {
		JSONObject params = new JSONObject();
		JsonHelper.put(params, "platform_type", "1");
		JsonHelper.put(params, "old_version",
				CommUtils.getAppNewVersion(this));
		NetworkHelper networkHelper = new NetworkHelper(this, params,
				CommonURL.getAppVersion) {

			@Override
			public void onLoadDataSucc(String response) throws JSONException {
				UpdateBean update = GsonUtils.jsonToBean(response.toString(), UpdateBean.class);
				UpdateManager updateManager = UpdateManager.getUpdateManager();
				updateManager.setDialogClickNegativeListener(new OnDialogClickNegativeListener() {
					@Override
					public void onDialogClickNegative() {

					}
				});
				updateManager.setOnVersionIsLaster(new OnVersionIsLaster() {
					@Override
					public void process() {

					}
				});
				updateManager.checkAppUpdate(MainActivty.this, update, false);
			}

			@Override
			public void onRequetFailed() {

			}

			@Override
			public void onLoadDataSuccFailed(JSONObject joResponse) throws JSONException {

			}
		};
		networkHelper.setShowProgressDialog(false);
		networkHelper.post();
	}

}
