/*
 * Holds static helpers used across the app: URL encoding of server text, a stable device id, and
 * reading the logged-in owner, property user and type lists through SPUtils. It also has input
 * checks that show their own toasts, dialing, click throttling, network state, logout, a confirm
 * dialog, and a per-user key record kept as JSON under key_door. Several helpers share SPUtils
 * keys. For example, logout removes user_info, which getUserInfo reads, so getUserInfo returns
 * null afterwards.
 */
package com.dalritor.whwyt.utils;

import com.dalritor.whwyt.activity.LoginActivity;
import com.dalritor.whwyt.activity.Property_LoginPropertyActivity;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dalritor.whwyt.application.CustomApplication;
import com.dalritor.whwyt.bean.PropertyUserInfo;
import com.dalritor.whwyt.bean.TypeInfo;
import com.dalritor.whwyt.bean.UserInfo;

import org.json.JSONObject;

import java.io.File;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 公共方法
 */
public class CommUtils {

	/**
	 * Shared by all callers, so isNotFastDoubleClick throttles clicks across the whole app, not
	 * per button.
	 */
	private static long lastClickTime;

	/**
	 * 用户输入的文字发送前编码(UTF-8 URL编码)
	 */
	public static String encode(String str) {
		// null becomes an empty string. If encoding fails, the original text is returned
		// unchanged.
		if (str == null)
			return "";
		try {
			// This is URL form encoding: a space becomes +, and 中 becomes %E4%B8%AD.
			return URLEncoder.encode(str, "UTF-8");
		} catch (Exception e) {
			return str;
		}
	}

	/**
	 * 服务器返回的文字显示前解码, 与encode对应
	 */
	public static String decode(String str) {
		if (str == null)
			return "";
		try {
			// A malformed escape such as a stray % throws, and the raw text is shown instead.
			return URLDecoder.decode(str, "UTF-8");
		} catch (Exception e) {
			return str;
		}
	}

	/**
	 * 设备唯一标识(uuid)
	 */
	public static String getDeviceId(Context context) {
		// Computed once and cached in SharedPreferences, so the id stays the same until app data
		// is cleared, even if ANDROID_ID later changes.
		String id = (String) SPUtils.get(context, "device_id", "");
		if (TextUtils.isEmpty(id)) {
			id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			if (TextUtils.isEmpty(id)) {
				// Fallback when ANDROID_ID is empty: a random 32-character hex string.
				id = UUID.randomUUID().toString().replace("-", "");
			}
			SPUtils.put(context, "device_id", id);
		}
		return id;
	}

	/**
	 * 业主用户信息(SP user_info), 未登录返回null
	 */
	public static UserInfo getUserInfo(Context context) {
		String info = (String) SPUtils.get(context, "user_info", "");
		if (TextUtils.isEmpty(info))
			return null;
		// Parsed from the stored JSON on every call.
		return GsonUtils.jsonToBean(info, UserInfo.class);
	}

	/**
	 * 物业用户信息(SP property_user_info), 未登录返回null
	 */
	public static PropertyUserInfo getPropertyUserInfo(Context context) {
		String info = (String) SPUtils.get(context, "property_user_info", "");
		if (TextUtils.isEmpty(info))
			return null;
		return GsonUtils.jsonToBean(info, PropertyUserInfo.class);
	}

	public static int getUserId(Context context) {
		// Reads the user from CustomApplication, not SharedPreferences. 0 means no logged-in
		// owner.
		UserInfo info = CustomApplication.getUserinfo(context);
		return info == null ? 0 : info.user_id;
	}

	/**
	 * 系统类型(SP type_info)中编码为code的子类型
	 */
	public static List<TypeInfo.TypeCode> getTypeList(Context context, int code) {
		List<TypeInfo.TypeCode> list = new ArrayList<TypeInfo.TypeCode>();
		String info = (String) SPUtils.get(context, "type_info", "");
		if (TextUtils.isEmpty(info))
			return list;
		// The stored value must be a JSON list of TypeInfo. The code is compared as a string, so 5
		// matches p_type_code "5" but not "05", and matches from several entries are joined into
		// one list.
		List<TypeInfo> types = GsonUtils.changeGsonToList(info, new TypeInfoListToken().getType());
		for (TypeInfo type : types) {
			if (String.valueOf(code).equals(type.p_type_code) && type.type_list != null) {
				list.addAll(type.type_list);
			}
		}
		return list;
	}

	/**
	 * 为空时提示prompt, 不为空返回true
	 */
	public static boolean validateValueEmpty(Context context, String value, String prompt) {
		// Whitespace-only input counts as empty.
		if (value == null || value.trim().length() == 0) {
			showToast(context, prompt);
			return false;
		}
		return true;
	}

	public static boolean validateUserName(Context context, String userName) {
		if (TextUtils.isEmpty(userName)) {
			showToast(context, "请输入手机号码");
			return false;
		} else if (!validateMobile(userName)) {
			showToast(context, "请输入正确的手机号码");
			return false;
		}
		return true;
	}

	public static boolean validatePasswordLength(Context context, String password, int min, int max) {
		if (TextUtils.isEmpty(password)) {
			showToast(context, "请输入密码");
			return false;
		} else if (password.length() < min || password.length() > max) {
			showToast(context, "请输入" + min + "-" + max + "位的密码");
			return false;
		}
		return true;
	}

	public static boolean validateMobile(String mobile) {
		return ValidateUtils.isMobile(mobile);
	}

	public static boolean isMobile(String mobile) {
		return ValidateUtils.isMobile(mobile);
	}

	public static boolean validateEmail(String email) {
		return ValidateUtils.isEmail(email);
	}

