/*
 * Shows a residential area's details, passed as a serializable VallageInfob under "key1", with a
 * picture pager on top. The title depends on the stored user's user_type, "0" or "1". Once the
 * view exists, initView sizes the pager to half the screen width and bindView fills the text
 * fields and builds one ImageView page per picture path, or a single page when there are none. The
 * inner adapter loads each page's image from max_pic_path as pages are set up, using an empty URL
 * for the lone page when no paths exist.
 */
package com.dalritor.whwyt.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalritor.app.R;
import com.dalritor.whwyt.adapter.MyViewpagerAdapter;
import com.dalritor.whwyt.bean.PicturePath;
import com.dalritor.whwyt.bean.PropertyUserInfo;
import com.dalritor.whwyt.bean.VallageInfob;
import com.dalritor.whwyt.utils.BitmapTools;
import com.dalritor.whwyt.utils.CommUtils;
import com.dalritor.whwyt.view.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class VallageInfoDetailFragment extends BaseFragment {

    @ViewInject(R.id.pp_vallage_viewpager)
    private ViewPager mViewPager;
    @ViewInject(R.id.pp_vallage_indicator)
    private CirclePageIndicator mIndicator;
    @ViewInject(R.id.pp_vallage_name)
    private TextView textVallageName;
    @ViewInject(R.id.pp_vallage_address)
    private TextView textVallageAddress;
    @ViewInject(R.id.pp_vallage_size)
    private TextView textVallageSize;
    @ViewInject(R.id.pp_vallage_bulid_date)
    private TextView textVallageBulidDate;
    @ViewInject(R.id.pp_vallage_is_contract)
    private TextView textIsContract;
    @ViewInject(R.id.pp_vallage_mobblie)
    private TextView textVallageMobile;
    @ViewInject(R.id.pp_vallage_desc)
    private TextView textVallageDesc;

    private VallageInfob vallageInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept in a field because both bindView and the inner adapter read it.
        vallageInfo = (VallageInfob) getArguments().getSerializable("key1");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = getViews(inflater, R.layout.pp_property_vallage_info, container, false, 2);
        PropertyUserInfo userInfo = CommUtils.getPropertyUserInfo(mContext);
        // Requires a stored user; a user_type other than "0" or "1" sets no title here.
        if ("0".equals(userInfo.user_type)) {
            setTitleLeft("小区信息");
        } else if ("1".equals(userInfo.user_type)) {
            setTitleLeft("社区信息");
        }
        ViewUtils.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        bindView(vallageInfo);
    }

    private void initView() {
        // The pager's height is half the screen width, e.g. 1080 px wide gives 540 px; the cast
        // requires the pager's parent in the layout to be a RelativeLayout.
        int width = mContext.getResources().getDisplayMetrics().widthPixels;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mViewPager.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = width / 2;//高度为宽度的一半
        mViewPager.setLayoutParams(layoutParams);
    }

    private void bindView(VallageInfob vallageInfo) {
        textVallageName.setText(CommUtils.decode(vallageInfo.vallage_name));
        textVallageAddress.setText(CommUtils.decode(vallageInfo.vallage_address));
        textVallageSize.setText(CommUtils.decode(vallageInfo.vallage_scale));
        textVallageBulidDate.setText("".equals(vallageInfo.vallage_build_time) ? "" : vallageInfo.vallage_build_time);
        // "0" shows no (否); any other value, including null, shows yes (是).
        textIsContract.setText("0".equals(vallageInfo.vallage_signed_contract) ? "否" : "是");
        textVallageMobile.setText(vallageInfo.vallage_ec_tel);
        textVallageDesc.setText(CommUtils.decode(vallageInfo.vallage_detail));
        List<ImageView> data = new ArrayList<>();
        // Page count follows the picture paths, e.g. 3 paths give 3 pages; an empty list still
        // gets one page so the pager is never empty. vallage_pic_path must be non-null.
        if (vallageInfo.vallage_pic_path.size() != 0) {
            for (PicturePath bean : vallageInfo.vallage_pic_path) {
                addView(data);
            }
        } else {
            addView(data);
        }
        mViewPager.setAdapter(new ViewpagerAdapter(data));
        // The indicator is bound only with two or more pictures, so a single page gets no dots.
        if (vallageInfo.vallage_pic_path.size() > 1) {
            mIndicator.setViewPager(mViewPager);
        }
    }

    private void addView(List<ImageView> data) {
        // Each page starts as a blank ImageView filling the pager and stretched with FIT_XY; its
        // picture is loaded later by the adapter.
        ImageView imageView = new ImageView(mContext);
        ViewPager.LayoutParams layoutParams = new ViewPager.LayoutParams();
        layoutParams.width = ViewPager.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewPager.LayoutParams.MATCH_PARENT;
        imageView.setLayoutParams(layoutParams);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        data.add(imageView);
    }

    class ViewpagerAdapter extends MyViewpagerAdapter<ImageView> {

        public ViewpagerAdapter(List<ImageView> data) {
            super(data);
        }

        @Override
        protected void initView(ViewGroup container, int position, View childView) {
            // position indexes vallage_pic_path directly, which relies on bindView building
            // exactly one page per path; with an empty list the single page is given an empty URL
            // and the options_top_picture display options.
            if (childView instanceof ImageView) {
                ImageView imageView = (ImageView) childView;
                ImageLoader.getInstance().displayImage(
                        vallageInfo.vallage_pic_path.size() == 0 ? "" : vallageInfo.vallage_pic_path.get(position).max_pic_path,
                        imageView, BitmapTools.options_top_picture);
            }
        }
    }
}
