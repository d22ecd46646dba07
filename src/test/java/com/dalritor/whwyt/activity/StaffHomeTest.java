/*
 * Tests the staff login screen and the staff home under Robolectric, against a backend that the
 * static block starts once for the class. Each test uses its own mobile number, so its users don't
 * collide in that shared backend. The helpers build a staff user through backend calls, type the
 * credentials into Property_LoginPropertyActivity and wait for the Intent it starts. Tests that
 * need the home build Property_HomeActivity from that Intent. The static
 * CustomApplication.versionType and the shared preferences are state across tests: login resets
 * the first, and assertLoggedOut checks that the second was emptied.
 */
package com.dalritor.whwyt.activity;

import static com.dalritor.whwyt.TestSupport.idle;
import static com.dalritor.whwyt.TestSupport.text;
import static com.dalritor.whwyt.TestSupport.toast;
import static com.dalritor.whwyt.TestSupport.type;
import static com.dalritor.whwyt.TestSupport.waitFor;
import static com.dalritor.whwyt.activity.StaffSignUpTest.next;
import static com.dalritor.whwyt.activity.StaffSignUpTest.registerStaff;
import static com.dalritor.whwyt.activity.StaffSignUpTest.staffUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.dalritor.app.R;
import com.dalritor.whwyt.bean.GridViewItem;
import com.dalritor.whwyt.TestSupport;
import com.dalritor.whwyt.application.CustomApplication;
import com.dalritor.whwyt.utils.SPUtils;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Staff login (user_flag 2) and the staff home: service tiles, personal tab, password, logout. */
@RunWith(RobolectricTestRunner.class)
public class StaffHomeTest {

	static {
		// The backend has to be running before any test registers or logs in, so it is started in
		// the class initializer rather than in a test.
		TestSupport.startBackend();
	}

	@Test
	public void loginWithCompleteDetailsOpensTheHome() throws Exception {
		// The company and estate must exist before login; per this test they are what sends the
		// login to the home instead of the details form.
		completeStaff("13800138011");
		Intent it = login("13800138011", "123456");
		assertEquals(Property_HomeActivity.class.getName(), it.getComponent().getClassName());
		// The login keeps the user as a JSON string under "property_user_info"; a missing key
		// would give "" and fail the JSON parse.
		String stored = (String) SPUtils.get(RuntimeEnvironment.getApplication(), "property_user_info", "");
		assertEquals("0", new JSONObject(stored).getString("is_preferce_info"));
		assertEquals(2, CustomApplication.versionType);
	}

	@Test
	public void loginWithIncompleteDetailsOpensTheDetailsForm() throws Exception {
		// registerStaff alone leaves the user without company or estate; its returned id is
		// compared with the one the login stores for the details form.
		int id = registerStaff("13800138012");
		Intent it = login("13800138012", "123456");
		assertEquals(Property_PerfectUserInfoActivity.class.getName(), it.getComponent().getClassName());
		assertEquals("Property_LoginPropertyActivity", it.getStringExtra("key1"));
		assertEquals(String.valueOf(id), SPUtils.get(RuntimeEnvironment.getApplication(), "property_register_user_id", ""));
	}

