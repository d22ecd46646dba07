package com.dalritor.whwyt;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dalritor.app.R;
import com.dalritor.whwyt.application.CustomApplication;
import com.dalritor.whwyt.bean.UserInfo;
import com.dalritor.whwyt.utils.CommUtils;
import com.dalritor.whwyt.utils.SPUtils;

/** Starts the backend replacement once (before CommonURL loads) and waits for its answers. */
public final class TestSupport {

	static {
		backend.Backend.start();
	}

	private static int residents;

	private TestSupport() {
	}

	/** A new resident of estate 1, signed up and logged in and kept as LoginActivity keeps it. */
	public static UserInfo resident() throws Exception {
		String mobile = "1370900" + String.format("%04d", ++residents);
		backend.AccountApi.registered(new JSONObject().put("mobile", mobile).put("password", "123456")
				.put("user_name", "住户" + residents).put("vallage_id", 1).put("area_code", "420106"));
		JSONObject login = backend.AccountApi.login(new JSONObject().put("login_name", mobile)
				.put("password", "123456").put("user_flag", "0"));
		Context ctx = RuntimeEnvironment.getApplication();
		SPUtils.put(ctx, "type_info", backend.AccountApi.getSysType(new JSONObject()).get("typeInfo"));
		SPUtils.put(ctx, "user_info", login.getString("userInfo"));
		SPUtils.put(ctx, "version_type", 1);
		UserInfo user = CommUtils.getUserInfo(ctx);
		CustomApplication.setUserInfo(user);
		CustomApplication.versionType = 1;
		return user;
	}

	/** The text of the latest toast (CustomToast shows it in its own view). */
	public static String toast() {
		Toast t = ShadowToast.getLatestToast();
		if (t == null || t.getView() == null)
			return ShadowToast.getTextOfLatestToast();
		View v = t.getView();
		return v instanceof TextView ? ((TextView) v).getText().toString()
				: ((TextView) v.findViewById(R.id.textView)).getText().toString();
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Call first in a test class (e.g. in a static block) so that the backend is up. */
	public static void startBackend() {
	}

	/** Idles the main looper until the condition holds, for at most 10 s; returns the last answer. */
	public static boolean waitFor(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 10000;
		try {
			while (true) {
				ShadowLooper.idleMainLooper();
				if (condition.call()) {
					return true;
				}
				if (System.currentTimeMillis() > end) {
					return false;
				}
				Thread.sleep(50);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
