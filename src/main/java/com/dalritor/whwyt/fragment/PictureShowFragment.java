/*
 * Shows a read-only, horizontally scrolling strip of the pictures passed to newInstance under
 * argument key "key1". onCreate copies that list, and onActivityCreated sizes a one-row GridView
 * to fit every picture, with about three columns visible across the screen so the
 * HorizontalScrollView pans through the rest. Tapping a picture opens PhotoDetailViewPagerActivity
 * with the full list and the tapped index, and an empty list hides the strip entirely.
 */
package com.dalritor.whwyt.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lidroid.xutils.ViewUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalritor.app.R;
import com.dalritor.whwyt.activity.PhotoDetailViewPagerActivity;
import com.dalritor.whwyt.adapter.CommAdapter;
import com.dalritor.whwyt.adapter.ViewHolder;
import com.dalritor.whwyt.bean.PicturePath;
import com.dalritor.whwyt.utils.BitmapTools;
import com.dalritor.whwyt.utils.DensityUtil;

import java.util.ArrayList;

public class PictureShowFragment extends BaseFragment {

	private GridView mGridView;

	private View mRootView;

	private ArrayList<PicturePath> picPath = new ArrayList<PicturePath>();

	private HorizontalScrollView scrollView;

	/**
	 * Being an int, it makes the column width in initGridView an integer division.
	 */
	private int pecent = 3;// 这里的大小取决于gridview的个数，也就是没一行的列数，比如需要显示4.5张图片，pecent就设置为4.5，同时图片间间距等间距设置一样

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mRootView = getViews(inflater, R.layout.frag_picture_show, container, false, 1);
		ViewUtils.inject(this, mRootView);
		return mRootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initGridView();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			ArrayList<PicturePath> list = args.getParcelableArrayList("key1");
			// Clearing first keeps a repeated onCreate from adding the items twice.
			picPath.clear();
			picPath.addAll(list);
		}
	}

	public static PictureShowFragment newInstance(ArrayList<PicturePath> data) {
		PictureShowFragment fragment = new PictureShowFragment();
		Bundle args = new Bundle();
		args.putParcelableArrayList("key1", data);
		fragment.setArguments(args);
		return fragment;
	}

	private void initGridView() {

		// With no pictures the strip is hidden and no adapter is set.
		if (picPath.size() == 0) {

			mRootView.findViewById(R.id.hsv_photo).setVisibility(View.GONE);

		} else {
			scrollView = (HorizontalScrollView) mRootView.findViewById(R.id.hsv_photo);
			ViewParent viewParent = scrollView.getParent().getParent();

			int paddingLeft = 0;
			int paddingRight = 0;

			if (viewParent instanceof LinearLayout) {
				paddingLeft = ((LinearLayout) viewParent).getPaddingLeft();
				paddingRight = ((LinearLayout) viewParent).getPaddingRight();
			} else if (viewParent instanceof RelativeLayout) {

				paddingLeft = ((RelativeLayout) viewParent).getPaddingLeft();
				paddingRight = ((RelativeLayout) viewParent).getPaddingRight();
			} else if (viewParent instanceof FrameLayout) {

				paddingLeft = ((FrameLayout) viewParent).getPaddingLeft();
				paddingRight = ((FrameLayout) viewParent).getPaddingRight();
			}

			DisplayMetrics dm = new DisplayMetrics();
			mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);

			int size = picPath.size();
			int horizontalSpacing = DensityUtil.dip2px(mContext, 8);

			// E.g. 1080 px wide, dip2px giving 60 for 20 dp and 24 for the 8 dp gap: (1080 - 60 -
			// 2 * 24) / 3 = 324 px.
			int column_width = (dm.widthPixels - DensityUtil.dip2px(mContext, 20) - (pecent - 1) * horizontalSpacing) / (pecent);
			// All columns laid side by side; e.g. 5 pictures: 324 * 5 + 24 * 4 = 1716 px, wider
			// than the screen, so the scroll view pans it.
			int gridviewWidth = column_width*size + horizontalSpacing * (size - 1);

			mGridView = (GridView) mRootView.findViewById(R.id.noScrollgridview);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
			mGridView.setLayoutParams(params);
			mGridView.setColumnWidth(column_width);
			mGridView.setHorizontalSpacing(horizontalSpacing);
			mGridView.setStretchMode(GridView.NO_STRETCH);
			// One column per picture keeps them all in a single row.
			mGridView.setNumColumns(size);

			CommAdapter<PicturePath> mAdapter = new CommAdapter<PicturePath>(mContext, picPath, R.layout.item_picture) {
				// One LayoutParams instance, column_width square, is shared by every item view.
				AbsListView.LayoutParams params = new AbsListView.LayoutParams(column_width,column_width/1);
				@Override
				public void convert(ViewHolder helper, PicturePath item) {
					ImageView ivPic = (ImageView) helper.getView(R.id.item_goods_pic);
					ivPic.setLayoutParams(params);
					// Loads the max_pic_path of each picture.
					ImageLoader.getInstance().displayImage(item.max_pic_path, ivPic, BitmapTools.options_list_item_picture);
				}
			};
			mGridView.setAdapter(mAdapter);

			mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

					// 跳转图片查看
					Intent it = new Intent(mContext, PhotoDetailViewPagerActivity.class);
					// The viewer receives the full list and opens at the tapped page; no result is
					// expected back.
					it.putParcelableArrayListExtra(PhotoDetailViewPagerActivity.PICURLLIST, picPath);
					it.putExtra(PhotoDetailViewPagerActivity.CURRENTPAGE, position);
					startActivity(it);
				}
			});

		}

	}

	@Override
	public String getFragmentName() {
		return null;
	}

}