	@Test
	public void wrongPasswordShowsTheServerMessage() throws Exception {
		registerStaff("13800138013");
		// This test can't use login(): that helper waits for a started screen, and a refused login
		// starts none.
		Property_LoginPropertyActivity a = Robolectric.buildActivity(Property_LoginPropertyActivity.class).setup().get();
		type(a, R.id.pp_login_username, "13800138013");
		type(a, R.id.pp_login_password, "999999");
		a.findViewById(R.id.pp_login_submit).performClick();
		// waitFor repeats the check, so the toast may appear some time after the click.
		assertTrue(waitFor(() -> "用户不存在或密码不正确".equals(toast())));
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void homeTilesOpenTheirPagesAndThePersonalTabShowsTheUser() throws Exception {
		Property_HomeActivity home = home("13800138014");
		assertEquals("楚天物业", text(home, R.id.titleText));
		// The pull-to-refresh widget wraps the real GridView; getRefreshableView returns the one
		// that holds the adapter.
		GridView grid = ((PullToRefreshGridView) home.findViewById(R.id.pulltorefresh_gridview)).getRefreshableView();
		assertEquals(14, grid.getAdapter().getCount());
		// tile order of user_type "0" and the page each opens (13 opens nothing)
		int[] pages = { 23, 3, 200, 110, 19, 7, 143, 10, 11, 12, 13, 15, 20 };
		// getNextStartedActivity removes the Intent it returns, so each pass sees only the screen
		// its own click started; a missing page extra reads as 0 and fails.
		for (int i = 0; i < pages.length; i++) {
			grid.performItemClick(null, i, i);
			Intent it = shadowOf(home).getNextStartedActivity();
			assertEquals(SimpleBackActivity.class.getName(), it.getComponent().getClassName());
			assertEquals(pages[i], it.getIntExtra("BUNDLE_KEY_PAGE", 0));
		}
		// Position 13 is the fourteenth and last tile; the null here shows that its click starts
		// no screen.
		grid.performItemClick(null, 13, 13);
		assertNull(shadowOf(home).getNextStartedActivity());

		home.findViewById(R.id.pp_personal_center).performClick();
		// the checked tab stands apart
		TextView on = (TextView) home.findViewById(R.id.pp_personal_center), off = (TextView) home.findViewById(R.id.pp_property_service);
		assertNotEquals(on.getCurrentTextColor(), off.getCurrentTextColor());
		// The user, company and estate names come from the records that completeStaff and
		// registerStaff created.
		assertEquals("张三", text(home, R.id.pp_pc_edit_user_name));
		assertEquals("楚天物业", text(home, R.id.pp_pc_edit_company_name));
		assertEquals("黄鹤小区", text(home, R.id.pp_pc_edit_vallage_name));
	}

	@Test
	public void aCommunityUserGetsTheCommunityTiles() throws Exception {
		// Estate type "1" makes the user a community user, which this test checks by a different
		// tile count and first tile.
		completeStaff("13800138017", "1");
		Property_HomeActivity home = Robolectric.buildActivity(Property_HomeActivity.class, login("13800138017", "123456")).setup().get();
		GridView grid = ((PullToRefreshGridView) home.findViewById(R.id.pulltorefresh_gridview)).getRefreshableView();
		assertEquals(10, grid.getAdapter().getCount());
		assertEquals("社区服务人员", ((GridViewItem) grid.getAdapter().getItem(0)).getTitle());
	}

	@Test
	public void passwordChangeStoresItAndLogsOut() throws Exception {
		Property_HomeActivity home = home("13800138015");
		home.findViewById(R.id.pp_pc_layout_update_password).performClick();
		// next() builds the SimpleBackActivity that the tap started, so the password page runs as
		// a separate screen.
		SimpleBackActivity page = next(home);
		assertEquals(193, page.getIntent().getIntExtra("BUNDLE_KEY_PAGE", 0));
		type(page, R.id.update_pw_old_password, "123456");
		type(page, R.id.update_pw_new_password, "abcdef");
		type(page, R.id.update_pw_new_password_confirm, "abcdef");
		page.findViewById(R.id.update_pw_btn_submit).performClick();
		idle(200); // the screen posts after 100 ms
		// staffUser reads the stored record back from the backend, so this passes only once the
		// new password has reached it.
		assertTrue(waitFor(() -> "abcdef".equals(staffUser("13800138015").optString("password"))));
		assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		// The positive button of the dialog that follows the change triggers the logout that
		// assertLoggedOut checks.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertLoggedOut(page);
	}

	@Test
	public void logoutAsksAndReturnsToTheStaffLogin() throws Exception {
		Property_HomeActivity home = home("13800138016");
		home.findViewById(R.id.pp_pc_layout_exit).performClick();
		// Logout asks through a custom dialog with its own text view and OK button, not through an
		// AlertDialog.
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("确认要退出登录？", text(d, R.id.tv_content));
		d.findViewById(R.id.btn_ok).performClick();
		assertLoggedOut(home);
	}

	// ---- helpers

	/** A staff user whose company ("楚天物业") and estate ("黄鹤小区") are complete. */
	static void completeStaff(String mobile) throws Exception {
		// Estate type "0" gives the ordinary estate user with the fourteen tiles.
		completeStaff(mobile, "0");
	}

	/** The same with an estate of that vallage_type ("1", a community, makes a community user). */
	static void completeStaff(String mobile, String vallageType) throws Exception {
		int id = registerStaff(mobile);
		// The company's property_id links the estate that is saved next to it; the estate's
		// vallage_id then feeds perfectVallageInfo.
		int pid = backend.PropertyApi.savePropertyInfo(new JSONObject().put("property_company_name", "楚天物业")
				.put("area_code", "420106")).getInt("property_id");
		int vid = backend.AccountApi.saveVallage(new JSONObject().put("vallage_name", "黄鹤小区").put("vallage_type", vallageType)
				.put("property_id", String.valueOf(pid)).put("area_code", "420106")).getInt("vallage_id");
		// This call ties the user, estate and company together; without it the user would still
		// count as incomplete.
		backend.PropertyApi.perfectVallageInfo(new JSONObject().put("vallage_id", vid).put("user_id", String.valueOf(id))
				.put("property_id", String.valueOf(pid)).put("vallage_address", "武汉市武昌区中南路8号")
				.put("ec_tel", "13900000002"));
	}

	/** Logs in on the staff login screen; answers the screen it starts. */
	private static Intent login(String mobile, String password) {
		// Set before the screen is built, because other tests switch the version type to 1 for
		// resident screens.
		CustomApplication.versionType = 2;
		Property_LoginPropertyActivity a = Robolectric.buildActivity(Property_LoginPropertyActivity.class).setup().get();
		type(a, R.id.pp_login_username, mobile);
		type(a, R.id.pp_login_password, password);
		a.findViewById(R.id.pp_login_submit).performClick();
		// peekNextStartedActivity leaves the Intent in place, so the poll can look repeatedly and
		// the next line can still take it.
		assertTrue(waitFor(() -> shadowOf(a).peekNextStartedActivity() != null));
		return shadowOf(a).getNextStartedActivity();
	}

	/** The staff home as the login opens it. */
	private static Property_HomeActivity home(String mobile) throws Exception {
		completeStaff(mobile);
		Intent it = login(mobile, "123456");
		// The home gets the exact Intent the login started, with its extras.
		return Robolectric.buildActivity(Property_HomeActivity.class, it).setup().get();
	}

	private static void assertLoggedOut(android.app.Activity from) {
		// Running the posted tasks first lets the logout start the login screen before it is read.
		ShadowLooper.idleMainLooper();
		Intent it = shadowOf(from).getNextStartedActivity();
		assertEquals(Property_LoginPropertyActivity.class.getName(), it.getComponent().getClassName());
		Context ctx = RuntimeEnvironment.getApplication();
		// An empty string is also the default, so this passes whether the key was emptied or
		// removed.
		assertEquals("", SPUtils.get(ctx, "property_user_info", ""));
	}
}
