/*
 * Shows a full-screen, swipeable pager of large images and lets the user delete the one on screen.
 * The image list comes in as a parcelable extra, and the optional "position" extra picks the
 * starting page. The activity and its adapter share one list, so a delete shows up in the
 * adapter's count. Deleting always goes through the title-bar right button, then a confirm dialog,
 * then delect. Every finish, including the automatic one after the last image is removed, returns
 * the remaining list under "data" with result code photo_type.
 */
package com.dalritor.whwyt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalritor.app.R;
import com.dalritor.whwyt.application.CustomApplication;
import com.dalritor.whwyt.utils.ImageItem;
import com.dalritor.whwyt.view.photoview.HackyViewPager;
import com.dalritor.whwyt.view.photoview.PhotoView;

import java.util.ArrayList;
import java.util.List;

/**
 * 这个类是展示大图的，并可以滑动到其他的大图。
 * 将所有大图的地址传递过来，如果最后删除了所有的图片就自动 finish();
 * finish() 时把剩余的图片数据放进 Extra 并设置返回码，调用方就可以得到返回码和 Extra
 */
public class PhotoViewPagerUI extends BaseActivity {
	/**
	 * The same list object is held by the adapter, so removals here change what the pager reports
	 * as its count.
	 */
	private ArrayList<ImageItem> data;
	public static String PICURLLIST = "piclist";
	/**
	 * Result code that finish always passes to setResult, in place of RESULT_OK.
	 */
	public static int photo_type = 99;
	public static String CURRENTPAGE = "currentpage";
	private int currPage;
	private HackyViewPager mViewpager;
	private SamplePagerAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		RelativeLayout contentView = new RelativeLayout(mContext);
		android.widget.FrameLayout.LayoutParams contentViewParam = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		contentView.setLayoutParams(contentViewParam);
		mViewpager = new HackyViewPager(mContext);
		mViewpager.setBackgroundColor(getResources().getColor(R.color.white));
		android.widget.RelativeLayout.LayoutParams viewPagerParam = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		contentView.addView(mViewpager, viewPagerParam);
		setContentView(contentView, true, true, CustomApplication.versionType);
		setTitle("查看图片", R.color.transparent);
		rightButton.setTextColor(getResources().getColor(R.color.font_red));
		rightButton.setText("删除");
		initView();
		
	}

	private void initView() {
		data = getIntent().getParcelableArrayListExtra(PICURLLIST);
		// A missing extra gives -1, which leaves the pager on its first page.
		currPage = getIntent().getIntExtra("position", -1);

		setTitle("查看照片" + 1 + "/" + data.size());

		mViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				setTitle("查看照片" + (position + 1) + "/" + data.size());
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		if (data == null) {
			throw new IllegalArgumentException("图片地址不能为空");
		}
		mAdapter = new SamplePagerAdapter(data);
		mViewpager.setAdapter(mAdapter);
		if (currPage != -1) {
			mViewpager.setCurrentItem(currPage);
		}

	}

	/**
	 * Removes the page now showing from the shared list and refreshes the pager. When the list
	 * becomes empty, finish is posted 100 ms later.
	 */
	public void delect() {
		int index = mViewpager.getCurrentItem();
		data.remove(index);
		if (data.size() == 0) {
			setTitle("查看照片" + 0 + "/" + data.size());
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					finish();
				}
			}, 100);
		} else {
			// Setting the same adapter again makes the pager rebuild its pages, since the adapter
			// does not override getItemPosition to report removed items.
			mViewpager.setAdapter(mAdapter);
			int currItem = index;
			// Clamps to the new last index when the last page was deleted. For example, with 3
			// images on index 2, deleting leaves size 2, so currItem becomes 1 and the title reads
			// 2/2.
			if (index > data.size() - 1) {
				currItem = data.size() - 1;
			} else if (index < 0) {
				currItem = 0;
			}
			setTitle("查看照片" + (currItem + 1) + "/" + data.size());
			mViewpager.setCurrentItem(currItem);
		}
	}

	@Override
	protected void handleTitleBarRightButtonEvent() {
		super.handleTitleBarRightButtonEvent();

		showDialog("提示", "确认要删除这张图片？", "确认", "取消", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				delect();
			}
		}, null);
	}

	/**
	 * Every exit path comes through here, so the caller always receives the list with the
	 * deletions applied.
	 */
	@Override
	public void finish() {
		Intent it = new Intent();
		it.putParcelableArrayListExtra("data", data);
		setResult(photo_type, it);
		super.finish();
	}

	/**
	 * Creates a zoomable PhotoView per page and loads each image asynchronously from its URI path
	 * through the shared ImageLoader.
	 */
	class SamplePagerAdapter extends PagerAdapter {
		List<ImageItem> data = null;

		public SamplePagerAdapter(List<ImageItem> data) {
			this.data = data;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			PhotoView photoView = new PhotoView(container.getContext());
			photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			ImageLoader.getInstance().displayImage(data.get(position).getUriPath(), photoView);
			container.addView(photoView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			return photoView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Pages are keyed by the view itself, because instantiateItem returns the PhotoView it
			// added.
			return view == object;
		}
	}

}