	/**
	 * 身份证号: 15位数字或18位(末位可为X)
	 */
	public static boolean validateIDCard(String idCard) {
		// The whole string must match: either 15 digits, or 17 digits followed by a digit or X/x.
		// No checksum is tested.
		return idCard != null && idCard.matches("^(\\d{15}|\\d{17}[\\dXx])$");
	}

	public static void showToast(Context context, String msg) {
		ToastUtils.show(context, msg);
	}

	public static void callTel(Context context, String tel) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
		// A non-Activity context needs NEW_TASK to start an activity.
		if (!(context instanceof Activity))
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 防止重复点击: 两次点击间隔大于800毫秒时返回true(可以执行)
	 */
	public static boolean isNotFastDoubleClick() {
		long time = System.currentTimeMillis();
		// A click within 800 ms of the last accepted one returns false without updating the time.
		// For example, clicks at 0, 500 and 900 ms give accepted, rejected, accepted.
		if (time - lastClickTime < 800) {
			return false;
		}
		lastClickTime = time;
		return true;
	}

	/**
	 * 当前应用的versionCode
	 */
	public static int getAppNewVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			e.printStackTrace();
			// 0 means the package info could not be read.
			return 0;
		}
	}

	/**
	 * 0: 无网络, 1: 有网络
	 */
	public static int isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// Returns an int rather than a boolean, so callers test for 1 or 0.
		return info != null && info.isConnected() ? 1 : 0;
	}

	/**
	 * 输入框有内容时按钮才可用
	 */
	public static void attachTextWatcherAndButton(EditText editText, final Button button) {
		// Sets the initial state from any text already present, since the watcher only fires on
		// later edits.
		button.setEnabled(editText.getText().toString().trim().length() > 0);
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				button.setEnabled(s.toString().trim().length() > 0);
			}
		});
	}

	/**
	 * 删除上传图片时生成的临时文件
	 */
	public static void deleteAppTempFile() {
		// listFiles gives null when the directory does not exist, and then nothing happens.
		// Subdirectories are removed only if they are empty.
		File[] files = new File(BitmapTools.TEMP_PATH).listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
	}

	/**
	 * 业主退出登录: 清除登录信息, 回到登录界面
	 */
	public static void logout(Context context) {
		SPUtils.remove(context, "user_info");
		SPUtils.remove(context, "username_password");
		// Clears the copy held by CustomApplication as well as the stored ones.
		CustomApplication.setUserInfo(null);
		toLogin(context, LoginActivity.class);
	}

	/**
	 * 物业用户退出登录
	 */
	public static void logoutOfProperty(Context context) {
		SPUtils.remove(context, "property_user_info");
		SPUtils.remove(context, "username_password");
		toLogin(context, Property_LoginPropertyActivity.class);
	}

	private static void toLogin(Context context, Class<?> login) {
		Intent intent = new Intent(context, login);
		// NEW_TASK with CLEAR_TASK finishes every activity in the task, so Back cannot return to
		// the logged-in screens.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		context.startActivity(intent);
	}

	/**
	 * 图标+文字+确定/取消的对话框, cancelText为""时不显示取消按钮
	 */
	public static void showDialog(Context context, int iconRes, String title, String okText, String cancelText,
			String okColor, final View.OnClickListener okListener, final View.OnClickListener cancelListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setIcon(iconRes).setMessage(title)
				.setCancelable(false).setPositiveButton(okText, null);
		if (!TextUtils.isEmpty(cancelText))
			builder.setNegativeButton(cancelText, null);
		final AlertDialog dialog = builder.show();
		Button ok = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
		// okColor must be a string that Color.parseColor accepts, such as "#FF0000". An empty
		// value keeps the theme color.
		if (!TextUtils.isEmpty(okColor))
			ok.setTextColor(Color.parseColor(okColor));
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (okListener != null)
					okListener.onClick(v);
			}
		});
		Button cancel = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
		// getButton returns null when no negative button was added.
		if (cancel != null) {
			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					if (cancelListener != null)
						cancelListener.onClick(v);
				}
			});
		}
	}

	/**
	 * 已获取钥匙的记录(SP key_door): JSON对象, 键为用户id; ""表示没有
	 */
	public static String getKeyDoor() {
		return (String) SPUtils.get(CustomApplication.context(), "key_door", "");
	}

	/**
	 * 记下当前用户已获取钥匙
	 */
	public static void saveKeyDoor() {
		try {
			String keyDoor = getKeyDoor();
			// An empty stored value starts a new object. For user 12 the result maps "12" to the
			// current time in milliseconds.
			JSONObject object = TextUtils.isEmpty(keyDoor) ? new JSONObject() : new JSONObject(keyDoor);
			// If CustomApplication holds no user, this throws, the catch only logs it, and nothing
			// is saved.
			object.put(String.valueOf(CustomApplication.getUserinfo().user_id), System.currentTimeMillis());
			SPUtils.put(CustomApplication.context(), "key_door", object.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除某用户的钥匙记录
	 */
	public static void removeKeyDoor(Context context, String userId) {
		try {
			String keyDoor = (String) SPUtils.get(context, "key_door", "");
			if (TextUtils.isEmpty(keyDoor))
				return;
			JSONObject object = new JSONObject(keyDoor);
			// userId must be in the same string form saveKeyDoor writes, the decimal user id.
			object.remove(userId);
			// Once the last user is removed, the key is stored as "" rather than "{}", the value
			// getKeyDoor and saveKeyDoor treat as empty.
			SPUtils.put(context, "key_door", object.length() == 0 ? "" : object.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
