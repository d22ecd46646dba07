/*
 * Base screen for the app's activities: it wraps each layout under an inflated title bar, styles
 * that bar by a type index, and routes title-bar clicks and the back key to overridable hooks or a
 * confirm-before-leaving dialog. onCreate records the activity in a shared static list, which
 * getLastTitle reads to find the previous screen's title. setContentView must run before any
 * setTitle call, because initTitle is what looks up the bar's views. onResume and onPause report
 * each screen, by simple class name, to Umeng analytics and JPush. Helpers also build sized
 * dialogs and an Html image getter for resource ids.
 */
package com.dalritor.whwyt.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.dalritor.app.R;
import com.dalritor.whwyt.utils.AppManager;
import com.dalritor.whwyt.utils.DensityUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedList;
import java.util.List;

public class BaseActivity extends FragmentActivity {
	public static final String LAST_TITLE = "lasttitle";
	protected static final int RESULT_SELECTED = 100;
	protected static final int DATA_REFRESHED = 101;
	public static final int LEFT_BUTTON = 1;
	public static final int RIGHT_BUTTON = 2;

	/**
	 * Kept in creation order: each activity appends itself in onCreate and removes itself in
	 * onDestroy, so the second-to-last entry is the screen beneath the newest one.
	 */
	public static List<Activity> sAllActivity = new LinkedList<Activity>();
	protected FragmentManager fm;
	protected Button rightButton;
	protected ImageView leftButton;
	protected TextView titleView;
	protected RelativeLayout titleBar;
	public Context mContext;
	protected InputMethodManager imm;
	protected LayoutInflater inflater;
	public LayoutInflater mLayoutInflater;
	protected String title;
	public static int SCREENWIDTH; // 屏幕宽度
	public static int SCREENHEIGHT; // 屏幕的高度
	protected String adType = null;
	/**
	 * The three arrays below are indexed by the type passed to initTitle, so type must be 0 to 3;
	 * any other value throws ArrayIndexOutOfBoundsException.
	 */
	int[] bgtitleColor = new int[] { 0x000000, 0xffffffff, 0xff2599fa, 0xfff77c71 };
			
