/*
 * Shows a swipeable onboarding guide of three full-screen pages and then opens the login screen.
 * initViews inflates one page view per entry of the parallel resource arrays, sizes its images
 * from the screen width, and stores it in viewList. GuideAdapter serves those prebuilt views to
 * the ViewPager, and the indicator's page listener switches between the skip and start buttons and
 * recolours the indicator. Either button ends the guide through onClick.
 */
package com.dalritor.whwyt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalritor.whwyt.R;
import com.dalritor.whwyt.utils.CommUtils;
import com.dalritor.whwyt.utils.SPUtils;
import com.dalritor.whwyt.view.CirclePageIndicator;

import java.util.ArrayList;

/**
 * 引导屏
 *
 */
public class GuideUI extends BaseActivity implements View.OnClickListener {

	private CirclePageIndicator mIndicator;
	private ViewPager mPager;
	private Button btnStartExperience;
	private Button tvGuideOver;
	private GuideAdapter mAdapter;
	private ArrayList<View> viewList;

	/**
	 * These four arrays are parallel and indexed by page, so each needs one entry per page; the
	 * loop count comes from imageIDsTop.
	 */
	private int[] layoutBg = new int[] {0xff7dbb6a,0xfff99991, 0xffecc848};
	private int[] imageIDsTop = new int[] { R.drawable.guide_01_top,
			R.drawable.guide_02_top, R.drawable.guide_03_top };
	private int[] imageIDsCenter = new int[] { R.drawable.guide_01_center,
			R.drawable.guide_02_center, R.drawable.guide_03_center };
	private int[] pointColor = new int[] {0xff62af4b,0xffe2746a, 0xffd3b631 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide, false, false, 1);
		initViews();
	}

	@SuppressWarnings("deprecation")
	private void initViews() {
		tvGuideOver = (Button) findViewById(R.id.guide_btn_skip);
		btnStartExperience = (Button) findViewById(R.id.guide_btn_start);
		mPager = (ViewPager) findViewById(R.id.pager);
		mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
		btnStartExperience.setOnClickListener(this);
		tvGuideOver.setOnClickListener(this);
		mAdapter = new GuideAdapter();
		viewList = new ArrayList<View>();

		for (int i = 0; i < imageIDsTop.length; i++) {
			View view = View.inflate(mContext, R.layout.guide_view, null);
			RelativeLayout rlBg = (RelativeLayout) view
					.findViewById(R.id.rl_guide_bg);
			ImageView topImage = (ImageView) view.findViewById(R.id.img_top);
			ImageView centerImage = (ImageView) view
					.findViewById(R.id.img_center);
			rlBg.setBackgroundColor(layoutBg[i]);
			topImage.setImageResource(imageIDsTop[i]);
			centerImage.setImageResource(imageIDsCenter[i]);
			RelativeLayout.LayoutParams imgTop = (RelativeLayout.LayoutParams) topImage.getLayoutParams();
			// Sizes are scaled from a 640-wide design: with SCREENWIDTH 1080, width is 675, height
			// 675*150/400 = 253 and topMargin 141, all by integer division.
			imgTop.width = SCREENWIDTH * 400 / 640;
			imgTop.height = imgTop.width * 150 / 400;
			imgTop.topMargin = SCREENWIDTH * 84 / 640;
			topImage.setLayoutParams(imgTop);
			RelativeLayout.LayoutParams ImgCenter = (RelativeLayout.LayoutParams) centerImage
					.getLayoutParams();
			// The centre image is square at 520/640 of the screen: for 1080 that is 877 wide and
			// tall, with a 67 top margin.
			ImgCenter.width = SCREENWIDTH * 520 / 640;
			ImgCenter.height = ImgCenter.width;
			ImgCenter.topMargin = SCREENWIDTH * 40 / 640;
			centerImage.setLayoutParams(ImgCenter);
			viewList.add(view);
		}

		mPager.setAdapter(mAdapter);
		mIndicator.setViewPager(mPager);
		mIndicator.setFillColor(0xffffffff);
		// The first page's colour is set here because the listener below only runs on a page
		// change.
		mIndicator.setPageColor(pointColor[0]);
		mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Only the last page shows the start button; every other page shows skip instead.
				if (position == viewList.size() - 1) {
					btnStartExperience.setVisibility(View.VISIBLE);
					tvGuideOver.setVisibility(View.GONE);
				} else {
					btnStartExperience.setVisibility(View.GONE);
					tvGuideOver.setVisibility(View.VISIBLE);
				}
				// The position indexes pointColor directly, so pointColor must be at least as long
				// as viewList.
				mIndicator.setPageColor(pointColor[position]);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		// 直接跳转到登录界面
		SPUtils.put(this, "is_first_login", false);
		SPUtils.put(this, "laster_version", CommUtils.getAppNewVersion(mContext));
		startActivity(new Intent(this, LoginActivity.class));
		finish();
	}

	/**
	 * 引导图片适配器
	 *
	 */
	class GuideAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return viewList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Views are built once in initViews, so removing one here detaches it without
			// discarding it, and instantiateItem can add it back later.
			container.removeView(viewList.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = viewList.get(position);
			container.addView(view);
			// The view itself is the page key, which is what lets isViewFromObject compare by
			// identity.
			return view;
		}
	}

}
