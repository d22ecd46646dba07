/*
 * Hosts the suggestion box screen as two tabs of SuggestConsultationListFragment: the voting list
 * (key1 "1") first, the ended list (key1 "2") second. The title bar's right button is visible only
 * while the first tab is selected, and pressing it opens the add-consultation page unless the
 * stored user's is_operation is "0", in which case a no-permission toast is shown instead.
 */
package com.dalritor.whwyt.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dalritor.app.R;
import com.dalritor.whwyt.bean.SimpleBackPage;
import com.dalritor.whwyt.utils.CommUtils;
import com.dalritor.whwyt.utils.ToastUtils;
import com.dalritor.whwyt.utils.UIHelper;
import com.dalritor.whwyt.view.PagerSlidingTabStrip;
import com.dalritor.whwyt.view.ViewPageFragmentAdapter;

public class SuggestConsultationlFragment extends BaseViewPagerFragment {


    @Override
    protected void onSetupTabAdapter(ViewPageFragmentAdapter adapter) {
        // Blue tab style, matching the blue sliding block set in setSlidingBlock.
        adapter.setSlideTabStyle(ViewPageFragmentAdapter.SlideTabStyle.BULUE);
        Bundle args1 = new Bundle();
        args1.putString("key1", "1");
        // Tab order matters: onPageSelected treats position 0 as this voting tab.
        adapter.addTab("投票中", "", SuggestConsultationListFragment.class, args1);

        Bundle args2 = new Bundle();
        args2.putString("key1","2");
        adapter.addTab("已结束", "goodscomments", SuggestConsultationListFragment.class, args2);

        CommUtils.getPropertyUserInfo(mContext);

        mTabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 0 is the voting tab added first; adding tabs in another order would
                // show the add button on the wrong tab.
                if (position == 0) {
                    rightButton.setVisibility(View.VISIBLE);
                } else {
                    rightButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void initTitle() {
        setTitleLeftAndRight(getResources().getString(R.string.actionbar_title_property_suggest_box));
    }

    protected void setSlidingBlock(PagerSlidingTabStrip mTabStrip) {
        mTabStrip.setSlidingBlockDrawable(getResources().getDrawable(R.drawable.image_sliding_block_blue));
    }

    @Override
    protected void handleTitleBarRightButtonEvent() {
        // Requires a stored user, since the result is read directly; any is_operation other than
        // "0", including null, is allowed to add.
        if ("0".equals(CommUtils.getPropertyUserInfo(mContext).is_operation)) {
            ToastUtils.show(mContext, "您没有操作权限，请联系您的管理员");
        } else {
            UIHelper.showSimpleBack(mContext, SimpleBackPage.SUGGEST_CONSULTATION_ADD);
        }
    }
}
