/*
 * Hosts three tabs of notice lists, each a PropertyNoticeListFragment that learns which notice
 * type to fetch from its "key1" argument. The title depends on the stored user type. The right
 * title-bar button opens the add-notice screen and is kept visible only while the first tab is
 * selected. Tapping that button checks the user's is_operation flag before it navigates.
 */
package com.dalritor.whwyt.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dalritor.app.R;
import com.dalritor.whwyt.bean.PropertyUserInfo;
import com.dalritor.whwyt.bean.SimpleBackPage;
import com.dalritor.whwyt.utils.CommUtils;
import com.dalritor.whwyt.utils.ToastUtils;
import com.dalritor.whwyt.utils.UIHelper;
import com.dalritor.whwyt.view.PagerSlidingTabStrip;
import com.dalritor.whwyt.view.ViewPageFragmentAdapter;

/**
 * 物业通知
 */
public class PropertyNoticeFragment extends BaseViewPagerFragment {

	@Override
	protected void onSetupTabAdapter(ViewPageFragmentAdapter adapter) {
		adapter.setSlideTabStyle(ViewPageFragmentAdapter.SlideTabStyle.BULUE);

		Bundle vallage_bundle = new Bundle();
		// Tab order matters: this community tab is position 0, which the page listener below keeps
		// the right button visible for, and "3" is the only type for which the list fragment
		// registers on EventBus.
		vallage_bundle.putString("key1", "3");// 社区通知
		adapter.addTab("社区通知", "vallage_notice", PropertyNoticeListFragment.class,
				vallage_bundle);

		Bundle government_bundle = new Bundle();
		government_bundle.putString("key1", "2");// 政府通知
		adapter.addTab("政府通知", "government_notice", PropertyNoticeListFragment.class,
				government_bundle);

		Bundle system_bundle = new Bundle();
		system_bundle.putString("key1", "1");// 系统通知
		adapter.addTab("系统通知", "system_notice", PropertyNoticeListFragment.class,
				system_bundle);

		PropertyUserInfo bean = CommUtils.getPropertyUserInfo(mContext);
		
		// 新建通知按钮只在社区通知页显示
		mTabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Position 0 is the community tab added first, and switching to any other tab
				// hides the create button.
				if(position == 0){
					rightButton.setVisibility(View.VISIBLE);
				}else{
					rightButton.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
	}

	@Override
	protected void initTitle() {
		PropertyUserInfo bean = CommUtils.getPropertyUserInfo(mContext);
		// A user_type of "0" or "1" each gives its own title, and any other value or missing user
		// info sets no title here.
		if (bean != null && "0".equals(bean.user_type)) {
			setTitleLeftAndRight("物业通知");
		} else if (bean != null && "1".equals(bean.user_type)) {
			setTitleLeftAndRight("社区通知");
		}

	}

	protected void setSlidingBlock(PagerSlidingTabStrip mTabStrip) {
		// Replaces the strip's sliding indicator with the blue drawable, to match the BULUE tab
		// style set above.
		mTabStrip.setSlidingBlockDrawable(getResources().getDrawable(
				R.drawable.image_sliding_block_blue));
	}



	/**
	 * 新建通知按钮时点击事件
	 */
	@Override
	protected void handleTitleBarRightButtonEvent() {
		PropertyUserInfo bean = CommUtils.getPropertyUserInfo(mContext);
		// Only the exact string "0" is refused, and any other is_operation value opens the
		// add-notice page inside SimpleBackActivity.
		if ("0".equals(bean.is_operation)) {
			ToastUtils.show(mContext, "您没有操作权限，请联系您的管理员");
		}else {
			UIHelper.showSimpleBack(mContext,
					SimpleBackPage.PROPERTY_PROPERTY_NOTICE_ADD);
		}
	}

}
