/*
 * Exercises the three-step password recovery screen against the in-process backend. A resident is
 * registered through AccountApi, the screen is driven by typing and clicks, and results are read
 * back from the backend's user row and from AccountApi.login. openAndRequestCode leaves each
 * activity on step two with the backend's code already loaded, so tests continue from there.
 */
package com.dalritor.whwyt.activity;

import static com.dalritor.whwyt.TestSupport.code;
import static com.dalritor.whwyt.TestSupport.idle;
import static com.dalritor.whwyt.TestSupport.row;
import static com.dalritor.whwyt.TestSupport.toast;
import static com.dalritor.whwyt.TestSupport.type;
import static com.dalritor.whwyt.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import backend.AccountApi;

import com.dalritor.app.R;
import com.dalritor.whwyt.TestSupport;
import com.dalritor.whwyt.application.CustomApplication;

@RunWith(RobolectricTestRunner.class)
public class PasswordFinedActivityTest {

	static {
		// Runs once when the class loads, before any AccountApi call or screen reaches the
		// backend.
		TestSupport.startBackend();
	}

	/** A resident who signed up with mobile and password "old123". */
	private static void register(String mobile) throws Exception {
		// The code returned here goes straight into registered along with the other fields.
		String code = AccountApi.getMessCode(new JSONObject().put("mobile", mobile).put("mess_flag", "1")).getString("code");
		AccountApi.registered(new JSONObject().put("mobile", mobile).put("password", "old123").put("code", code)
				.put("user_name", "%E5%BC%A0%E4%B8%89").put("vallage_id", "1"));
	}

	/**
	 * Opens the screen as LoginActivity does, types the mobile, asks for the SMS code and waits until the screen
	 * holds the code the backend made (it compares the typed code with it).
	 */
	private static PasswordFinedActivity openAndRequestCode(final String mobile) {
		// This static field is shared across tests, so each test sets it itself before building
		// the activity.
		CustomApplication.versionType = 1;
		final PasswordFinedActivity activity = Robolectric.buildActivity(PasswordFinedActivity.class, new Intent()).setup().get();
		type(activity, R.id.edt_password_finded_step_one_phone, mobile);
		activity.findViewById(R.id.btn_pasword_finded_step_one_next).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_password_finded_step_two).getVisibility());
		activity.findViewById(R.id.tv_password_finded_step_two_validate_time).performClick();
		idle(200);
		// Polls until the backend has issued a code and the private sms_code field equals it. The
		// null check comes first, so equals is never called on null.
		assertTrue(waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return code(mobile) != null && code(mobile).equals(ReflectionHelpers.getField(activity, "sms_code"));
			}
		}));
		return activity;
	}

	private static String password(String mobile) {
		// Reads the stored password as plain text, which the tests compare directly.
		return row("user", "mobile", mobile).optString("password");
	}

	private static int login(String mobile, String password) throws Exception {
		// If the response has no status, optInt gives 0, which is the same value the tests treat
		// as a successful login.
		return AccountApi.login(new JSONObject().put("login_name", mobile).put("password", password).put("user_flag", "0"))
				.optInt("status", 0);
	}

	@Test
	public void resetsPasswordWithTheSmsCode() throws Exception {
		// Each test uses its own mobile so that registrations in the shared backend do not clash.
		final String mobile = "13900000011";
		register(mobile);
		PasswordFinedActivity activity = openAndRequestCode(mobile);
		type(activity, R.id.edt_password_finded_step_two_validate_code, code(mobile));
		activity.findViewById(R.id.btn_pasword_finded_step_two_next).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_password_finded_step_three).getVisibility());

		type(activity, R.id.edt_password_finded_step_threee_new_pw, "new456");
		type(activity, R.id.edt_password_finded_step_three_new_pw_confrim, "new456");
		activity.findViewById(R.id.btn_pasword_finded_step_three_finish).performClick();
		assertTrue(waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing();
			}
		}));
		// This is checked after the dialog appears, and by then the backend row already holds the
		// new password.
		assertEquals("new456", password(mobile));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("密码找回成功，进入登陆界面", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work posted by the button click, so the activity reaches finishing.
		ShadowLooper.idleMainLooper();
		assertTrue(activity.isFinishing());

		assertEquals(0, login(mobile, "new456"));
		// The old password is now refused with status 138001 instead of 0.
		assertEquals(138001, login(mobile, "old123"));
	}

	@Test
	public void refusesWrongCode() throws Exception {
		final String mobile = "13900000012";
		register(mobile);
		PasswordFinedActivity activity = openAndRequestCode(mobile);
		// Picks whichever of two fixed codes differs from the real one, so the typed code never
		// matches. For example, a real code of 111111 gives 222222.
		String wrong = code(mobile).equals("111111") ? "222222" : "111111";
		type(activity, R.id.edt_password_finded_step_two_validate_code, wrong);
		activity.findViewById(R.id.btn_pasword_finded_step_two_next).performClick();
		assertEquals("验证码错误，请重新输入", toast());
		// After a wrong code, step three stays hidden and the stored password is untouched.
		assertEquals(View.GONE, activity.findViewById(R.id.layout_password_finded_step_three).getVisibility());
		assertEquals("old123", password(mobile));
	}

	@Test
	public void refusesEmptyMobile() {
		CustomApplication.versionType = 1;
		PasswordFinedActivity activity = Robolectric.buildActivity(PasswordFinedActivity.class, new Intent()).setup().get();
		activity.findViewById(R.id.btn_pasword_finded_step_one_next).performClick();
		assertEquals("手机号码不能为空", toast());
		// With nothing typed, step one shows the empty-mobile toast and step two stays hidden.
		assertEquals(View.GONE, activity.findViewById(R.id.layout_password_finded_step_two).getVisibility());
	}
}