	int[] leftBtnBg =new int[]{0x000000,R.drawable.arrow_back,R.drawable.back_selector,R.drawable.back_selector}; 
	int[] titleColor =new int[]{0x000000,0xfff77c71,0xffffffff,0xffffffff}; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fm = getSupportFragmentManager();
		mContext = this;
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		mLayoutInflater = getLayoutInflater();
		sAllActivity.add(this);
		AppManager.getAppManager().addActivity(this);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Static, so every new activity overwrites the screen size for all the others.
		SCREENWIDTH = dm.widthPixels;
		SCREENHEIGHT = dm.heightPixels;
	}

	/**
	 * Matches Activity's setContentView(int), so a plain call gets the titled wrapper with style
	 * type 1 and no divider.
	 */
	public void setContentView(int layoutResID) {

		setContentView(layoutResID, false, 1);
	}

	@Override
	public void setContentView(View view) {
		setContentView(view, false, true, 1);
	}

	public void setContentView(int layoutResID, boolean hasDivider, int type) {
		View content = inflater.inflate(layoutResID, null);
		setContentView(content, hasDivider, true, type);
	}

	public void setContentView(int layoutResID, boolean hasDivider,
			boolean hasTitle, int type) {
		View content = inflater.inflate(layoutResID, null);
		setContentView(content, hasDivider, hasTitle, type);
	}
	
	public int getTitleBarHeight(){
		return titleBar.getHeight();
	}

	/**
	 * Stacks, top to bottom, the optional title bar, an optional 1px divider, then the content
	 * with weight 1 so it fills the remaining height. With hasTitle false, titleBar keeps whatever
	 * value it already had, which is null on a first call, and initTitle then does nothing.
	 */
	public void setContentView(View view, boolean hasDivider,
			boolean hasTitle, int type) {
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		if (hasTitle) {
			titleBar = (RelativeLayout) inflater
					.inflate(R.layout.titlebar, null);
			layout.addView(titleBar, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		if (hasDivider) {
			ImageView imageView = new ImageView(this);
			imageView.setBackgroundResource(R.drawable.title_bar_divider);
			layout.addView(imageView, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, 1));
		}

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		params.weight = 1.0f;
		view.setLayoutParams(params);
		layout.addView(view);

		super.setContentView(layout);
		initTitle(type);
	}

	public void setLeftImage(int leftImage) {
		leftButton.setBackgroundResource(leftImage);
	}

	protected void setContentViewNoTitle(int layoutResID) {
		super.setContentView(layoutResID);
		initTitle(0);
	}

	protected void setContentViewNoTitle(View view) {
		super.setContentView(view);
		initTitle(0);
	}

	/**
	 * Does nothing unless titleBar is set. Both buttons start INVISIBLE; the setTitle overloads
	 * make them visible.
	 */
	protected void initTitle(int type) {
		if (titleBar != null) {
			titleBar.setBackgroundColor(bgtitleColor[type]);
			leftButton = (ImageView) findViewById(R.id.titleBack);
			rightButton = (Button) findViewById(R.id.titleSave);
			titleView = (TextView) findViewById(R.id.titleText);
			leftButton.setImageResource(leftBtnBg[type]);
			titleView.setTextColor(titleColor[type]);
			if (titleView != null) {
				titleView.setBackgroundDrawable(null);
			}
			if (leftButton != null) {
				leftButton.setVisibility(View.INVISIBLE);
				leftButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// When the subclass asks for a dialog, the left button only opens it; the
						// activity finishes only if the user confirms.
						if (isShowDialogOnKeyBack()) {
							showDialog();
						} else {
							handleLeftEvent(LEFT_BUTTON);
							BaseActivity.this.finish();
						}
					}
				});
			}
			if (rightButton != null) {
				rightButton.setVisibility(View.INVISIBLE);
				rightButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						handleTitleBarEvent(RIGHT_BUTTON);
					}
				});
			}

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getSimpleName());
		MobclickAgent.onResume(this); // 友盟

		JPushInterface.onResume(this);// 激光推送

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		MobclickAgent.onPause(this); // 友盟

		JPushInterface.onPause(this);// 激光推送

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		sAllActivity.remove(this);
		super.onDestroy();
	}

	/**
	 * Every setTitle overload stores the title for getLastTitle even before a bar exists, but the
	 * views change only once titleView is non-null.
	 */
	protected void setTitle(String title) {
		setTitle(true, title, null);
	}

	protected void setTitle(boolean showLeftButton, String title) {
		setTitle(showLeftButton, title, null);
	}

	protected void setTitle(int leftButtonParamInt, String title) {
		setTitle(leftButtonParamInt, title, null);
	}

	protected void setTitle(String title, String rightButtonText) {
		setTitle(true, title, rightButtonText);
	}

	protected void setTitle(String title, int rightButtonParamInt) {
		setTitle(true, title, rightButtonParamInt);
	}

	protected void setTitle(boolean showLeftButton, String title,
			String rightButtonText) {
		this.title = title;
		if (titleView != null) {
			titleView.setText(title);
			if (rightButtonText != null) {
				rightButton.setVisibility(View.VISIBLE);
				rightButton.setText(rightButtonText);
				rightButton
						.setBackgroundResource(R.drawable.custom_btn_shape_red);
			}
			if (showLeftButton) {
				leftButton.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Sizes the right button as a square from the bar's measured height h: h - h/1.8, so h = 90
	 * gives 90 - 50 = 40 px.
	 */
	protected void setRightButtonParams() {
		ViewGroup.LayoutParams params = rightButton.getLayoutParams();
		if (titleBar != null) {
			titleBar.measure(0, 0);
			int actiontTitleHeight = titleBar.getMeasuredHeight();
			params.width = (int) (actiontTitleHeight - actiontTitleHeight / 1.8);
			params.height = (int) (actiontTitleHeight - actiontTitleHeight / 1.8);
			rightButton.setLayoutParams(params);
		} else {
			throw new RuntimeException("BaseActivity titleBar is not be null !");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnValue;
		// While a dialog is requested, every key returns false and super.onKeyDown is skipped, so
		// the default back handling is not reached from here. The repeat-count check stops a held
		// back key from opening one dialog per repeat.
		if (isShowDialogOnKeyBack()) {
			returnValue = false;
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getRepeatCount() == 0) {
				showDialog();
			}
		} else {
			returnValue = super.onKeyDown(keyCode, event);
		}
		return returnValue;
	}

	/**
	 * Default confirmation about leaving unsaved input: confirm finishes the activity, and cancel
	 * only closes the dialog.
	 */
	protected void showDialog() {
		showDialog("提示", "信息尚未保存，确认离开吗？", "确认", "取消", new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		}, null);
	}

	protected void showDialog(String title, String content,
			String positiveHint, String canceHint,
			final OnClickListener positiveListener,
			final OnClickListener canceListener) {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_login_out, null);
		final TextView textTitle = (TextView) view
				.findViewById(R.id.tv_title);
		final TextView textContent = (TextView) view
				.findViewById(R.id.tv_content);
		final Button btnOK = (Button) view.findViewById(R.id.btn_ok);
		final Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);
		// Full screen width, height left to the layout, and not cancelable by touching outside or
		// pressing back, so only the two buttons close it.
		final Dialog dialog = showDialog(view, false, 1.0, 1.0,
				Gravity.CENTER, R.style.dialogFloating);

		textTitle.setText(title);
		textContent.setText(content);
		btnOK.setText(positiveHint);
		btnCancel.setText(canceHint);

		btnOK.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each button dismisses the dialog before calling its listener, and a null
				// listener just closes it.
				dialog.dismiss();
				if (positiveListener != null) {
					positiveListener.onClick(v);
				}
			}
		});

		btnCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (canceListener != null) {
					canceListener.onClick(v);
				}
			}
		});
		dialog.show();
	}

	/**
	 * Subclasses return true to make both the back key and the left title button ask for
	 * confirmation.
	 */
	protected boolean isShowDialogOnKeyBack() {
		return false;
	}

	/**
	 * A rightButtonParamInt of -1 keeps the right button hidden; any other value is used as its
	 * background resource.
	 */
	protected void setTitle(boolean showLeftButton, String title,
			int rightButtonParamInt) {
		this.title = title;
		if (titleView != null) {
			titleView.setText(title);
			if (rightButtonParamInt != -1) {
				rightButton.setVisibility(View.VISIBLE);
				rightButton.setBackgroundResource(rightButtonParamInt);
			}
			if (showLeftButton) {
				leftButton.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Always shows the left button with the back selector image; the right button appears only
	 * when rightButtonText is non-null.
	 */
	protected void setTitle(int leftButtonParamInt, String title,
			String rightButtonText) {
		this.title = title;
		if (titleView != null) {
			titleView.setText(title);
			if (rightButtonText != null) {
				rightButton.setVisibility(View.VISIBLE);
				rightButton.setText(rightButtonText);
			}
			leftButton.setVisibility(View.VISIBLE);
			leftButton.setImageResource(R.drawable.back_selector);
		}
	}

	/**
	 * Shows both buttons unconditionally, using the two ints as background resource ids.
	 */
	protected void setTitle(int leftButtonParamInt, String title,
			int rightButtonParamInt) {
		this.title = title;
		if (titleView != null) {
			titleView.setText(title);
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setBackgroundResource(rightButtonParamInt);
			leftButton.setVisibility(View.VISIBLE);
			leftButton.setBackgroundResource(leftButtonParamInt);
		}
	}

	/**
	 * Returns null when this is the only tracked activity. A BaseActivity's stored title is used,
	 * so screens titled through setTitle report that text rather than the window title.
	 */
	protected String getLastTitle() {
		int size = sAllActivity.size();
		String lastTitle;
		if (size > 1) {
			Activity activity = sAllActivity.get(size - 2);
			if (activity instanceof BaseActivity) {
				lastTitle = ((BaseActivity) activity).title;
			} else {
				lastTitle = activity.getTitle().toString();
			}
		} else {
			lastTitle = null;
		}
		return lastTitle;
	}

	protected String getTitleText() {
		return title;
	}

	/**
	 * Dispatches bar clicks to the empty hooks that subclasses override.
	 */
	protected void handleTitleBarEvent(int eventType) {
		if (eventType == RIGHT_BUTTON) {
			handleTitleBarRightButtonEvent();
		}
	}

	protected void handleLeftEvent(int eventType) {
		if (eventType == LEFT_BUTTON) {
			handleTitleBarLeftButtonEvent();
		}
	}

	// 标题栏右边点击事件
	protected void handleTitleBarRightButtonEvent() {

	}

	// 标题栏左边点击事件
	protected void handleTitleBarLeftButtonEvent() {

	}

	/**
	 * Width is the screen width times widthRatio; height, when heightRatio is not 1, is that width
	 * times heightRatio, not a share of the screen height. For example, on a 1080 px screen, 0.8
	 * and 0.5 give 864 by 432. The flag sets both touch-outside and back-key cancelling.
	 */
	public Dialog showDialog(View v, boolean canceledOnTouchOutside,
			Double widthRatio, Double heightRatio, int gravity, int dialogstyle) {
		Dialog commentDialog = new Dialog(this, dialogstyle);

		commentDialog.setContentView(v);
		Window dialogWindow = commentDialog.getWindow();
		dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);

		commentDialog.setCancelable(canceledOnTouchOutside);
		commentDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
		dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);

		dialogWindow.setGravity(gravity);
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
		android.view.WindowManager.LayoutParams p = dialogWindow
				.getAttributes(); // 获取对话框当前的参数值

		p.width = (int) (d.getWidth() * widthRatio);
		if (heightRatio != 1) {
			p.height = (int) (p.width * heightRatio);
		}
		dialogWindow.setAttributes(p);
		return commentDialog;
	}

	public Html.ImageGetter getImgGetter(final Activity activity) {
		final Html.ImageGetter imgGetter = new Html.ImageGetter() {
			@Override
			public Drawable getDrawable(String source) {
				// Each img source must be a decimal drawable resource id; it is drawn as a 20dp
				// square.
				int id = Integer.parseInt(source);
				Drawable drawable = null;
				try {
					drawable = activity.getResources().getDrawable(id);
					drawable.setBounds(0, 0,
							DensityUtil.dip2px(activity, 20), DensityUtil
									.dip2px(activity, 20));
				} catch (Resources.NotFoundException e) {
					e.printStackTrace();
					// A missing resource falls back to an empty drawable with no bounds, so the
					// text still renders.
					drawable = new BitmapDrawable();
				}
				return drawable;
			}
		};
		return imgGetter;
	}
}
