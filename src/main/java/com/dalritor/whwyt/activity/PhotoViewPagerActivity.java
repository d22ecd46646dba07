/*
 * Shows the image items passed in through the intent as a swipeable pager of zoomable views, with
 * an "n/total" counter in the title, and lets the user delete the current image after a
 * confirmation dialog. initView reads the list and the starting index, then hands that same list
 * object to the adapter, so removals in delect change what the pager shows. Every call to finish
 * returns the current, possibly shortened list to the caller under the extra "data" with result
 * code photo_type.
 */
package com.dalritor.whwyt.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalritor.whwyt.R;
import com.dalritor.whwyt.application.CustomApplication;
import com.dalritor.whwyt.utils.ImageItem;
import com.dalritor.whwyt.view.photoview.HackyViewPager;
import com.dalritor.whwyt.view.photoview.PhotoView;

import java.util.ArrayList;
import java.util.List;

public class PhotoViewPagerActivity extends BaseActivity {

    /**
     * Intent extra key under which initView reads the parcelable list of ImageItem.
     */
    public static String PICURLLIST = "piclist";
    /**
     * Result code that finish passes to setResult, so the caller can recognise this screen's
     * reply.
     */
    public static int photo_type = 99;
    public static String CURRENTPAGE = "currentpage";
    private int currPage;
    /**
     * Shared with the adapter by reference; delect removes items from it in place.
     */
    private ArrayList<ImageItem> data;
    private HackyViewPager mViewpager;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before any content view is set, so this has to come
        // before setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // The layout is built in code: a full-size RelativeLayout whose only child is the
        // full-size pager.
        RelativeLayout layout = new RelativeLayout(mContext);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        layout.setLayoutParams(layoutParams);

        mViewpager = new HackyViewPager(mContext);
        mViewpager.setBackgroundColor(getResources().getColor(R.color.white));

        RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        layout.addView(mViewpager, rlParams);

        setContentView(layout, true, true, CustomApplication.getVersionType());

        setTitle("查看图片", R.color.transparent);
        rightButton.setTextColor(getResources().getColor(R.color.font_red));
        // Version type 3 gets white delete-button text instead of the red set just above.
        if (CustomApplication.getVersionType() == 3) {
            rightButton.setTextColor(Color.parseColor("#FFFFFF"));
        }
        rightButton.setText("删除");
        initView();
    }

    private void initView() {
        data = getIntent().getParcelableArrayListExtra(PICURLLIST);
        // -1 means no starting page was given, and the pager then stays on its first item.
        currPage = getIntent().getIntExtra("position", -1);

        setTitle("查看照片" + (1) + "/" + data.size());
        mViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Positions are zero-based, so one is added for display; the third of five images
                // shows "3/5".
                setTitle("查看照片" + (position + 1) + "/" + data.size());
            }

            @Override
            public void onPageScrolled(int position, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int position) {
            }
        });

        if (data == null) throw new IllegalArgumentException("图片地址不能为空");
        // Because the adapter wraps this same list, getCount follows every removal made in delect.
        mAdapter = new SamplePagerAdapter(data);
        mViewpager.setAdapter(mAdapter);
        if (currPage != -1)
            mViewpager.setCurrentItem(currPage);
    }

    private SamplePagerAdapter mAdapter;

    /**
     * Removes the image on the current page; if none are left, the title reads 0/0 and the screen
     * closes, otherwise the pager is rebuilt and moved to a valid page.
     */
    public void delect() {
        int index = mViewpager.getCurrentItem();
        data.remove(index);
        if (data.size() == 0) {
            setTitle("查看照片" + (0) + "/" + data.size());

            mAdapter.notifyDataSetChanged();
            // finish is posted 100 ms later on the main thread rather than called at once.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 100);
        } else {
            // Setting the adapter again discards the pages already built; notifyDataSetChanged
            // alone would keep them, since getItemPosition is not overridden.
            mViewpager.setAdapter(mAdapter);
            int currItem = index;
            // Clamps the old index to the shorter list: deleting the last of 3 images (index 2)
            // leaves 2, so currItem becomes 1 and the title "2/2".
            if (index > (data.size() - 1)) {
                currItem = data.size() - 1;
            } else if (index < 0) {
                currItem = 0;
            }
            setTitle("查看照片" + (currItem + 1) + "/" + data.size());
            mViewpager.setCurrentItem(currItem);
        }


    }

    /**
     * Creates one PhotoView per position on demand, and removes it from the container when the
     * pager drops that page.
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

            // The image loader fills the view from the item's URI path.
            ImageLoader.getInstance().displayImage(data.get(position).getUriPath(), photoView);

            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the page key, so an identity check is
            // enough.
            return view == object;
        }
    }

    @Override
    protected void handleTitleBarRightButtonEvent() {
        super.handleTitleBarRightButtonEvent();
        // delect runs only when the confirm button is pressed; no listener is given for cancel.
        showDialog("提示", "确认要删除这张图片？", "确认", "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        delect();
                    }
                },
                null);
    }

    @Override
    public void finish() {
        Intent it = new Intent();
        it.putParcelableArrayListExtra("data", data);
        setResult(photo_type, it);
        super.finish();
    }

}
