/*
 * Builds the personal-center screen: a header scaled to screen width with avatar, name and
 * address, three shortcut entries that carry count badges, and a vertical menu of ten rows built
 * from parallel icon and label arrays. Lifecycle order matters: onCreateView inflates and injects
 * views, onActivityCreated sizes the header, builds the menu and creates the image getter, and
 * every onResume posts a user-center request whose success callback shows points with an inline
 * coin icon and updates the badges. Menu rows use their array index as view id, which onClick
 * switches on. The fragment stays on the EventBus from onCreate to onDestroy and refreshes name
 * and address when a matching string event arrives.
 */
package com.dalritor.whwyt.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources.NotFoundException;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Html.ImageGetter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalritor.app.R;
import com.dalritor.whwyt.activity.AccountManageActivity;
import com.dalritor.whwyt.activity.CarPoolTypeActivity;
import com.dalritor.whwyt.activity.ComplaintListActivity;
import com.dalritor.whwyt.activity.GoodsBarterTypeActivity;
import com.dalritor.whwyt.activity.HouseServiceListActivity;
import com.dalritor.whwyt.activity.LifeShoppingCartActivity;
import com.dalritor.whwyt.activity.ManagerMailBoxListActivity;
import com.dalritor.whwyt.activity.MyOrderActivity;
import com.dalritor.whwyt.activity.PasswordUpdateUI;
import com.dalritor.whwyt.activity.PersonCenterMoreActivity;
import com.dalritor.whwyt.activity.PersonalInfoSettingUI;
import com.dalritor.whwyt.activity.PersonalNoticeListActivity;
import com.dalritor.whwyt.activity.RepairsListActivity;
import com.dalritor.whwyt.application.CustomApplication;
import com.dalritor.whwyt.bean.UserCenterBean;
import com.dalritor.whwyt.bean.UserInfo;
import com.dalritor.whwyt.net.CommonURL;
import com.dalritor.whwyt.net.NetworkHelper;
import com.dalritor.whwyt.utils.CommUtils;
import com.dalritor.whwyt.utils.DensityUtil;
import com.dalritor.whwyt.utils.GsonUtils;
import com.dalritor.whwyt.view.BadgeView;
import com.dalritor.whwyt.view.CircleImageView;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalCenterFragment extends BaseFragment implements
		OnClickListener {
	/** 投诉 **/
	View targetOrder;
	/** 在线商城购物车 **/
	View targetShopCart;
	/** 通知 **/
	View targetMessage;
	private BadgeView buyNumView;
	/**
	 * Turns the numeric src of an img tag into an 18dp square drawable for Html.fromHtml; assigned
	 * in onActivityCreated, which runs before the onResume-triggered request whose callback uses
	 * it.
	 */
	private ImageGetter imgGetter;
	View view;

	@ViewInject(R.id.lv_manage)
	private LinearLayout mLvManage;

	@ViewInject(R.id.rlShowAccountsManage)
	private RelativeLayout mRlAccountManage;

	@ViewInject(R.id.btn_my_shop_cart)
	private RelativeLayout mBtnRlShopCart;

	@ViewInject(R.id.btn_my_message)
	private RelativeLayout mBtnRlMyMessage;

	@ViewInject(R.id.btn_my_order)
	private RelativeLayout mBtnRlMyOrder;

	@ViewInject(R.id.pc_tv_interation)
	private TextView mPcTvInteration;

	@ViewInject(R.id.img_show_icon1)
	private ImageView mImgIcon1;

	@ViewInject(R.id.img_show_icon2)
	private ImageView mImgIcon2;

	@ViewInject(R.id.pc_iv_header_icon)
	private CircleImageView mImgShowImg;

	@ViewInject(R.id.pc_tv_username)
	private TextView mtvUserName;

	@ViewInject(R.id.pc_tv_addr)
	private TextView mtvAddr;

	@ViewInject(R.id.layout1)
	private RelativeLayout mRlTitle;

	@ViewInject(R.id.pc_tv_my_shop_cart)
	private TextView mtvShopCart;

	private View itemBar;

	/**
	 * Parallel to textArray: index i gives the icon and label of row i, and i also becomes that
	 * row's view id in onClick, so both arrays must keep the same length and order as the onClick
	 * cases.
	 */
	int[] picArray = new int[] { R.drawable.my_complaints, R.drawable.my_fix,
			R.drawable.my_mange_mobile, R.drawable.my_home_server, R.drawable.my_car, R.drawable.my_change,
			R.drawable.my_setting, R.drawable.my_passwd, R.drawable.my_more, R.drawable.my_login_out };
	private String textArray[] = new String[] { "我的投诉", "我的报修", "经理热线", "家政服务",
			"邻里拼车", "物品交换", "个人设置", "密码修改", "更多", "退出登录" };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		System.out.println("onCreateView");
		view = getViews(inflater, R.layout.main_personal_center, container,
				false, 1);
		setTitle("个人中心");
		// Fills the @ViewInject fields and binds btnClick from the inflated view; every later use
		// of those fields depends on this running first.
		ViewUtils.inject(this, view);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		System.out.println("onActivityCreated");
		// 完成初始化,activity创建完毕
		initTitleView();
		initView();

		imgGetter = new ImageGetter() {

			@Override
			public Drawable getDrawable(String source) {
				// The src attribute is read as a resource id; getHttp only emits the coin
				// drawable's id here.
				int id = Integer.parseInt(source);
				Drawable d = null;

				try {
					d = mContext.getResources().getDrawable(id);
					// Html image spans draw using the drawable's bounds, so without them the icon
					// would not get its 18dp size.
					d.setBounds(0, 0, DensityUtil.dip2px(mContext, 18),
							DensityUtil.dip2px(mContext, 18));
				} catch (NotFoundException e) {
					e.printStackTrace();
					// A missing resource yields an empty drawable so the points text still
					// renders.
					d = new BitmapDrawable();
				}
				return d;
			}
		};

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Registration here pairs with unregister in onDestroy, so events reach the fragment for
		// its whole lifetime.
		EventBus.getDefault().register(this);// 注册事件管理器
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		// Runs on every resume so points and badges refresh after returning from other screens.
		getHttp();
		if (!"".equals(CustomApplication.getUserinfo(mContext).head_pic_path)) {
			ImageLoader.getInstance().displayImage(
					CustomApplication.getUserinfo(mContext).head_pic_path,
					mImgShowImg);
		}
		super.onResume();
	}

	private void initTitleView() {

		targetOrder = view.findViewById(R.id.pc_tv_complaint);
		targetShopCart = view.findViewById(R.id.pc_tv_my_shop_cart);
		targetMessage = view.findViewById(R.id.pc_tv_my_message);

		// 适配
		LayoutParams rlTitle = (LayoutParams) mRlTitle.getLayoutParams();
		// Sizes come from a 640-wide design scaled to the screen with integer math: on a 1080px
		// screen the header is 1080*220/640 = 371px tall, the avatar 1080*140/640 = 236px, and
		// each 30/640 margin 50px.
		rlTitle.width = SCREEN_WIDTH;
		rlTitle.height = SCREEN_WIDTH * 220 / 640;
		mRlTitle.setLayoutParams(rlTitle);

		LayoutParams imgHead = (LayoutParams) mImgShowImg.getLayoutParams();
		imgHead.width = SCREEN_WIDTH * 140 / 640;
		imgHead.height = SCREEN_WIDTH * 140 / 640;
		imgHead.topMargin = SCREEN_WIDTH * 30 / 640;
		imgHead.leftMargin = SCREEN_WIDTH * 30 / 640;
		mImgShowImg.setLayoutParams(imgHead);

		LayoutParams userName = (LayoutParams) mtvUserName.getLayoutParams();
		userName.topMargin = SCREEN_WIDTH * 60 / 640;
		userName.leftMargin = SCREEN_WIDTH * 30 / 640;
		mtvUserName.setLayoutParams(userName);

		LayoutParams userAddr = (LayoutParams) mtvAddr.getLayoutParams();
		userAddr.topMargin = SCREEN_WIDTH * 20 / 640;
		mtvAddr.setLayoutParams(userAddr);

		LayoutParams rlManage = (LayoutParams) mRlAccountManage
				.getLayoutParams();
		rlManage.bottomMargin = SCREEN_WIDTH * 30 / 640;
		mRlAccountManage.setLayoutParams(rlManage);

		// The avatar is only requested when a non-empty path is stored; otherwise the layout's
		// default image stays.
		if (!"".equals(CustomApplication.getUserinfo(mContext).head_pic_path)) {
			ImageLoader.getInstance().displayImage(
					CustomApplication.getUserinfo(mContext).head_pic_path,
					mImgShowImg);
		}
		mtvUserName.setText(CommUtils.decode(CustomApplication.getUserinfo(
				mContext).user_name));
		mtvAddr.setText(CommUtils.decode(CustomApplication.getUserinfo(
				mContext).address));
	}

	BadgeView shopCartBadge, messageBadge, orderBadge;

	/**
	 * For each count, any string other than "0" shows a badge that is created once and reused; "0"
	 * hides an existing badge without discarding it. Example: order_count "3" creates and shows
	 * "3", a later "0" hides it, and a later "5" reuses the same badge.
	 */
	private void initBadge(UserCenterBean userCenterBean) {
		if (!"0".equals(userCenterBean.order_count)) {
			if (orderBadge == null) {
				// The order badge is attached to the complaint entry view found in initTitleView.
				orderBadge = new BadgeView(mContext, targetOrder);
				orderBadge.setTextSize(8);
			}
			orderBadge.setText(userCenterBean.order_count);
			orderBadge.show();
		} else {
			if (orderBadge != null)
				orderBadge.hide();
		}

		if (!"0".equals(userCenterBean.shop_count)) {
			if (shopCartBadge == null) {
				shopCartBadge = new BadgeView(mContext, targetShopCart);
				shopCartBadge.setTextSize(8);
			}
			shopCartBadge.setText(userCenterBean.shop_count);
			shopCartBadge.show();
		} else {
			if (shopCartBadge != null)
				shopCartBadge.hide();
		}

		if (!"0".equals(userCenterBean.mynews_count)) {
			if (messageBadge == null) {
				messageBadge = new BadgeView(mContext, targetMessage);
			}
			messageBadge.setText(userCenterBean.mynews_count);
			messageBadge.setTextSize(8);
			messageBadge.show();
		} else {
			if (messageBadge != null)
				messageBadge.hide();
		}

	}

	/**
	 * 获取个人数据信息
	 **/
	private void getHttp() {
		// The request body carries the user id and the device id.
		UserInfo info = CommUtils.getUserInfo(mContext);
		JSONObject joParams = new JSONObject();
		try {
			joParams.put("userid", info.user_id);
			joParams.put("uuid", CommUtils.getDeviceId(mContext));
			NetworkHelper helper = new NetworkHelper(mContext, joParams,
					CommonURL.getUserCenter) {
				@Override
				public void onLoadDataSucc(String response)
						throws JSONException {
					JSONObject jobject = new JSONObject(response);
					UserCenterBean userCenterBean = GsonUtils.jsonToBean(
							jobject.toString(), UserCenterBean.class);
					// Builds HTML whose img src is the coin drawable's id, resolved by imgGetter,
					// so points of 120 render as the icon, a space, then 积分:120.
					mPcTvInteration.setText(Html.fromHtml("<img src='"
							+ com.dalritor.whwyt.R.drawable.coin_sample + "'/>&nbsp;积分:"
							+ userCenterBean.points, imgGetter, null));
					// Badges are refreshed on each successful response, replacing counts from the
					// previous resume.
					initBadge(userCenterBean);
				}

			};
			// No progress dialog and an empty prompt keep this per-resume refresh silent.
			helper.setShowProgressDialog(false);
			helper.setPromptMess("");
			helper.post();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void initView() {
		for (int i = 0; i < picArray.length; i++) {
			// Each row is inflated without a parent; rows that get no explicit params below
			// receive LinearLayout's defaults from addView.
			itemBar = LayoutInflater.from(mContext).inflate(
					R.layout.item_personal_manage, null);

			RelativeLayout layout = (RelativeLayout) itemBar
					.findViewById(R.id.rl_item_manage);

			ImageView img = (ImageView) itemBar.findViewById(R.id.img);
			TextView tvText = (TextView) itemBar
					.findViewById(R.id.pc_tv_account);

			img.setImageResource(picArray[i]);
			tvText.setText(textArray[i]);

			// Ids 0 through 9 match the cases in onClick; they only carry meaning inside this
			// listener.
			itemBar.setId(i);
			itemBar.setOnClickListener(this);

			// A 20dp top margin on rows 3, 6, 8 and 9 splits the menu into groups: rows 0–2, 3–5,
			// 6–7, 8, and 9.
			if (i == 3 || i == 6 || i == 8 || i == 9) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				params.topMargin = DensityUtil.dip2px(mContext, 20);
				itemBar.setLayoutParams(params);

			}

			mLvManage.addView(itemBar);
		}
	}

	/**
	 * Handles the header and shortcut views bound by ViewUtils; the generated menu rows go to
	 * onClick instead.
	 */
	@OnClick({ R.id.rlShowAccountsManage, R.id.btn_my_order,
			R.id.btn_my_shop_cart, R.id.btn_my_message })
	public void btnClick(View v) {
		switch (v.getId()) {
		case R.id.rlShowAccountsManage:
			startActivity(new Intent(mContext, AccountManageActivity.class));
			break;

		case R.id.btn_my_order:
			startActivity(new Intent(mContext, MyOrderActivity.class));
			break;

		case R.id.btn_my_shop_cart:
			startActivity(new Intent(mContext, LifeShoppingCartActivity.class));
			break;

		case R.id.btn_my_message:
			Intent it = new Intent(mContext, PersonalNoticeListActivity.class);
			startActivity(it);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {

		// Dispatches on the index assigned in initView, so case numbers follow the array order.
		switch (v.getId()) {
		case 0:
			startToActivity(ComplaintListActivity.class);
			break;
		case 1:
			startToActivity(RepairsListActivity.class);
			break;
		case 2:
			startToActivity(ManagerMailBoxListActivity.class);
			break;
		case 3:
			startToActivity(HouseServiceListActivity.class);
			break;
		case 4:
			Intent itCarpool = new Intent(mContext, CarPoolTypeActivity.class);
			startActivity(itCarpool);
			break;
		case 5:
			Intent itBarterer = new Intent(mContext,
					GoodsBarterTypeActivity.class);
			startActivity(itBarterer);
			break;
		case 6:
			startToActivity(PersonalInfoSettingUI.class);
			break;
		case 7:
			startToActivity(PasswordUpdateUI.class);
			break;
		case 8:
			startToActivity(PersonCenterMoreActivity.class);
			break;
		case 9:
			// Case 9 falls into default, which only breaks.
			showLoginoutDialog();
		default:
			break;
		}
	}

	/**
	 * 显示退出dialog
	 * */
	private void showLoginoutDialog() {
		// The dialog is tied to the hosting activity and uses the floating style with a custom
		// enter and exit animation.
		final Dialog dialog = new Dialog(getActivity(), R.style.dialogFloating);
		dialog.setContentView(R.layout.dialog_login_out);
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		Button btnOK = (Button) window.findViewById(R.id.btn_ok);
		Button btnCancel = (Button) window.findViewById(R.id.btn_cancel);
		btnOK.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is dismissed before CommUtils.logout runs.
				dialog.dismiss();
				CommUtils.logout(mContext);
			}
		});

		btnCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();

	}

	/**
	 * 收到通知后刷新用户名和地址
	 */
	public void onEventMainThread(String falg) {
		// Only the string "PersonalCenterFragment" triggers a refresh; other string events on the
		// bus are ignored. Name and address are reread from CustomApplication so edits made
		// elsewhere show up.
		if ("PersonalCenterFragment".equals(falg)) {
			mtvAddr.setText(CommUtils.decode(CustomApplication.getUserinfo(
					mContext).address));
			mtvUserName.setText(CommUtils.decode(CustomApplication.getUserinfo(
					mContext).user_name));
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate so the bus drops its reference to this fragment.
		EventBus.getDefault().unregister(this);// 注销事件管理器
	};
}
