package com.dalritor.whwyt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import backend.AccountApi;
import backend.Store;

import com.dalritor.app.R;
import com.dalritor.whwyt.TestSupport;
import com.dalritor.whwyt.application.CustomApplication;

@RunWith(RobolectricTestRunner.class)
public class PasswordFinedActivityTest {

	static {
		TestSupport.startBackend();
	}

	/** A resident who signed up with mobile and password "old123". */
	private static void register(String mobile) throws Exception {
		String code = AccountApi.getMessCode(new JSONObject().put("mobile", mobile).put("mess_flag", "1")).getString("code");
		AccountApi.registered(new JSONObject().put("mobile", mobile).put("password", "old123").put("code", code)
				.put("user_name", "%E5%BC%A0%E4%B8%89").put("vallage_id", "1"));
	}

	/**
	 * Opens the screen as LoginActivity does, types the mobile, asks for the SMS code and waits until the screen
	 * holds the code the backend made (it compares the typed code with it).
	 */
	private static PasswordFinedActivity openAndRequestCode(final String mobile) {
		CustomApplication.versionType = 1;
		final PasswordFinedActivity activity = Robolectric.buildActivity(PasswordFinedActivity.class, new Intent()).setup().get();
		((EditText) activity.findViewById(R.id.edt_password_finded_step_one_phone)).setText(mobile);
		activity.findViewById(R.id.btn_pasword_finded_step_one_next).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_password_finded_step_two).getVisibility());
		activity.findViewById(R.id.tv_password_finded_step_two_validate_time).performClick();
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		assertTrue(TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return storedCode(mobile) != null && storedCode(mobile).equals(ReflectionHelpers.getField(activity, "sms_code"));
			}
		}));
		return activity;
	}

	private static String storedCode(String mobile) {
		List<JSONObject> codes = Store.table("mess_code");
		synchronized (codes) {
			for (JSONObject c : codes)
				if (mobile.equals(c.optString("mobile")))
					return c.optString("code");
		}
		return null;
	}

	private static String password(String mobile) {
		List<JSONObject> users = Store.table("user");
		synchronized (users) {
			for (JSONObject u : users)
				if (mobile.equals(u.optString("mobile")))
					return u.optString("password");
		}
		return null;
	}

	/** The text of the last toast (ToastUtils shows it in its own view). */
	private static String toast() {
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.textView)).getText().toString();
	}

	private static int login(String mobile, String password) throws Exception {
		return AccountApi.login(new JSONObject().put("login_name", mobile).put("password", password).put("user_flag", "0"))
				.optInt("status", 0);
	}

	@Test
	public void resetsPasswordWithTheSmsCode() throws Exception {
		final String mobile = "13900000011";
		register(mobile);
		PasswordFinedActivity activity = openAndRequestCode(mobile);
		((EditText) activity.findViewById(R.id.edt_password_finded_step_two_validate_code)).setText(storedCode(mobile));
		activity.findViewById(R.id.btn_pasword_finded_step_two_next).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_password_finded_step_three).getVisibility());

		((EditText) activity.findViewById(R.id.edt_password_finded_step_threee_new_pw)).setText("new456");
		((EditText) activity.findViewById(R.id.edt_password_finded_step_three_new_pw_confrim)).setText("new456");
		activity.findViewById(R.id.btn_pasword_finded_step_three_finish).performClick();
		assertTrue(TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing();
			}
		}));
		assertEquals("new456", password(mobile));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("密码找回成功，进入登陆界面", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(activity.isFinishing());

		assertEquals(0, login(mobile, "new456"));
		assertEquals(138001, login(mobile, "old123"));
	}

	@Test
	public void refusesWrongCode() throws Exception {
		final String mobile = "13900000012";
		register(mobile);
		PasswordFinedActivity activity = openAndRequestCode(mobile);
		String wrong = storedCode(mobile).equals("111111") ? "222222" : "111111";
		((EditText) activity.findViewById(R.id.edt_password_finded_step_two_validate_code)).setText(wrong);
		activity.findViewById(R.id.btn_pasword_finded_step_two_next).performClick();
		assertEquals("验证码错误，请重新输入", toast());
		assertEquals(View.GONE, activity.findViewById(R.id.layout_password_finded_step_three).getVisibility());
		assertEquals("old123", password(mobile));
	}

	@Test
	public void refusesEmptyMobile() {
		CustomApplication.versionType = 1;
		PasswordFinedActivity activity = Robolectric.buildActivity(PasswordFinedActivity.class, new Intent()).setup().get();
		activity.findViewById(R.id.btn_pasword_finded_step_one_next).performClick();
		assertEquals("手机号码不能为空", toast());
		assertEquals(View.GONE, activity.findViewById(R.id.layout_password_finded_step_two).getVisibility());
	}
}
