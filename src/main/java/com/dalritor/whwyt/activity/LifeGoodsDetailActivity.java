/*
 * Shows one product passed in the launching intent under "data": an auto-rolling picture pager
 * built from its '#'-separated photo paths, its shop, name and price, and a review list fetched
 * from the server. A quantity stepper feeds both the add-to-cart request and the buy-now screen.
 * When the add-to-cart post succeeds, a red dot flies from the tapped button to the cart icon on a
 * transparent layer added over the window, and each finished flight raises the badge count on the
 * cart icon by one. The review list is shared by the fetch callback, the review screen's result
 * and the show-more link, and opening the cart resets the badge.
 */
package com.dalritor.whwyt.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.dalritor.app.R;
import com.dalritor.whwyt.adapter.AppraiseAdapter;
import com.dalritor.whwyt.application.CustomApplication;
import com.dalritor.whwyt.bean.DishInfoListBean;
import com.dalritor.whwyt.bean.DishInfoListBean.ProductInfo.DishInfoList;
import com.dalritor.whwyt.bean.ReviewInfoListBean;
import com.dalritor.whwyt.bean.ReviewInfoListBean.ApprReviewInfoList;
import com.dalritor.whwyt.bean.UserInfo;
import com.dalritor.whwyt.net.CommonURL;
import com.dalritor.whwyt.net.NetworkHelper;
import com.dalritor.whwyt.utils.BitmapTools;
import com.dalritor.whwyt.utils.CommUtils;
import com.dalritor.whwyt.utils.GsonUtils;
import com.dalritor.whwyt.view.BadgeView;
import com.dalritor.whwyt.view.MyListView;
import com.dalritor.whwyt.view.RollViewPager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LifeGoodsDetailActivity extends BaseActivity {
	@ViewInject(R.id.tv_show_shop_name)
	private TextView tvShopInfo;
	@ViewInject(R.id.tv_show_goods_type_name)
	private TextView tvGoodsInfoName;
	@ViewInject(R.id.tv_price)
	private TextView tvPrice;
	@ViewInject(R.id.btn_show_more)
	private TextView btnShowMore;
	@ViewInject(R.id.btn_add_buy_car)
	private Button btnAddShopCar;
	@ViewInject(R.id.tv_appraisal_btn)
	private TextView tvApprBtn;
	@ViewInject(R.id.lv_show_appralsal)
	private MyListView lvShowAppralsal;
	private AppraiseAdapter adapter;
	@ViewInject(R.id.rl_top_picture)
	private RelativeLayout rlTopPicture;
	@ViewInject(R.id.ll_show_shopping_cart)
	private LinearLayout llBtnShopingCart;
	@ViewInject(R.id.ll_show_shopping_bag)
	private LinearLayout llBtnShopingBag;
	@ViewInject(R.id.img_shop_cart)
	private ImageView imgShopCart;
	private ViewGroup anim_mask_layout;
	@ViewInject(R.id.ll_viewpager_lazy)
	private LinearLayout mViewPagerLay; //图片广告
	@ViewInject(R.id.btn_num_add)
	private Button btnNumAdd;
	@ViewInject(R.id.btn_num_sub)
	private Button btnNumSub;
	@ViewInject(R.id.tv_num_text)
	private TextView tvNumText;
	/**
	 * Request code matched in onActivityResult to pick up the text written on the review screen.
	 */
	private static final int GOODS_APPRAISAL = 0X01;// 订餐页面进入评价
	private Context context;
	private RollViewPager mViewPager;
	private ArrayList<View> pointList;
	private ImageView buyImg;
	/**
	 * Count shown in the cart badge; it rises once per finished fly animation and goes back to 0
	 * when the cart screen is opened.
	 */
	private int buyNum = 0;
	private BadgeView buyNumView;
	private String GET_TYPE_NORMAL = "default";
	/**
	 * Filled by the add-to-cart click before the request is posted and read later by the success
	 * callback, so the dot starts from where the button was when tapped.
	 */
	int[] start_location = new int[2];// 一个整型数组，用来存储按钮的在屏幕的X、Y坐标
	DishInfoListBean.ProductInfo.DishInfoList dishInfo;
	/**
	 * Starts empty so the show-more click and onActivityResult have a list before the fetch
	 * returns; the fetch callback replaces it with the server's list, which may be null.
	 */
	List<ApprReviewInfoList> cReviewInfoList = new ArrayList<ApprReviewInfoList>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_detail, false, true, 1);
		ViewUtils.inject(this);
		setTitle("商品详情");
		context = this;
		// Every later step reads fields of this product, so the intent must carry it.
		dishInfo = (DishInfoList) getIntent().getSerializableExtra("data");
		// The badge is anchored to the cart icon, which is also the target of the fly animation.
		buyNumView = new BadgeView(mContext, imgShopCart);
		buyNumView.setTextColor(Color.WHITE);
		buyNumView.setBackgroundColor(Color.RED);
		buyNumView.setTextSize(12);
		getImgurl(dishInfo);
		initViewData(dishInfo);
		adapter = new AppraiseAdapter(context);
		lvShowAppralsal.setAdapter(adapter);
		httpGetAppralsal(dishInfo);
		btnNumSub.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The quantity lives only as the text of tvNumText: "3" becomes "2", while at "1"
				// a toast is shown instead, so it never drops below 1.
				int tmp = Integer.parseInt(tvNumText.getText().toString()
						.trim());
				if (tmp > 1) {
					tvNumText.setText(--tmp + "");
				} else {
					Toast.makeText(mContext, "最小单位为1", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
		btnNumAdd.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				int tmp = Integer.parseInt(tvNumText.getText().toString()
						.trim());
				// No upper bound is applied; "3" simply becomes "4".
				tvNumText.setText(++tmp + "");
			}
		});
	}

	/**
	 * Posts user id, device id, product id and firm id with operate_type "default" and empty time
	 * bounds to the review endpoint; on success the parsed list replaces cReviewInfoList and is
	 * handed to the adapter.
	 */
	private void httpGetAppralsal(DishInfoList dishInfo) {
		final UserInfo info = CommUtils.getUserInfo(this.mContext);
		JSONObject joParams = new JSONObject();
		try {
			joParams.put("userid", info.user_id);
			joParams.put("uuid", CommUtils.getDeviceId(this.mContext));
			joParams.put("dishid", dishInfo.id);
			joParams.put("firmid", dishInfo.c_firm_id);
			joParams.put("operate_type", GET_TYPE_NORMAL);
			joParams.put("start_time", "");
			joParams.put("end_time", "");
			NetworkHelper helper = null;
			helper = new NetworkHelper(mContext, joParams,
					CommonURL.getReviewInfoList) {

				@Override
				public void onLoadDataSucc(String response)
						throws JSONException {
					JSONObject jsonResponse = new JSONObject(response);
					ReviewInfoListBean reviewInfoListBean = GsonUtils.jsonToBean(
							jsonResponse.toString(), ReviewInfoListBean.class);
					cReviewInfoList = reviewInfoListBean.cReviewInfoList;
					adapter.setData(cReviewInfoList,1);
					// The show-more link appears only past five reviews, e.g. six entries make it
					// visible; nothing here hides it again.
					if (null != cReviewInfoList
							&& cReviewInfoList.size() > 5) {
						btnShowMore.setVisibility(View.VISIBLE);
					}
				}
			};
			helper.setPromptMess("");
			helper.post();
		} catch (JSONException e) {
			// If building the parameters fails, only a toast is shown and no request is posted.
			Toast.makeText(this.mContext, "catch", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}

	private void initViewData(DishInfoList dishInfo) {
		tvShopInfo.setText(CommUtils.decode(dishInfo.c_firm_name));
		tvGoodsInfoName.setText(CommUtils.decode(dishInfo.name));
		tvPrice.setText(dishInfo.money);
	}

	public void getImgurl(DishInfoList dish) {
		// "a.jpg#b.jpg" gives two pager pages; a path without '#' gives one.
		String[] advPicArray = dish.photo_max_path.split("#");
		ArrayList<String> urlList = new ArrayList<String>();
		for (int i = 0; i < advPicArray.length; i++) {
			urlList.add(advPicArray[i]);
		}
		initRollViewPager(urlList);
	}

	private void initRollViewPager(ArrayList<String> urlList) {
		int displayWidth = getResources().getDisplayMetrics().widthPixels;
		LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) rlTopPicture
				.getLayoutParams();
		// Makes the picture area square: its height is set to the screen width, e.g. 1080 px wide
		// gives 1080 px tall. The cast requires rlTopPicture's parent to be a LinearLayout.
		params.height = displayWidth;
		rlTopPicture.setLayoutParams(params);
		mViewPager = new RollViewPager(mContext, pointList,
				BitmapTools.options_details_picture, R.drawable.point_focured,
				R.drawable.point_nomal, new RollViewPager.OnPagerClickCallback() {

					@Override
					public void onPagerClick(int position) {

					}
				});
		mViewPager.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mViewPager.setUriList(urlList);
		mViewPager.startRoll();
		// Clears the container so only this pager is shown in it.
		mViewPagerLay.removeAllViews();
		mViewPagerLay.addView(mViewPager);
	}

	@Override
	protected void handleTitleBarLeftButtonEvent() {
		super.handleTitleBarLeftButtonEvent();
		finish();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Rolling stops while the screen is hidden and restarts in onResume.
		if (mViewPager != null) {
			mViewPager.stopRoll();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mViewPager != null) {
			mViewPager.startRoll();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mViewPager != null) {
			mViewPager.stopRoll();
		}
	}

	@OnClick({ R.id.btn_add_buy_car, R.id.tv_appraisal_btn, R.id.btn_show_more,
			R.id.ll_show_shopping_cart, R.id.ll_show_shopping_bag })
	public void click(View view) {
		switch (view.getId()) {
		case R.id.btn_add_buy_car:// 添加到购物车
			// The button's window position must be stored before the request, since the success
			// callback uses it to start the animation.
			view.getLocationInWindow(start_location);
			httpAddShoppingCart();
			break;
		case R.id.tv_appraisal_btn:// 评价
			Intent appraisalIntent = new Intent(this,
					LifeShoppingApprActivity.class);
			// Type "1" and the product go to the review screen; its result is added to the list in
			// onActivityResult.
			appraisalIntent.putExtra("type", "1");
			appraisalIntent.putExtra("info", dishInfo);
			startActivityForResult(appraisalIntent, GOODS_APPRAISAL);
			break;
		case R.id.btn_show_more://查看更多
			Intent commentIntent = new Intent(this,
					CommentActivity.class);
			commentIntent.putExtra("dishInfo", dishInfo);
			// Passes the create_time of the last entry in the current review list to the comment
			// screen.
			commentIntent.putExtra("time",
					cReviewInfoList.get(cReviewInfoList.size() - 1).create_time);
			startActivity(commentIntent);
			break;
		case R.id.ll_show_shopping_cart:
			Intent intent = new Intent(LifeGoodsDetailActivity.this,
					LifeShoppingCartActivity.class);
			startActivity(intent);
			// Opening the cart clears the badge count and hides the badge.
			buyNum = 0;
			buyNumView.hide();
			break;
		case R.id.ll_show_shopping_bag://立即购买
			Intent orderIntent = new Intent(LifeGoodsDetailActivity.this,
					LifeOrderRightNowActivity.class);
			orderIntent.putExtra("info",dishInfo);
			// Quantity is passed as the stepper's text, not as a number.
			orderIntent.putExtra("count",tvNumText.getText().toString().trim());
			startActivity(orderIntent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == GOODS_APPRAISAL && resultCode == RESULT_OK) {
			// Builds a local review entry from the returned text, the current user's name and head
			// picture, and the present time as "yyyy-MM-dd HH:mm:ss".
			String comment = data.getExtras().getString("result");
			UserInfo userInfo = CommUtils.getUserInfo(mContext);
			ApprReviewInfoList apprInfo = new ApprReviewInfoList();
			apprInfo.content = comment;
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			apprInfo.create_time = String.valueOf(df.format(new Date()));
			apprInfo.user_name = userInfo.user_name;
			apprInfo.head_pic_path = CustomApplication.getUserinfo(mContext).head_pic_path;
			if(null==cReviewInfoList||cReviewInfoList.size()==0){
				cReviewInfoList = new ArrayList<ApprReviewInfoList>();
				cReviewInfoList.add(apprInfo);
			}else{
				// The new review goes first; e.g. a list of five becomes six with it at index 0,
				// which also makes show-more visible.
				cReviewInfoList.add(0,apprInfo);
			}
			adapter.setData(cReviewInfoList,1);
			if(cReviewInfoList.size()>5){
				btnShowMore.setVisibility(View.VISIBLE);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/*
	 * 添加到购物车网络请求
	 */
	private void httpAddShoppingCart() {
		// Posts user, device, firm and product ids plus the stepper text as "copy" to the
		// add-to-cart endpoint; only the success callback starts the fly animation.
		final UserInfo info = CommUtils.getUserInfo(this.mContext);
		JSONObject joParams = new JSONObject();
		try {
			joParams.put("userid", info.user_id);
			joParams.put("uuid", CommUtils.getDeviceId(this.mContext));
			joParams.put("firmid", dishInfo.c_firm_id);
			joParams.put("dishid", dishInfo.id);
			joParams.put("copy", tvNumText.getText().toString().trim());
			NetworkHelper helper = new NetworkHelper(mContext, joParams,
					CommonURL.getAddShoppingInfo) {
				@Override
				public void onLoadDataSucc(String response)
						throws JSONException {
					// A fresh dot view is made for each successful add, so several flights can run
					// at once.
					buyImg = new ImageView(mContext);
					buyImg.setImageResource(R.drawable.sign_red);
					setAnim(buyImg, start_location);
				}
			};
			helper.setPromptMess("");
			helper.post();
		} catch (JSONException e) {
			Toast.makeText(this.mContext, "catch", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}
	private ViewGroup createAnimLayout() {
		// Adds a full-window transparent LinearLayout to the decor view so the dot can travel over
		// all other content; a new layer is added on each call.
		ViewGroup rootView = (ViewGroup) this.getWindow().getDecorView();
		LinearLayout animLayout = new LinearLayout(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		animLayout.setLayoutParams(lp);
		animLayout.setId(Integer.MAX_VALUE);
		animLayout.setBackgroundResource(android.R.color.transparent);
		rootView.addView(animLayout);
		return animLayout;
	}

	private View addViewToAnimLayout(final ViewGroup vg, final View view,int[] location) {
		// Places the view with margins equal to the stored window coordinates, so inside the
		// full-window layer it sits where the button was; the same view is returned.
		int x = location[0];
		int y = location[1];
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = x;
		lp.topMargin = y;
		view.setLayoutParams(lp);
		return view;
	}

	private void setAnim(final View v, int[] start_location) {
		anim_mask_layout = null;
		anim_mask_layout = createAnimLayout();
		anim_mask_layout.addView(v);// 把动画小球添加到动画层
		final View view = addViewToAnimLayout(anim_mask_layout, v, start_location);
		int[] end_location = new int[2];// 这是用来存储动画结束位置的X、Y坐标
		imgShopCart.getLocationInWindow(end_location);// 购物车图标的位置

		// 计算位移
		int endX = end_location[0] - start_location[0] + 40;// 动画位移的X坐标
		// Offsets are relative to the start point: with the button at (200, 900) and the cart at
		// (600, 100), endX = 600 − 200 + 40 = 440 and endY = 100 − 900 = −800, so the dot moves
		// right and up.
		int endY = end_location[1] - start_location[1];// 动画位移的y坐标
		TranslateAnimation translateAnimationX = new TranslateAnimation(0,
				endX, 0, 0);
		translateAnimationX.setInterpolator(new LinearInterpolator());
		translateAnimationX.setRepeatCount(0);// 动画重复执行的次数
		translateAnimationX.setFillAfter(true);

		TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0,
				0, endY);
		// Steady horizontal motion combined with accelerating vertical motion bends the path into
		// a curve.
		translateAnimationY.setInterpolator(new AccelerateInterpolator());
		translateAnimationY.setRepeatCount(0);// 动画重复执行的次数
		translateAnimationX.setFillAfter(true);

		// Passing false lets each child keep its own interpolator; the 800 ms duration set on the
		// set applies to both children.
		AnimationSet set = new AnimationSet(false);
		set.setFillAfter(false);
		set.addAnimation(translateAnimationY);
		set.addAnimation(translateAnimationX);
		set.setDuration(800);// 动画的执行时间
		view.startAnimation(set);
		// 动画监听事件
		set.setAnimationListener(new AnimationListener() {
			// 动画的开始
			@Override
			public void onAnimationStart(Animation animation) {
				v.setVisibility(View.VISIBLE);
			}

			// 动画的结束
			@Override
			public void onAnimationEnd(Animation animation) {
				// At the end the dot is hidden and the badge shows the updated count, e.g. a third
				// finished flight shows "3".
				v.setVisibility(View.GONE);
				buyNum += 1;
				buyNumView.setText(buyNum + "");
				buyNumView.setBadgePosition(2);
				buyNumView.show();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});

	}
}
