/*
 * Shows a list of pictures full screen, one per swipeable page. Callers pass a Parcelable list of
 * PicturePath under PICURLLIST and optionally a starting index under CURRENTPAGE. onCreate builds
 * the pager layout in code, then initView reads the extras, attaches SamplePagerAdapter and keeps
 * the title showing "current/total". The adapter creates a zoomable PhotoView per page and loads
 * its large image through Universal Image Loader.
 */
package com.dalritor.whwyt.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalritor.app.R;
import com.dalritor.whwyt.application.CustomApplication;
import com.dalritor.whwyt.bean.PicturePath;
import com.dalritor.whwyt.view.photoview.HackyViewPager;
import com.dalritor.whwyt.view.photoview.PhotoView;

import java.util.List;

public class PhotoDetailViewPagerActivity extends BaseActivity {

	/**
	 * Intent extra keys that callers must use when starting this screen.
	 */
	public static String PICURLLIST="piclist";
	public static String CURRENTPAGE="currentpage";
	private int currPage;
	private List<PicturePath> data ;
	private ViewPager mViewpager;
	private SamplePagerAdapter mAdapter;

	@Override	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RelativeLayout layout = new RelativeLayout(mContext);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
		layout.setLayoutParams(params);
		// HackyViewPager from the photoview package is used in place of a plain ViewPager to host
		// the zoomable pages.
		mViewpager=new HackyViewPager(mContext);
		mViewpager.setBackgroundColor(getResources().getColor(R.color.white));
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		layout.addView(mViewpager,params1);
		setContentView(layout,true,true,CustomApplication.versionType);
		initView();
		mViewpager.getCurrentItem();
	}

	private void initView() {
		data= getIntent().getParcelableArrayListExtra(PICURLLIST);
		currPage= getIntent().getIntExtra(CURRENTPAGE,-1);
		// Opening the screen without the picture list throws and ends the activity start.
		if (data== null) {
			throw new  IllegalArgumentException("图片地址不能为空");

		}
		// With no start index the title starts at 1, or 0 for an empty list: five pictures give
		// "1/5" and none gives "0/0". With index 2 it reads "3/5".
		setTitle("查看图片"+(currPage==-1?Math.min(1,data.size()):currPage+1)+"/"+data.size());
		mAdapter = new SamplePagerAdapter(data);
		mViewpager.setAdapter(mAdapter);
		// Without an index the pager stays on its default first page.
		if (currPage!=-1) {
			mViewpager.setCurrentItem(currPage);
		}
		// The listener is set after setCurrentItem, which is why the initial title is computed by
		// hand above.
		mViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Positions are zero-based, so page 0 of 5 shows "1/5".
				setTitle("查看图片"+(position+1)+"/"+data.size());
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
	}

	class SamplePagerAdapter extends PagerAdapter {

		/**
		 * Holds the same list object the activity read from the intent.
		 */
		List<PicturePath> data = null;

		public SamplePagerAdapter(List<PicturePath> data) {
			this.data = data;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			// A new PhotoView is created for each page the pager asks for, and destroyItem removes
			// it again.
			PhotoView photoView = new PhotoView(container.getContext());
			photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);

            // Loads max_pic_path asynchronously, so the page appears before its image does.
            ImageLoader.getInstance().displayImage(data.get(position).max_pic_path, photoView);

			// Now just add PhotoView to ViewPager and return it
			container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
			return photoView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the view itself as the page key, so identity comparison is
			// enough.
			return view == object;
		}

	}
}
