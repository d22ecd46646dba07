/*
 * Shows one market's screen with two outer pages, picked by a top tab indicator: a dish-category
 * browser and a shop information page. The category page pairs a vertical list of category labels
 * with an inner ViewPager of fragments, and tapping a label or swiping moves that pager. The page
 * listener then highlights and centres the label and requests that category's dishes until one
 * request has succeeded. A non-empty response is stored in ShopAdapter, and notifyDataSetChanged
 * makes instantiateItem swap the placeholder fragment for one that carries the data, once per
 * category. The info page is filled once in onCreate from the MarketInfo passed in the intent.
 */
package com.dalritor.whwyt.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dalritor.app.R;
import com.dalritor.whwyt.bean.DishInfoListBean;
import com.dalritor.whwyt.bean.FirmInfoListBean;
import com.dalritor.whwyt.bean.TypeInfo;
import com.dalritor.whwyt.bean.UserInfo;
import com.dalritor.whwyt.fragment.Fragment_pro_type;
import com.dalritor.whwyt.net.CommonURL;
import com.dalritor.whwyt.net.NetworkHelper;
import com.dalritor.whwyt.utils.BitmapTools;
import com.dalritor.whwyt.utils.CommUtils;
import com.dalritor.whwyt.utils.GsonUtils;
import com.dalritor.whwyt.utils.ToastUtils;
import com.dalritor.whwyt.view.RollViewPager;
import com.dalritor.whwyt.view.TopIndicator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LifeFoodsMainActivity extends BaseActivity implements View.OnClickListener, TopIndicator.OnTopIndicatorListener {
    private MyPagerAdapter mypageAdapter;
    private ShopAdapter shopAdapter;
    private LinearLayout toolsLayout;// 装有工具栏textview的布局文件
    private ScrollView scrollView;// 左侧工具栏的竖直滚动视图
    private ViewPager shop_pager;// 右边的滚动view
    /**
     * Indexed like typeList; changeTextColor recolours these entries by position.
     */
    private TextView[] toolsTextViews;// 工具栏左边的textview
    /**
     * Each entry's view id equals its index, so a click maps straight to a pager position.
     */
    private View[] viewsArray;// 工具栏中每个textview所在的view
    private RollViewPager mViewPagerScoll;// 自定义轮播view的类
    private RelativeLayout rlTopPicture;
    private LinearLayout mViewPagerLay;// ViewPager的布局文件对象
    /**
     * Category list that sizes the left labels, the inner pager and both flag arrays, so all of
     * them share one index.
     */
    List<TypeInfo.TypeCode> typeList;
    @ViewInject(R.id.top_indicator_goods)
    private TopIndicator mTopIndicator;
    @ViewInject(R.id.view_pager_goods)
    private ViewPager mViewPager;
    private ArrayList<View> views;
    int[] resIdRes = {R.drawable.bg_lifemarket_goods_menu_0, R.drawable.bg_lifemarket_goods_menu_1};
    String[] titleText = {"菜品分类", "店铺介绍"};
    /**
     * Only updated in onPageSelected; httpGet reads it to decide whether to reselect a page after
     * its data arrives.
     */
    private int currentItem = 0;// 记录当前选中位置
    /**
     * Zero means "not measured yet"; the getters below fill these lazily.
     */
    private int scrollViewHeight = 0, scrollViewMiddle = 0;
    FirmInfoListBean.MarketInfo info;
    /**
     * fragmentsUpdateFlag becomes true after any successful response, so a category stops being
     * requested. fragmentsNetworkFlag becomes true once a data fragment is installed or the
     * response was empty, so instantiateItem never replaces a fragment twice.
     */
    boolean[] fragmentsUpdateFlag, fragmentsNetworkFlag;// 各个fragment是否已经完成了网络请求的标记
    /**
     * Written here but not read anywhere in this class.
     */
    Boolean isFirstIn = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ViewUtils.inject, since injection looks up the annotated
        // ids in it.
        setContentView(R.layout.activity_market_goos, true, true, 1);
        ViewUtils.inject(this);
        setTitle("生活菜场");
        mTopIndicator.setData(mContext, resIdRes, titleText, 2);
        mTopIndicator.setOnTopIndicatorListener(LifeFoodsMainActivity.this);
        mTopIndicator.setTabsDisplay(LifeFoodsMainActivity.this, 0);
        // initView2 does nothing when this is null.
        info = (FirmInfoListBean.MarketInfo) getIntent().getSerializableExtra("info");
        typeList = CommUtils.getTypeList(mContext, 98);
        // Both flag arrays start all false because Java zero-fills boolean arrays; the loop below
        // only restates that.
        fragmentsUpdateFlag = new boolean[typeList.size()];
        fragmentsNetworkFlag = new boolean[typeList.size()];
        for (int i = 0; i < typeList.size(); i++) {
            fragmentsUpdateFlag[i] = false;
            fragmentsNetworkFlag[i] = false;
        }
        views = new ArrayList<View>();
        View view1 = LayoutInflater.from(mContext).inflate(R.layout.fragment_market_foods_view_01, null);
        View view2 = LayoutInflater.from(mContext).inflate(R.layout.fragment_market_foods_view_02, null);
        views.add(view1);
        views.add(view2);
        // Must run before the pager is shown; it also assigns mViewPagerLay and rlTopPicture,
        // which the carousel setup inside it depends on.
        initView2(view2, info);
        mypageAdapter = new MyPagerAdapter(views);
        mViewPager.setAdapter(mypageAdapter);
        mViewPager.setOnPageChangeListener(onViewChangeListener);

        scrollView = (ScrollView) view1.findViewById(R.id.tools_scrlllview);
        toolsLayout = (LinearLayout) view1.findViewById(R.id.tools);
        shop_pager = (ViewPager) view1.findViewById(R.id.goods_pager);
        // Builds the labels before the adapter exists, so changeTextColor(0) has entries to colour
        // when page 0 is first shown.
        showToolsView();
        shopAdapter = new ShopAdapter(getSupportFragmentManager());
        shop_pager.setAdapter(shopAdapter);
        shop_pager.setOnPageChangeListener(onPageChangeListener);

        // Page 0 is never "selected" by a swipe at start, so its data is requested here
        // explicitly; other categories are fetched from onPageSelected.
        httpGet(info.id, 0);
    }

    // 左侧工具栏中，每个工具的点击事件处理器
    private View.OnClickListener toolsItemListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The id is the category index set in showToolsView; the page-change listener then
            // handles highlighting and fetching.
            shop_pager.setCurrentItem(v.getId());
        }
    };

    // 右侧称动页面切换处理器
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Keeps the pager on the chosen page when this is called from code rather than a
            // swipe.
            if (shop_pager.getCurrentItem() != position)
                shop_pager.setCurrentItem(position);
            // Skips the recolour and scroll when the same page is reselected.
            if (currentItem != position) {
                changeTextColor(position);
                changeTextLocation(position);
            }
            currentItem = position;
            // A failed request leaves the flag false, so revisiting the page retries it.
            if (!fragmentsUpdateFlag[position]) {// 如果尚未成功获取过数据，就发起请求获取数据
                httpGet(info.id, position);
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };
    public ViewPager.OnPageChangeListener onViewChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Keeps the top tabs in step when the outer pages are swiped rather than tapped.
            mTopIndicator.setTabsDisplay(mContext, position);
            mViewPager.setCurrentItem(position);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    public void getImgurl(FirmInfoListBean.MarketInfo infos) {
        // Image paths are '#'-separated, so "a.jpg#b.jpg" yields two carousel URLs; a string
        // without '#' yields one.
        String[] advPicArray = infos.photo_max_path.split("#");
        ArrayList<String> urlList = new ArrayList<String>();
        for (int i = 0; i < advPicArray.length; i++) {
            urlList.add(advPicArray[i]);
        }
        initRollViewPager(urlList);
    }

    /**
     * 初始化轮播控件列表
     *
     * @param urlList 图片路径的集合
     */
    private void initRollViewPager(ArrayList<String> urlList) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlTopPicture.getLayoutParams();
        // The banner is half the screen width tall, for example 540 pixels on a 1080-pixel-wide
        // screen, matching the carousel size set below.
        params.height = SCREENWIDTH / 2;
        rlTopPicture.setLayoutParams(params);
        // The click callback is empty, so tapping a slide does nothing.
        mViewPagerScoll = new RollViewPager(mContext, null, BitmapTools.options_top_picture, R.drawable.point_focured, R.drawable.point_nomal, new RollViewPager.OnPagerClickCallback() {
            @Override
            public void onPagerClick(int position) {
            }
        });
        mViewPagerScoll.setLayoutParams(new LinearLayout.LayoutParams(SCREENWIDTH, SCREENWIDTH / 2));
        mViewPagerScoll.setUriList(urlList);// 设置图片路径的集合
        mViewPagerScoll.startRoll();
        // Clears any earlier carousel so repeated calls don't stack views.
        mViewPagerLay.removeAllViews();
        mViewPagerLay.addView(mViewPagerScoll);
    }

    private void initView2(View v, final FirmInfoListBean.MarketInfo info) {
        if (info != null) {
            TextView name = (TextView) v.findViewById(R.id.tv_name);
            RatingBar ratingBar = (RatingBar) v.findViewById(R.id.ratingbar);
            TextView addr = (TextView) v.findViewById(R.id.tv_addr);
            // Final because the dial listener reads the displayed number at click time.
            final TextView phone = (TextView) v.findViewById(R.id.tv_phone);
            TextView clock = (TextView) v.findViewById(R.id.tv_clock);
            TextView explain = (TextView) v.findViewById(R.id.tv_explain);
            RelativeLayout layout_phone = (RelativeLayout) v.findViewById(R.id.layout_phone);
            RelativeLayout layout_maps = (RelativeLayout) v.findViewById(R.id.layout_maps);
            mViewPagerLay = (LinearLayout) v.findViewById(R.id.ll_viewpager_market);
            rlTopPicture = (RelativeLayout) v.findViewById(R.id.rl_top_market_picture);
            layout_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String phoneno = phone.getText().toString().trim();
                    // An empty or blank number shows a toast instead of opening the dialer.
                    if (phoneno != null && !"".equals(phoneno.trim())) {
                        Intent intent = new Intent(Intent.ACTION_DIAL,
                                Uri.parse("tel:" + phoneno));
                        startActivity(intent);
                    } else {
                        Toast.makeText(mContext, "电话号码为空", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            layout_maps.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The extra keys, including the spelling "longtitude", must match what
                    // LocationSiteActivity reads; coordinate_y is sent as latitude and
                    // coordinate_x as longitude.
                    Intent intent = new Intent(mContext, LocationSiteActivity.class);
                    intent.putExtra("title", "菜场定位");
                    intent.putExtra("latitude", info.coordinate_y);
                    intent.putExtra("longtitude", info.coordinate_x);
                    startActivity(intent);
                }
            });

            // Runs after mViewPagerLay and rlTopPicture are found above, since initRollViewPager
            // uses both.
            getImgurl(info);
            name.setText(CommUtils.decode(info.name));
            System.out.println("" + Float.parseFloat(info.comment));
            // The comment value is halved for the bar, so "8" shows as 4.0.
            ratingBar.setRating(Float.parseFloat(info.comment) / 2);
            addr.setText(CommUtils.decode(info.address));
            phone.setText(info.mobile);
            clock.setText(info.salestime);
            explain.setText(CommUtils.decode(info.profile));
        }
    }

    private void httpGet(final String id, final int position) {
        // Reuses the name info for the user; the market id comes in through the id parameter.
        UserInfo info = CommUtils.getUserInfo(mContext);
        JSONObject joParams = new JSONObject();
        try {
            joParams.put("userid", info.user_id);
            joParams.put("uuid", CommUtils.getDeviceId(mContext));
            // The category is chosen by position in typeList, so position must be a valid index.
            joParams.put("p_type_code", typeList.get(position).type_code);
            joParams.put("firmid", id);
            NetworkHelper helper = new NetworkHelper(mContext, joParams, CommonURL.getDishInfoList) {
                @Override
                public void onLoadDataSucc(String response) throws JSONException {
                    System.out.println("position==" + position + "****" + "response==" + response);
                    JSONObject jsonResponse = new JSONObject(response);
                    DishInfoListBean dishInfoListBean = GsonUtils.jsonToBean(jsonResponse.toString(), DishInfoListBean.class);
                    // Set before the emptiness check, so an empty result still counts as fetched
                    // and is not requested again.
                    fragmentsUpdateFlag[position] = true;
                    if (dishInfoListBean.product.size() == 0) {
                        // Marking this true stops instantiateItem from replacing the placeholder,
                        // which keeps its "default" arguments.
                        fragmentsNetworkFlag[position] = true;
                        ToastUtils.show(mContext, "未获取到菜品信息");
                    } else {
                        //获取到刷新结果后，通知adapter做出刷新
                        shopAdapter.setData(dishInfoListBean, position);
                        // Reselects the page only if the user is still on this category.
                        if (currentItem == position)
                            shop_pager.setCurrentItem(position);
                        // Because getItemPosition returns POSITION_NONE, this makes the pager call
                        // instantiateItem again, which installs the data fragment.
                        shopAdapter.notifyDataSetChanged();
                    }
                }
            };
            helper.post();
        } catch (JSONException e) {
            // Only JSON building errors reach here; network failures are left to NetworkHelper.
            Toast.makeText(mContext, "catch", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    private void showToolsView() {
        toolsTextViews = new TextView[typeList.size()];
        viewsArray = new View[typeList.size()];
        for (int i = 0; i < typeList.size(); i++) {
            // Uses the inherited inflater; each label is a separate inflated item added to
            // toolsLayout in list order.
            View view = inflater.inflate(R.layout.item_b_top_nav_layout, null);
            // The index doubles as the view id, which toolsItemListener turns into a pager
            // position.
            view.setId(i);
            view.setOnClickListener(toolsItemListener);
            TextView textView = (TextView) view.findViewById(R.id.text);
            textView.setText(CommUtils.decode(typeList.get(i).type_name));
            System.out.println("" + CommUtils.decode(typeList.get(i).type_name));
            toolsLayout.addView(view);
            toolsTextViews[i] = textView;
            viewsArray[i] = view;
        }
        changeTextColor(0);
    }

    // 更新工具栏文字颜色和背景，突出显示当前选中项
    private void changeTextColor(int id) {
        // Resets every other label first, so exactly one label stays highlighted.
        for (int i = 0; i < toolsTextViews.length; i++) {
            if (i != id) {
                toolsTextViews[i].setBackgroundResource(android.R.color.transparent);
                toolsTextViews[i].setTextColor(Color.BLACK);
            }
        }
        toolsTextViews[id].setBackgroundResource(android.R.color.white);
        // The selected label gets a white background and an opaque ARGB text colour.
        toolsTextViews[id].setTextColor(0xFFFF5D5E);
    }

    // 滚动左侧工具栏，使选中项显示在中间
    private void changeTextLocation(int clickPosition) {

        // Puts the item's centre at the scroll view's centre: with top 300, item height 100 and
        // scroll height 800 (middle 400), x = 300 - 400 + 50 = -50, which ScrollView clamps to the
        // top.
        int x = viewsArray[clickPosition].getTop() - getScrollViewMiddle() + getViewheight(viewsArray[clickPosition]) / 2;
        scrollView.smoothScrollTo(0, x);
    }

    // 得到ScrollView中点坐标
    private int getScrollViewMiddle() {
        // Measured once; if the view has not been laid out yet the height is 0 and the value is
        // computed again on the next call.
        if (scrollViewMiddle == 0)
            scrollViewMiddle = getScrollViewheight() / 2;
        return scrollViewMiddle;
    }

    // 得到Scrllview高度
    private int getScrollViewheight() {
        // Cached like scrollViewMiddle.
        if (scrollViewHeight == 0)
            scrollViewHeight = scrollView.getBottom() - scrollView.getTop();
        // The cached height is never refreshed, so later size changes are not seen.
        return scrollViewHeight;
    }

    // 得到view所占高度
    private int getViewheight(View view) {
        // Uses layout positions, so it returns 0 before the view is laid out.
        return view.getBottom() - view.getTop();
    }

    /**
     * Serves the two fixed pages from onCreate; instantiateItem returns the view itself, which is
     * why isViewFromObject compares by identity.
     */
    class MyPagerAdapter extends PagerAdapter {
        private List<View> views;

        public MyPagerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(views.get(position));
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(views.get(position));
            return views.get(position);
        }

        public View getItemAtPosition(int position) {
            return views.get(position);
        }
    }

    /**
     * Serves one fragment per category; getItem makes only a placeholder, and instantiateItem
     * later replaces it once data for that position has arrived.
     */
    private class ShopAdapter extends FragmentPagerAdapter {
        DishInfoListBean dishInfoListBean;
        FragmentManager fm;

        public ShopAdapter(FragmentManager fm) {
            super(fm);
            this.fm = fm;
        }

        /**
         * Overwrites the single shared bean, so the next data fragment built gets whichever
         * response came last.
         */
        public void setData(DishInfoListBean dishInfoListBean, int position) {
            this.dishInfoListBean = dishInfoListBean;
        }

        @Override
        public Fragment getItem(int arg0) {
            System.out.println("getItem_arg0==" + arg0);
            // Placeholder with typename "default" and no data bundle.
            Fragment fragment_pro_type = new Fragment_pro_type();
            Bundle bundle = new Bundle();
            bundle.putString("typename", "default");
            fragment_pro_type.setArguments(bundle);
            return fragment_pro_type;
        }

        @Override
        public int getCount() {
            // Matches the size of the left label list and both flag arrays.
            return typeList.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Makes every notifyDataSetChanged rebuild all pages through instantiateItem.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            System.out.println("instantiateItem.position==" + position);
            // FragmentPagerAdapter returns an existing fragment for this position when the manager
            // has one, otherwise it calls getItem.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            String fragmentTag = fragment.getTag();
            // Replacing only when data has arrived and no data fragment is installed yet means
            // this happens once per category.
            if (fragmentsUpdateFlag[position]) {
                if (!fragmentsNetworkFlag[position]) {
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.remove(fragment);
                    fragment = new Fragment_pro_type();//参数通过Bundle传入
                    Bundle bundle = new Bundle();
                    String str = CommUtils.decode(typeList.get(position).type_name);
                    bundle.putString("typename", str);
                    bundle.putSerializable("data", dishInfoListBean);
                    fragment.setArguments(bundle);
                    // Re-adding under the old tag lets FragmentPagerAdapter find this fragment
                    // again on later calls.
                    ft.add(container.getId(), fragment, fragmentTag);
                    ft.attach(fragment);
                    ft.commit();
                    // Set right after commit so later rebuilds keep this fragment.
                    fragmentsNetworkFlag[position] = true;
                }

            }
            return fragment;
        }
    }

    @Override
    public void onClick(View view) {
        // No ids are handled, so clicks routed here have no effect.
        switch (view.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onIndicatorSelected(int index) {
        // Tab taps drive the outer pager, and its listener then updates the tab display.
        mViewPager.setCurrentItem(index);
        switch (index) {
            default:
                break;
        }
    }

}
