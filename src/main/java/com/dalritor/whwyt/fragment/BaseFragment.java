/*
 * Base fragment that wraps each screen's content layout in a vertical LinearLayout, with an
 * optional title bar on top whose colors and back icon come from three parallel arrays indexed by
 * a version type. onCreate stores the host activity in mContext, and getViews, the dialogs and the
 * back handling all rely on it, so they must run after onCreate. getViews must build the title bar
 * before the title setters are called. Clicks on the left icon or left text hide the keyboard and
 * then either show a leave-confirmation dialog or finish the host activity. Lifecycle callbacks
 * log each step and report page start and end to Umeng analytics.
 */
package com.dalritor.whwyt.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalritor.app.R;
import com.dalritor.whwyt.utils.L;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseFragment extends Fragment {
	/**
	 * 左边按钮
	 */
	public static final int LEFT_BUTTON = 1;
	/**
	 * 右边按钮
	 */
	public static final int RIGHT_BUTTON = 2;
	/**
	 * 上下文
	 */
	public FragmentActivity mContext;
	/**
	 * 标题栏左边按钮
	 */
	protected ImageView leftButton;
	/**
	 * 标题栏右边按钮
	 */
	protected Button rightButton;
	/**
	 * 标题栏左边文字
	 */
	private TextView leftText;
	/**
	 * 标题栏layout
	 */
	protected RelativeLayout titleLayout;
	/**
	 * 标题栏标题
	 */
	private TextView titleView;
	/**
	 * 广告的类型
	 */
	protected String adType = null;

	private String title;
	/**
	 * 版本类型
	 */
	protected int versionType;
	/**
	 * 标题栏背景色
	 */
	int[] bgtitleColor = { Color.TRANSPARENT, 0xffffffff, 0xff2599FA, 0xffF77C71 };
	/**
	 * 设置返回按钮的背景
	 */
    int[] leftBtnBg ={0,R.drawable.arrow_back,R.drawable.back_selector,R.drawable.back_selector};
	/**
	 * 设置title颜色
	 */
	int[] titleColor = { Color.TRANSPARENT, 0xffF77C71, 0xffffffff, 0xffffffff };

	/**
	 * Screen width in pixels, filled in onCreate from the display metrics; it stays 0 before that.
	 */
	public int SCREEN_WIDTH = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Captured once here; later inflation, dialogs and finish() calls go through this
		// reference.
		mContext = getActivity();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		SCREEN_WIDTH = dm.widthPixels;
        L.i(getClass().getSimpleName() + "---------->onCreate()");
	}

	/**
	 * The type argument indexes bgtitleColor, leftBtnBg and titleColor, so it must be 0 to 3 or
	 * initTitle throws. For example, type 2 gives a 0xff2599FA bar, the back_selector icon and a
	 * white title. versionType is only updated when a title bar is requested, so setTitleLeft
	 * otherwise uses the default 0.
	 */
	public View getViews(LayoutInflater inflater, int viewId, ViewGroup container, Boolean isExitTitled, final int type) {
		LinearLayout layout = new LinearLayout(mContext);
		layout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		// The same params object is reused for the content view below, so the content fills the
		// space left under the header.
		layoutParams.weight = 1;
		layout.setLayoutParams(layoutParams);
		if (isExitTitled) {
			// Inflated with a null root, so the header's own root layout params are dropped and
			// the WRAP_CONTENT params on the next line decide its height.
			View header = inflater.inflate(R.layout.fragment_titlebar, null);
			layout.addView(header, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			versionType = type;
			initTitle(header, type);
		}
		View view = inflater.inflate(viewId, container, false);
		layout.addView(view, layoutParams);
		// The listener returns false, so it never consumes a touch and events keep their normal
		// handling.
		layout.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		return layout;
	}

	/**
	 * 初始化标题栏
	 * 
	 * @param view
	 */
	protected void initTitle(View view, int type) {
		// If the header has no lyTitleBar, all title fields stay null. The setTitle overloads
		// check titleView, but setLeftText and setTitleLeftAndRight do not.
		titleLayout = (RelativeLayout) view.findViewById(R.id.lyTitleBar);
		if (titleLayout == null)
			return;
		titleLayout.setBackgroundColor(bgtitleColor[type]);
		titleView = (TextView) view.findViewById(R.id.titleText);
		rightButton = (Button) view.findViewById(R.id.titleSave);
		leftButton = (ImageView) view.findViewById(R.id.titleBack);
		leftText = (TextView) view.findViewById(R.id.title_left_text);
		leftButton.setImageResource(leftBtnBg[type]);
		titleView.setTextColor(titleColor[type]);
		if (rightButton != null) {
			// All three title controls start hidden; the setTitle overloads and setLeftText make
			// them visible again.
			rightButton.setVisibility(View.INVISIBLE);
			rightButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					handleTitleBarEvent(RIGHT_BUTTON);
				}
			});
		}
		if (leftButton != null) {
			leftButton.setVisibility(View.INVISIBLE);
			leftButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					handleLeftEvent(LEFT_BUTTON);
				}
			});
		}
		if (leftText != null) {
			leftText.setVisibility(View.INVISIBLE);
			leftText.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					handleLeftEvent(LEFT_BUTTON);

				}
			});
		}
	}

	/**
	 * 左边按钮及文字的监听
	 * 
	 * @param btnType
	 *            点击的按钮类型
	 */
	protected void handleLeftEvent(int btnType) {
		// Only LEFT_BUTTON is acted on; any other value is ignored.
		if (btnType == LEFT_BUTTON) {
			handleTitleBarLeftButtonEvent();
		}
	}

	/**
	 * 设置标题
	 * 
	 * @param title
	 *            标题
	 */
	protected void setTitle(String title) {
		if (titleView != null) {
			titleView.setText(title);
		}
	}

	/**
	 * 设置标题，同时显示左边返回按钮和右边添加按钮
	 * 
	 * @param title
	 *            标题
	 */
	protected void setTitleLeftAndRight(String title) {
		// measure(0, 0) passes an UNSPECIFIED spec, so the bar's natural height is known even
		// before layout. The right button becomes a square of height minus height/1.8: a 90px bar
		// gives 90 - 50 = 40px.
		ViewGroup.LayoutParams addParams = rightButton.getLayoutParams();
		titleLayout.measure(0, 0);
		int actiontTitleHeight = titleLayout.getMeasuredHeight();
		addParams.width = (int) (actiontTitleHeight - (actiontTitleHeight / 1.8));
		addParams.height = (int) (actiontTitleHeight - (actiontTitleHeight / 1.8));
		rightButton.setLayoutParams(addParams);
		setTitle(leftBtnBg[versionType], title, R.drawable.actionbar_add_icon);
	}

	/**
	 * 
	 * 功能描述：左侧带返回icon的标题
	 * 
	 * @param title
	 *            标题
	 */
	protected void setTitleLeft(String title) {
		setTitle(leftBtnBg[versionType], title);
	}

	/**
	 * 
	 * 功能描述：左侧文字
	 * 
	 * @param title
	 *            文字
	 */
	protected void setLeftText(String title) {
		// Needs a title bar built by getViews, because leftText is dereferenced without a null
		// check.
		leftText.setText(title);
		leftText.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置标题，同时显示右边按钮资源值
	 * 
	 * @param title
	 *            标题
	 * @param rightBtn
	 *            右边按钮资源id，-1表示不显示
	 */
	protected void setTitle(String title, int rightBtn) {
		if (titleView != null) {
			titleView.setText(title);
			// A value of -1 leaves the right button's visibility unchanged, hidden unless an
			// earlier call showed it.
			if (rightBtn != -1) {
				rightButton.setVisibility(View.VISIBLE);
				rightButton.setBackgroundResource(rightBtn);
			}
		}
	}

	/**
	 * 设置标题，同时显示左右两边按钮资源值
	 * 
	 * @param title
	 *            标题
	 * @param leftBtn
	 *            左边按钮资源id
	 * @param rightBtn
	 *            右边按钮资源id
	 */
	protected void setTitle(int leftBtn, String title, int rightBtn) {
		// The title is stored even when there is no title bar to display it.
		this.title = title;
		if (titleView != null) {
			titleView.setText(title);
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setBackgroundResource(rightBtn);
			leftButton.setVisibility(View.VISIBLE);
			leftButton.setImageResource(leftBtn);
		}
	}

	/**
	 * 
	 * 功能描述：设置有返回按钮的标题
	 * 
	 * @param title
	 *            标题
	 */
	protected void setTitle(int leftBtn, String title) {
		this.title = title;
		if (titleView != null) {
			titleView.setText(title);
			leftButton.setVisibility(View.VISIBLE);
			leftButton.setImageResource(leftBtn);
		}
	}

	/**
	 * 右边按钮事件的监听
	 * 
	 * @param btnType
	 *            点击的按钮类型
	 */

	protected void handleTitleBarEvent(int btnType) {
		// Right-button clicks from initTitle arrive here and go on to the overridable hook below.
		if (btnType == RIGHT_BUTTON) {
			handleTitleBarRightButtonEvent();
		}
	}

	/**
	 * Empty by default; subclasses override it to react to the right title button.
	 */
	protected void handleTitleBarRightButtonEvent() {

	}

	/**
	 * 左边按钮事件的处理：隐藏软键盘后提示或关闭页面
	 */
	protected void handleTitleBarLeftButtonEvent() {
		// Uses the left button's window token, so this path assumes the title bar was built.
		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive())
			imm.hideSoftInputFromWindow(leftButton.getWindowToken(), 0);
		// isShowDialogOnKeyBack returns false by default, so the activity is finished at once
		// unless a subclass opts in.
		if (isShowDialogOnKeyBack()) {
			showDialog();
		} else {
			// Finishes the whole host activity, not only this fragment.
			mContext.finish();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {

	}

	@Override
	public void onResume() {
		super.onResume();

		// Page start and end are keyed by the concrete subclass name, and the onResume/onPause
		// pair reports each visible period.
		MobclickAgent.onPageStart(getClass().getSimpleName());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
	                         @Nullable Bundle savedInstanceState) {

        L.i(getClass().getSimpleName() + "---------->onCreateView()");
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
        L.i(getClass().getSimpleName() + "---------->onViewCreated()");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
        L.i(getClass().getSimpleName() + "---------->onDestroyView()");
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
        L.i(getClass().getSimpleName() + "---------->onActivityCreated()");
	}

	public String getFragmentName() {
		return null;
	}

	/**
	 * 
	 * @return 返回时是否弹出确认对话框
	 */
	protected boolean isShowDialogOnKeyBack() {
		return false;
	}

	/**
	 * 
	 * @return 确认对话框的内容
	 */
	protected String getDialogContent() {
		// Default text for the leave dialog; subclasses override it to change the message.
		return "信息尚未保存，确认离开吗？";
	}

	/**
	 * 显示离开确认对话框，确认后关闭页面
	 */
	protected void showDialog() {
		// Confirming finishes the activity. The cancel callback is null, so cancelling only
		// dismisses the dialog.
		showDialog("提示", getDialogContent(), "确认", "取消", new OnClickListener() {

			@Override
			public void onClick(View v) {
				mContext.finish();
			}
		}, null);
	}

	/**
	 * 展示dialog
	 * 
	 * @param title
	 * @param content
	 * @param ok
	 * @param cancel
	 * @param okClick
	 * @param cancelClick
	 */
	protected void showDialog(String title, String content, String ok, String cancel, OnClickListener okClick,
			final OnClickListener cancelClick) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_login_out, null);
		TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
		TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
		Button btnOK = (Button) view.findViewById(R.id.btn_ok);
		Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);
		// With touchOutside false, neither the back key nor an outside touch closes the dialog. A
		// width of 1.0 means full screen width, and a height of 1.0 keeps the window's default
		// height.
		final Dialog dialog = showDialog(view, false, 1.0, 1.0, Gravity.CENTER, R.style.dialogFloating);
		tvTitle.setText(title);
		tvContent.setText(content);
		btnOK.setText(ok);
		btnCancel.setText(cancel);
		// Each button dismisses the dialog before running its callback; a null callback just
		// dismisses.
		btnOK.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (okClick != null)
					okClick.onClick(v);
			}
		});
		btnCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (cancelClick != null)
					cancelClick.onClick(v);
			}
		});
		dialog.show();
	}

	/**
	 * 
	 * 功能描述：用dialog显示view
	 * 
	 * @param view
	 * @param touchOutside
	 * @param width
	 * @param height
	 * @param gravity
	 */
	public Dialog showDialog(View view, boolean touchOutside, Double width, Double height, int gravity, int style) {
		/********** 动态设置Dialog的大小 **********************/
		final Dialog commentDialog = new Dialog(mContext, style);
		commentDialog.setContentView(view);
		Window dialogWindow = commentDialog.getWindow();
		dialogWindow.setBackgroundDrawableResource(android.R.color.transparent); // 屏蔽Dialog的黑色背景
		// One flag controls both cancelling with the back key and cancelling by touching outside.
		commentDialog.setCancelable(touchOutside);// 是否可按返回键取消
		commentDialog.setCanceledOnTouchOutside(touchOutside); // 是否触碰dialog之外的地方消失
		dialogWindow.setGravity(gravity);
		// 设置对话框大小
		final Activity activity = mContext;
		WindowManager m = activity.getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高度
		Window wm = dialogWindow;
		WindowManager.LayoutParams params = wm.getAttributes();
		// The width is a fraction of the display width: 1080px times 0.8 gives 864px. Both Double
		// arguments are unboxed, so they must not be null.
		params.width = (int) (d.getWidth() * width);
		// The height is a multiple of the computed width, not of the screen height: a width of 864
		// and a height of 0.5 give 432px. Exactly 1 leaves the height as it is.
		if (height != 1)
			params.height = (int) (params.width * height);
		wm.setAttributes(params);
		/************** end ************************************/
		return commentDialog;
	}

	/**
	 * 主要用于backkey返回的监听
	 * 
	 * @param keyCode
	 * @param event
	 * @return
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Shows the leave dialog for any key code, whatever isShowDialogOnKeyBack returns.
		// Fragments get no key callbacks, so this runs only when the host activity forwards the
		// event.
		showDialog();
		return false;
	}

	/**
	 * 打开新的Activity
	 */
	public void startToActivity(Class<?> toActi) {
		// Uses mContext as the intent's context, so it must be called after onCreate.
		Intent intent = new Intent(mContext, toActi);
		startActivity(intent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

        L.i(getClass().getSimpleName() + "---->onDestroy()");
	}
}
