/*
 * Tests the app's start: the launcher opens the splash; a first start goes through the guide to
 * the resident login; later starts log in with saved credentials and open the screen matching the
 * result. State is set and read through SPUtils preferences, and idle and waitFor let the screens'
 * delayed work and backend answers arrive before asserting. The resident login tests cover a wrong
 * password, empty fields and the links to other screens. laterStart builds a new splash for each
 * case after writing the preferences it reads.
 */
package com.dalritor.whwyt.activity;

import static com.dalritor.whwyt.TestSupport.idle;
import static com.dalritor.whwyt.TestSupport.toast;
import static com.dalritor.whwyt.TestSupport.type;
import static com.dalritor.whwyt.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dalritor.app.R;
import com.dalritor.whwyt.TestSupport;
import com.dalritor.whwyt.bean.UserInfo;
import com.dalritor.whwyt.utils.SPUtils;

/** The start: the splash from the launcher, the guide, the resident login and its links. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	static {
		// Runs once when the class loads, before any test builds a screen.
		TestSupport.startBackend();
	}

	/**
	 * One application context, used for preferences, package lookups and strings.
	 */
	private final Context ctx = RuntimeEnvironment.getApplication();

	@Test
	public void firstStartShowsGuideThenLogin() {
		Intent launch = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
		assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
		// The splash keeps the region list under area_info before it moves on; waiting for it also
		// lets its backend request finish.
		assertTrue(waitFor(() -> ((String) SPUtils.get(ctx, "area_info", "")).contains("province")));
		Intent next = startedAfterSplash(splash);
		assertEquals(GuideUI.class.getName(), next.getComponent().getClassName());

		GuideUI guide = Robolectric.buildActivity(GuideUI.class, next).setup().get();
		guide.findViewById(R.id.guide_btn_skip).performClick();
		// The default true means that a missing key would fail; skipping must write false.
		assertFalse((Boolean) SPUtils.get(ctx, "is_first_login", true));
		assertEquals(LoginActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		assertTrue(guide.isFinishing());
	}

	@Test
	public void residentLogin() throws Exception {
		String mobile = resident();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.edt_login_phone, mobile);
		// The backend answers status 138001 for a wrong password, shown as the matching string
		// resource.
		type(login, R.id.edt_login_password, "654321");
		submit(login);
		assertTrue(waitFor(() -> toast() != null));
		assertEquals(ctx.getString(R.string.status_user_no_exist_138001), toast());
		// A refused login must start no screen.
		assertNull(shadowOf(login).getNextStartedActivity());

		type(login, R.id.edt_login_password, "123456");
		submit(login);
		assertTrue(waitFor(() -> shadowOf(login).peekNextStartedActivity() != null));
		assertEquals(MainActivty.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		// The saved credentials are what laterStart writes by hand for later starts.
		assertTrue(((String) SPUtils.get(ctx, "username_password", "")).contains(mobile));
		assertEquals(mobile, new com.google.gson.Gson().fromJson((String) SPUtils.get(ctx, "user_info", ""), UserInfo.class).mobile);
		// The type list is loaded after the login, so it is waited for rather than read at once.
		assertTrue(waitFor(() -> ((String) SPUtils.get(ctx, "type_info", "")).contains("p_type_code")));
	}

	@Test
	public void loginRefusesEmptyFieldsAndOpensItsLinks() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Both fields are empty, so the phone is reported first.
		submit(login);
		assertEquals("请输入手机号码", toast());
		String mobile = resident();
		type(login, R.id.edt_login_phone, mobile);
		submit(login);
		assertEquals("请输入密码", toast());
		// nothing was sent: no answer of the backend (138001) replaces the screen's message
		assertFalse(waitFor(() -> !"请输入密码".equals(toast()), 1000));
		assertNull(shadowOf(login).getNextStartedActivity());

		login.findViewById(R.id.tv_login_lose_password).performClick();
		assertEquals(PasswordFinedActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		login.findViewById(R.id.tv_login_register_user).performClick();
		assertEquals(RegisterUserActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		login.findViewById(R.id.login_imgbtn_property).performClick();
		assertEquals(Property_LoginPropertyActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void laterStartsLogInBySavedCredentials() throws Exception {
		// Four cases: resident with the right password, staff with a company, staff without one
		// (whose login answer says the details are incomplete), and a wrong password that ends at
		// the resident login.
		assertEquals(MainActivty.class, laterStart(resident(), "123456", 1));
		assertEquals(Property_HomeActivity.class, laterStart(staff(1), "123456", 2));
		assertEquals(Property_PerfectUserInfoActivity.class, laterStart(staff(0), "123456", 2));
		assertEquals(LoginActivity.class, laterStart(resident(), "000000", 1));
	}

	/** The screen the splash opens once the saved login of mobile has been tried; the splash closes. */
	private Class<?> laterStart(String mobile, String password, int versionType) throws Exception {
		SPUtils.put(ctx, "is_first_login", false);
		// The splash reads the saved version type to choose which login to try, 1 for residents
		// and 2 for staff in these cases.
		SPUtils.put(ctx, "version_type", versionType);
		SPUtils.put(ctx, "username_password", new JSONObject().put("username", mobile).put("password", password).toString());
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// The started screen is turned into its class so the cases compare classes directly.
		Class<?> next = Class.forName(startedAfterSplash(splash).getComponent().getClassName());
		assertTrue(splash.isFinishing());
		return next;
	}

	/** Lets the splash's second pass and waits for the screen it starts. */
	private static Intent startedAfterSplash(final Activity splash) {
		// Lets the splash's delayed work run before waiting for the screen it starts.
		idle(1000);
		assertTrue(waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null));
		return shadowOf(splash).getNextStartedActivity();
	}

	private static String resident() throws Exception {
		return TestSupport.resident().mobile;
	}

	/** A staff user; with a property company (complete details) or without. */
	private static String staff(int propertyId) throws Exception {
		// A property_id of 0 puts no key at all, so staffInfo answers is_preferce_info "1".
		return TestSupport.staff(propertyId != 0 ? new JSONObject().put("property_id", propertyId) : new JSONObject());
	}

	/** Taps "登 录"; the login goes out 100 ms later. */
	private static void submit(Activity login) {
		login.findViewById(R.id.btn_login_submit).performClick();
		// Covers the 100 ms delay before the login request goes out.
		idle(200);
	}
}
