/*
 * Builds the life-service home screen, made of three parts. The first is a two-page pager of
 * service grids with a page indicator. The second is a rotating banner built from the advert
 * images in the stored user info, ordered by weight. The third is seven image buttons, sized in
 * proportion to the screen width, that open ImageViewActivity with a type from 1 to 7. Views are
 * injected in onCreateView, and onActivityCreated then builds the grids, banner and buttons in
 * that order. Banner rolling is started and stopped from the hide, pause, resume and destroy
 * callbacks.
 */
package com.dalritor.whwyt.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.dalritor.app.R;
import com.dalritor.whwyt.activity.CarpoolListActivity;
import com.dalritor.whwyt.activity.GoodsBarterListActivity;
import com.dalritor.whwyt.activity.HouseServiceAddActivity;
import com.dalritor.whwyt.activity.ImageViewActivity;
import com.dalritor.whwyt.activity.LifeMarketActivity;
import com.dalritor.whwyt.adapter.PropertyServiceFunctionAdapter;
import com.dalritor.whwyt.bean.GridViewItem;
import com.dalritor.whwyt.bean.PropertyAdvertImgPath;
import com.dalritor.whwyt.bean.UserInfo;
import com.dalritor.whwyt.utils.BitmapTools;
import com.dalritor.whwyt.utils.CommUtils;
import com.dalritor.whwyt.utils.DensityUtil;
import com.dalritor.whwyt.utils.ToastUtils;
import com.dalritor.whwyt.view.CirclePageIndicator;
import com.dalritor.whwyt.view.RollViewPager;
import com.dalritor.whwyt.view.WrapContentHeightViewPager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LifeServiceFragment extends BaseFragment {
	@ViewInject(R.id.imgBtn01)
	private ImageButton mImgBtn01;
	@ViewInject(R.id.imgBtn02)
	private ImageButton mImgBtn02;
	@ViewInject(R.id.imgBtn03)
	private ImageButton mImgBtn03;
	@ViewInject(R.id.imgBtn04)
	private ImageButton mImgBtn04;
	@ViewInject(R.id.imgBtn05)
	private ImageButton mImgBtn05;
	@ViewInject(R.id.imgBtn06)
	private ImageButton mImgBtn06;
	@ViewInject(R.id.imgBtn07)
	private ImageButton mImgBtn07;
	//banner轮播组件
	@ViewInject(R.id.ll_viewpager_lazy)
	private LinearLayout mViewPagerLay;
	@ViewInject(R.id.ls_indicator)
	private CirclePageIndicator mIndicator;
	@ViewInject(R.id.ls_viewpager)
	private WrapContentHeightViewPager mWrapViewPager;
	@ViewInject(R.id.point_group)
	private LinearLayout pointGroup;// 圆点容器
	@ViewInject(R.id.rl_top_picture)
	private RelativeLayout rlTopPicture;
	/**
	 * Created only in initRollViewPager. That is why every lifecycle callback checks it for null
	 * first.
	 */
	private RollViewPager mViewPager;// 轮播图
	/**
	 * Rebuilt by initPoint and handed to the banner. It is left empty when there is at most one
	 * image.
	 */
	private ArrayList<View> pointList;// 圆点图片集合
	/**
	 * Grid entries carry these values as tags, and the grid click handlers switch on them.
	 */
	public static final int MESSAGENOTIFICATIONSERVICE=1;//消息推送
	public static final int Lift_market=2;//生活菜市场
	public static final int Community_Food=3;//社区餐饮
	public static final int Carpool_Service=4;//拼车服务
	public static final int Goods_Changer_Service=5;//物品交换
	public static final int Life_Information=7;//生活资讯
	public static final int HOUSEHOLDSERVICE= 9;//家政服务
	public static final int Payment_Service=10;//缴费平台
	public static final int Merchant_Shop=11;//邻家铺子

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = getViews(inflater, R.layout.fragment_main_life_service,
				container, true, 1);
		setTitle("生活服务");
		// Injection must come before onActivityCreated, which reads the injected views.
		ViewUtils.inject(this, view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initViewpager needs the injected pager and indicator. getImgurl sizes the banner
		// container and replaces the banner. initImageBtn only resizes the buttons.
		initViewpager();
		getImgurl(); //获取顶部图片
		getRegistorNum();
		initImageBtn();
	}
	
	/**
	 * Every size is scaled from a 640-pixel-wide reference layout. Multiplication happens before
	 * division to limit integer truncation. For example, with SCREEN_WIDTH 1080, button 1 is
	 * 1080*295/640 = 497 wide and 497*236/295 = 397 high, with a left margin of 1080*20/640 = 33.
	 */
	private void initImageBtn() {
		// The cast requires each button's parent to be a RelativeLayout.
		RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) mImgBtn01.getLayoutParams();
		lp1.width = SCREEN_WIDTH * 295/640;
		// Heights are derived from the already truncated width, which keeps each button's aspect
		// ratio fixed.
		lp1.height = lp1.width * 236/295;
		lp1.leftMargin = SCREEN_WIDTH * 20/640;
		mImgBtn01.setLayoutParams(lp1);
		RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) mImgBtn02.getLayoutParams();
		lp2.width = SCREEN_WIDTH * 295/640;
		// Buttons 2 and 3 share one column width with button 1 but are 113/295 as tall. Together
		// with the gap they stack beside it.
		lp2.height = lp2.width*113/295;
		lp2.leftMargin = SCREEN_WIDTH * 10/640;
		mImgBtn02.setLayoutParams(lp2);
		RelativeLayout.LayoutParams lp3 = (RelativeLayout.LayoutParams) mImgBtn03.getLayoutParams();
		lp3.width = SCREEN_WIDTH * 295/640;
		lp3.height = lp3.width*113/295;
		lp3.topMargin = SCREEN_WIDTH * 10/640;
		lp3.leftMargin = SCREEN_WIDTH * 10/640;
		mImgBtn03.setLayoutParams(lp3);
		RelativeLayout.LayoutParams lp4 = (RelativeLayout.LayoutParams) mImgBtn04.getLayoutParams();
		// Buttons 4 to 7 form a narrower row, each 143/640 of the screen wide and 177/143 as tall
		// as wide.
		lp4.width = SCREEN_WIDTH * 143/640;
		lp4.height = lp4.width*177/143;
		lp4.topMargin = SCREEN_WIDTH * 10/640;
		lp4.leftMargin = SCREEN_WIDTH * 20/640;
		mImgBtn04.setLayoutParams(lp4);
		RelativeLayout.LayoutParams lp5 = (RelativeLayout.LayoutParams) mImgBtn05.getLayoutParams();
		lp5.width = SCREEN_WIDTH * 143/640;
		lp5.height = lp5.width*177/143;
		lp5.topMargin = SCREEN_WIDTH * 10/640;
		lp5.leftMargin = SCREEN_WIDTH * 10/640;
		mImgBtn05.setLayoutParams(lp5);
		RelativeLayout.LayoutParams lp6 = (RelativeLayout.LayoutParams) mImgBtn06.getLayoutParams();
		lp6.width = SCREEN_WIDTH * 143/640;
		lp6.height = lp6.width*177/143;
		lp6.topMargin = SCREEN_WIDTH * 10/640;
		lp6.leftMargin = SCREEN_WIDTH * 10/640;
		mImgBtn06.setLayoutParams(lp6);
		RelativeLayout.LayoutParams lp7 = (RelativeLayout.LayoutParams) mImgBtn07.getLayoutParams();
		lp7.width = SCREEN_WIDTH * 143/640;
		lp7.height = lp7.width*177/143;
		lp7.topMargin = SCREEN_WIDTH * 10/640;
		lp7.leftMargin = SCREEN_WIDTH * 10/640;
		mImgBtn07.setLayoutParams(lp7);
	}

	/**
	 * Builds the first grid page with six service entries in three columns.
	 */
	private GridView initGridViewPage1(){
		GridView mGridView= (GridView) LayoutInflater.from(mContext).inflate(R.layout.gridview, null);
		mGridView.setNumColumns(3);
		List<GridViewItem> mGridViewListData=new ArrayList<GridViewItem>();
		//家政服务  
		mGridViewListData.add(new GridViewItem(R.drawable.ls_house_service,
				"家政服务",HOUSEHOLDSERVICE));
		//邻里拼车
		mGridViewListData.add(new GridViewItem(R.drawable.ls_carpool,
				"邻里拼车",Carpool_Service));
		//物品交换
		mGridViewListData.add(new GridViewItem(R.drawable.ls_goods_barter,
				"物品交换",Goods_Changer_Service));
		//邻家铺子
		mGridViewListData.add(new GridViewItem(R.drawable.ls_merchant_shop,
				"邻家铺子",Merchant_Shop));
		//生活菜场
		mGridViewListData.add(new GridViewItem(R.drawable.ls_life_market,
				"生活菜场",Lift_market));
		//社区餐饮
		mGridViewListData.add(new GridViewItem(R.drawable.ls__life_community_food,
				"社区餐饮",Community_Food));
		PropertyServiceFunctionAdapter mAdapter=new PropertyServiceFunctionAdapter(mContext, mGridViewListData);
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The clicked entry is read from the adapter and dispatched on its tag. Tags
				// without a case, such as Community_Food, do nothing.
				GridViewItem mItem= (GridViewItem) ((GridView)parent).getAdapter().getItem(position);
				switch (mItem.getTag()) {
				case Lift_market:
					Intent it = new Intent(mContext, LifeMarketActivity.class);
					startActivity(it);
					break;
				case Carpool_Service://进入拼车服务
					startToActivity(CarpoolListActivity.class);
					break;
				case Goods_Changer_Service://物品交换
					startToActivity(GoodsBarterListActivity.class);
					break;
				case Merchant_Shop://邻家铺子
					ToastUtils.show(mContext,"敬请期待", Gravity.CENTER);
					break;
				case HOUSEHOLDSERVICE: //家政服务
					startToActivity(HouseServiceAddActivity.class);
					break;
				default:
					break;
				}
			}
		});
		return mGridView;
	}
	
	/**
	 * Fills a grid inflated by the caller with the single payment entry. Tapping it only shows a
	 * toast.
	 */
	private void initGridView2(GridView mGridView){
		mGridView.setNumColumns(3);
		ArrayList<GridViewItem> mGridViewListData=new ArrayList<GridViewItem>();
		//缴费平台
		mGridViewListData.add(new GridViewItem(R.drawable.ls_payment_service,
				"缴费平台",Payment_Service));
		PropertyServiceFunctionAdapter mAdapter=new PropertyServiceFunctionAdapter(mContext, mGridViewListData);
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				GridViewItem mItem= (GridViewItem) ((GridView)parent).getAdapter().getItem(position);
				switch (mItem.getTag()) {
				case Payment_Service:
					ToastUtils.show(mContext,"敬请期待", Gravity.CENTER);
					break;
				default:
					break;
				}
			}
		});
	}
	
	/**
	 * 初始化圆点
	 */
	private void initPoint(int size) {
		// The container is cleared on each call so dots never accumulate. With a size of 1 or 0,
		// no dots are added and pointList stays empty.
		pointList = new ArrayList<View>();
		pointGroup.removeAllViews();
		if(size == 1){
			return;
		}
		for (int i = 0; i < size; i++) {
			// Dots are 8dp square, but setMargins takes raw pixels, so the 8-pixel side margins do
			// not scale with density.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(mContext, 8), DensityUtil.dip2px(mContext, 8));
			layoutParams.setMargins(8, 0, 8, 0);

			View point = new View(mContext);
			// The first dot starts focused to match the banner's first page.
			if (i == 0) {
				point.setBackgroundResource(R.drawable.point_focured);
			} else {
				point.setBackgroundResource(R.drawable.point_nomal);
			}
			point.setLayoutParams(layoutParams);
			pointGroup.addView(point);
			pointList.add(point);
		}
	}

	/**
	 * 初始化轮播图
	 */
	private void initRollViewPager(ArrayList<String> urlList) {

		int widthPixels = getActivity().getResources().getDisplayMetrics().widthPixels;
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rlTopPicture.getLayoutParams();
		// The banner is one third of the screen width high, e.g. 360 for a width of 1080. The cast
		// requires a LinearLayout parent.
		params.height = SCREEN_WIDTH / 3;
		rlTopPicture.setLayoutParams(params);
		// Dots must exist before the pager is constructed, because pointList is passed into it
		// together with the same focused and normal drawables.
		initPoint(urlList.size());
		mViewPager = new RollViewPager(mContext, pointList, BitmapTools.options_top_picture, R.drawable.point_focured, R.drawable.point_nomal, new RollViewPager.OnPagerClickCallback() {
			// Taps on banner pages are ignored.
			@Override
			public void onPagerClick(int position) {
			}
		}); 
		mViewPager.setLayoutParams(new LinearLayout.LayoutParams(SCREEN_WIDTH, SCREEN_WIDTH/3));
		mViewPager.setUriList(urlList);
		// Rolling starts here. Later starts and stops come from onHiddenChanged, onPause and
		// onResume.
		mViewPager.startRoll();

		// The old banner is removed first, so a repeated call leaves only one pager in the
		// container.
		mViewPagerLay.removeAllViews();
		mViewPagerLay.addView(mViewPager);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Rolling is stopped on destroy.
		if (mViewPager != null)
			mViewPager.stopRoll();
	}
	
	/**
	 * 用用户信息中的广告图生成顶部轮播图
	 */
	public void getImgurl() {
		// Sorting works on the user-info list itself, so its stored order changes too.
		UserInfo userInfo = CommUtils.getUserInfo(mContext);
		//==需按advert_weight升序排序==
		if (userInfo.life_advert_img_path!=null&&userInfo.life_advert_img_path.size()!=0) {
			// This sorts the user-info list in place, ascending by advert_weight. Non-empty
			// weights are compared as integers, and a non-numeric one throws
			// NumberFormatException. Entries with an empty weight sort after weighted ones.
			Collections.sort(userInfo.life_advert_img_path, new Comparator() {  //按照advert_weight排序

				@Override
				public int compare(Object lhs, Object rhs) {
					PropertyAdvertImgPath obj1 = (PropertyAdvertImgPath)lhs;
					PropertyAdvertImgPath obj2 = (PropertyAdvertImgPath)rhs;
					boolean empty1 = obj1.advert_weight.equals("");
					boolean empty2 = obj2.advert_weight.equals("");
					if(!empty1 && !empty2) {
						// For example, weights "3" and "10" compare as -7, so "3" comes first.
						return Integer.valueOf(obj1.advert_weight) - Integer.valueOf(obj2.advert_weight);
					}else {
						return empty1 == empty2 ? 0 : (empty1 ? 1 : -1);
					}
				}
			}); 
		}
		// A null advert list still yields an empty URL list. initRollViewPager then runs with no
		// dots and no images.
		ArrayList<String> urlList = new ArrayList<String>();
		if (userInfo.life_advert_img_path != null) {
			for (PropertyAdvertImgPath picurl : userInfo.life_advert_img_path) {
				urlList.add(picurl.advert_img_path);
			}
		}
		initRollViewPager(urlList);
	}
	
	public void getRegistorNum() {
	}
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (mViewPager == null) {
			return;
		}
		if (!hidden) {
			mViewPager.startRoll();
		} else {
			mViewPager.stopRoll();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// The isHidden checks keep pause and resume from restarting a banner that onHiddenChanged
		// has stopped.
		if (mViewPager != null && !isHidden()) {
			mViewPager.stopRoll();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mViewPager != null && !isHidden()) {
			mViewPager.startRoll();
		}
	}
	/**
	 * Pages are a fixed list of prebuilt views. instantiateItem adds the stored view and returns
	 * it as the page key, which isViewFromObject compares by identity. destroyItem only detaches
	 * the view, so the same view is added again on return.
	 */
	class ViewpagerAdapter extends PagerAdapter {

		private List<View> data;
		public ViewpagerAdapter(List<View> data) {
			this.data = data;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(data.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = data.get(position);
			container.addView(view);
			return view;
		}

	}
	/**
	 * The first page inflates its own grid, while the second is inflated here and then filled. The
	 * indicator is bound only after the pager has its adapter.
	 */
	private void initViewpager() {
		List<View> data = new ArrayList<View>();
		data.add(initGridViewPage1());
		GridView mGridView= (GridView) LayoutInflater.from(mContext).inflate(R.layout.gridview, null);
		initGridView2(mGridView);
		data.add(mGridView);
		ViewpagerAdapter adapter = new ViewpagerAdapter(data);
		mWrapViewPager.setAdapter(adapter);
		mIndicator.setViewPager(mWrapViewPager);
	}
	
	//========点击事件========
	@OnClick({ R.id.imgBtn01, R.id.imgBtn02,R.id.imgBtn03,R.id.imgBtn04,R.id.imgBtn05,R.id.imgBtn06,R.id.imgBtn07})
	public void btnClick(View view) {
		// Each of the seven buttons maps to its own number, e.g. imgBtn04 gives type 4. An
		// unmatched id keeps 0 and still launches the activity.
		int type = 0;
		Intent intent= null;
		switch (view.getId()) {
		case R.id.imgBtn01:
			type = 1;
			break;
		case R.id.imgBtn02:
			type = 2;
			break;
		case R.id.imgBtn03:
			type = 3;
			break;
		case R.id.imgBtn04:
			type = 4;
			break;
		case R.id.imgBtn05:
			type = 5;
			break;
		case R.id.imgBtn06:
			type = 6;
			break;
		case R.id.imgBtn07:
			type = 7;
			break;
		default:
			break;
		}

		intent = new Intent(mContext, ImageViewActivity.class);
		intent.putExtra("type", type);
		startActivity(intent);
	}
	
	@Override
	public String getFragmentName() {
		return null;
	}
}
