/*
 * Order list screen with two tabs, "未完成" and "已完成". Both tabs are MyOrderFragment, told apart only
 * by the "flag" argument "0" or "1". The title bar back button goes to MainActivty with mainFlag 2
 * instead of simply popping this screen. A separate click target opens LifeMarketActivity.
 */
package com.dalritor.whwyt.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.dalritor.app.R;
import com.dalritor.whwyt.fragment.MyOrderFragment;
import com.dalritor.whwyt.view.PagerSlidingTabStrip;
import com.dalritor.whwyt.view.ViewPageFragmentAdapter;

/**
 * 我的订单
 */
public class MyOrderActivity extends BaseActivity {

	@ViewInject(R.id.my_order_pager_tabstrip)
	private PagerSlidingTabStrip mPagerStrip;

	@ViewInject(R.id.pager_content)
	private ViewPager mViewPage;
	protected ViewPageFragmentAdapter mTabsAdapter;
	/** 支付成功后查看订单: 支付页随之关闭 */
	public static final int payActvitySucc = 1;

	/**
	 * Launch helper. When from equals payActvitySucc, the calling activity is finished after this
	 * screen starts, so back does not return to it.
	 */
	public static void actionStartActivity(Activity cxt, int from) {
		cxt.startActivity(new Intent(cxt, MyOrderActivity.class));
		if (from == payActvitySucc)
			cxt.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_order, true, true, 1);
		// Injection runs after setContentView so the annotated views can be found in the inflated
		// layout.
		ViewUtils.inject(this);

		setTitle("我的订单");
		initView();
	}

	private void initView() {
		mTabsAdapter = new ViewPageFragmentAdapter(getSupportFragmentManager(), mPagerStrip, mViewPage);

		// Tabs are registered before notifyDataSetChanged so the pager and tab strip see both
		// pages.
		onSetupTabAdapter(mTabsAdapter);
		mTabsAdapter.notifyDataSetChanged();
		// ViewPager treats limits below 1 as its default of 1, so neighbouring tabs are still kept
		// alive.
		mViewPage.setOffscreenPageLimit(0);

	}

	protected void onSetupTabAdapter(ViewPageFragmentAdapter adapter) {
		Bundle args1 = new Bundle();
		// The flag value is all that separates unfinished orders ("0") from finished ones ("1")
		// inside MyOrderFragment.
		args1.putString("flag", "0");
		adapter.addTab("未完成", "complaint_no_accept", MyOrderFragment.class, args1);

		Bundle args2 = new Bundle();
		args2.putString("flag", "1");
		adapter.addTab("已完成", "complaint_accepted", MyOrderFragment.class, args2);
	}

	@Override
	protected void handleTitleBarLeftButtonEvent() {
		super.handleTitleBarLeftButtonEvent();
		Intent intent = new Intent(this, MainActivty.class);
		// mainFlag 2 is passed to MainActivty. Its meaning is decided there.
		intent.putExtra("mainFlag", 2);
		startActivity(intent);
		finish();
	}

	@OnClick(com.dalritor.whwyt.R.id.tv_nearby_life)
	public void click(View v) {
		startActivity(new Intent(this, LifeMarketActivity.class));
	}

}
