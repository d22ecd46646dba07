/*
 * Drives the staff sign-up through the real screens against the backend started once per class,
 * reading back what the backend stored to check each step. The first two tests fill the register
 * page; a valid sign-up must create a staff user (looked up with flag "2"), save its id under
 * property_register_user_id and open Property_PerfectUserInfoActivity. The third creates the staff
 * user directly through backend.PropertyApi and then walks the details form: region pickers, a new
 * company, a new estate, and finally a staff login whose saved answer must carry that company and
 * estate. The helpers find list rows by the text of tv_list1_text and click them, each picker
 * opening the next. Typed values containing "+" are compared after URL decoding, so the test shows
 * they were sent encoded.
 */
package com.dalritor.whwyt.activity;

import static com.dalritor.whwyt.TestSupport.code;
import static com.dalritor.whwyt.TestSupport.nextScreen;
import static com.dalritor.whwyt.TestSupport.text;
import static com.dalritor.whwyt.TestSupport.toast;
import static com.dalritor.whwyt.TestSupport.type;
import static com.dalritor.whwyt.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.dalritor.app.R;
import com.dalritor.whwyt.TestSupport;
import com.dalritor.whwyt.application.CustomApplication;
import com.dalritor.whwyt.utils.SPUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Staff sign-up (page REGISTER) and the company and estate details that follow it. */
@RunWith(RobolectricTestRunner.class)
public class StaffSignUpTest {

	static {
		// Runs once, when the class loads, so the backend is up before any test method touches a
		// screen.
		TestSupport.startBackend();
	}

	@Test
	public void signUpStoresTheStaffUserAndOpensTheDetailsForm() throws Exception {
		SimpleBackActivity page = openRegisterPage();
		fill(page, "13800138001", "123456", "123456");
		page.findViewById(R.id.pp_register_btn_verification_code).performClick();
		// The code exists only after the backend has answered the request, so the test polls
		// instead of reading it at once; code returns null until then.
		assertTrue(waitFor(() -> code("13800138001") != null));
		type(page, R.id.pp_register_edit_verification_code, code("13800138001"));
		page.findViewById(R.id.pp_register_btn_next).performClick();

		// Finishing the register page is the sign that the sign-up answer arrived and was handled.
		assertTrue(waitFor(() -> page.isFinishing()));
		JSONObject u = staffUser("13800138001");
		assertNotNull(u);
		// A raw "+" would decode to a space ("张 三"); equality holds only if the plus was sent as
		// %2B.
		assertEquals("张+三", decode(u.getString("user_name")));
		// The preference holds user_id as a string, and the default "" makes a missing key fail
		// the comparison.
		assertEquals(String.valueOf(u.getInt("user_id")), SPUtils.get(page, "property_register_user_id", ""));
		assertEquals("注册成功，请完善个人信息", toast());
		Intent form = shadowOf(page).getNextStartedActivity();
		assertEquals(Property_PerfectUserInfoActivity.class.getName(), form.getComponent().getClassName());
		assertEquals("RegisterFragment", form.getStringExtra("key1"));
	}

	@Test
	public void mismatchedPasswordOrMissingCodeSendsNothing() throws Exception {
		SimpleBackActivity page = openRegisterPage();
		// The passwords differ, so the page reports the mismatch before the code "111111", which
		// was never issued, matters.
		fill(page, "13800138002", "123456", "654321");
		type(page, R.id.pp_register_edit_verification_code, "111111");
		page.findViewById(R.id.pp_register_btn_next).performClick();
		assertEquals("两次密码输入不一致，请重新输入", toast());

		type(page, R.id.pp_register_confirm_password, "123456");
		// With the passwords matching and the code cleared, the only remaining check to fail is
		// the empty code.
		type(page, R.id.pp_register_edit_verification_code, "");
		page.findViewById(R.id.pp_register_btn_next).performClick();
		assertEquals("请输入验证码", toast());
		// Neither rejected click may have created a user row for this mobile.
		assertNull(staffUser("13800138002"));
	}

	@Test
	public void companyAndEstateDetailsCompleteTheStaffUser() throws Exception {
		String mobile = "13800138003";
		// The account is made through the backend calls rather than the screens, so this test
		// starts at the details form.
		int userId = registerStaff(mobile);
		CustomApplication.versionType = 2;
		// The form reads the id of the user it completes from this preference, as the register
		// page would have left it.
		SPUtils.put(RuntimeEnvironment.getApplication(), "property_register_user_id", String.valueOf(userId));
		ActivityController<Property_PerfectUserInfoActivity> form = Robolectric.buildActivity(
				Property_PerfectUserInfoActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), Property_PerfectUserInfoActivity.class).putExtra("key1",
						"RegisterFragment")).setup();
		Property_PerfectUserInfoActivity activity = form.get();

		// province, city, district, then a new company typed by name
		activity.findViewById(R.id.pp_perfect_province).performClick();
		// The province field opens the first picker; each picked row opens the next picker, and
		// the district opens the company page returned here.
		SimpleBackActivity company = next(pickAll(activity, "湖北省", "武汉市", "武昌区"));
		assertEquals(165, company.getIntent().getIntExtra("BUNDLE_KEY_PAGE", 0));
		// The list shows an existing company of the chosen area only once loaded; the test then
		// types a new name instead of picking it.
		assertTrue(waitFor(() -> listed(company, "武汉安居物业管理有限公司")));
		type(company, R.id.pp_perfect_edit_company_name, "楚天物业有限公司");
		company.findViewById(R.id.pp_perfect_btn_save).performClick();
		assertTrue(waitFor(() -> company.isFinishing()));
		assertEquals(Property_PerfectUserInfoActivity.class.getName(),
				shadowOf(company).getNextStartedActivity().getComponent().getClassName());
		// Back on the form, the typed company and the picked district must be shown.
		assertEquals("楚天物业有限公司", text(activity, R.id.pp_perfect_property_company));
		assertEquals("武昌区", text(activity, R.id.pp_perfect_area));

		type(activity, R.id.pp_perfect_company_address, "武汉市武昌区中北路9号");
		type(activity, R.id.pp_perfect_tel, "02788886666");
		activity.findViewById(R.id.pp_perfect_btn_next).performClick();
		// The estate field is looked up only after the company step is sent; waiting for it marks
		// that step answered.
		assertTrue(waitFor(() -> activity.findViewById(R.id.pp_perfect_vallage_name) != null));
		JSONObject c = company("楚天物业有限公司");
		// The phone is stored as typed, so it is compared without decoding.
		assertEquals("02788886666", c.getString("customer_mobile"));

		// the estate: a new one typed by name
		activity.findViewById(R.id.pp_perfect_vallage_name).performClick();
		SimpleBackActivity estate = next(activity);
		assertTrue(waitFor(() -> listed(estate, "金色家园")));
		// The estate page has the same name field and save button ids as the company page.
		type(estate, R.id.pp_perfect_edit_company_name, "楚天花园");
		estate.findViewById(R.id.pp_perfect_btn_save).performClick();
		assertTrue(waitFor(() -> estate.isFinishing()));
		assertEquals("楚天花园", text(activity, R.id.pp_perfect_vallage_name));
		type(activity, R.id.pp_perfect_vallage_address, "武汉市武昌区楚天路1号");
		type(activity, R.id.pp_perfect_vallage_tel, "13900000001");
		// The "+" in these two fields is what the decoded comparisons at the end check.
		type(activity, R.id.pp_perfect_vallage_size, "幼儿园+菜场");
		type(activity, R.id.pp_perfect_vallage_abstart, "近地铁+公园");
		activity.findViewById(R.id.pp_perfect_vallage_submit).performClick();
		assertTrue(waitFor(() -> "注册成功，您可以登录啦".equals(toast())));
		assertEquals(Property_LoginPropertyActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		form.destroy();

		// the staff login now finds complete details and opens the staff home
		Property_LoginPropertyActivity loginScreen = Robolectric.buildActivity(Property_LoginPropertyActivity.class).setup().get();
		// The staff user was given the password "123456" in registerStaff, so the login must
		// succeed.
		type(loginScreen, R.id.pp_login_username, mobile);
		type(loginScreen, R.id.pp_login_password, "123456");
		loginScreen.findViewById(R.id.pp_login_submit).performClick();
		assertTrue(waitFor(() -> shadowOf(loginScreen).peekNextStartedActivity() != null));
		assertEquals(Property_HomeActivity.class.getName(),
				shadowOf(loginScreen).getNextStartedActivity().getComponent().getClassName());
		JSONObject login = new JSONObject((String) SPUtils.get(loginScreen, "property_user_info", ""));
		// staffInfo answers "0" once the user row has a property_id, so saving the company must
		// have linked the user to it.
		assertEquals("0", login.getString("is_preferce_info"));
		assertEquals(c.getInt("property_id"), login.getInt("property_id"));
		assertEquals("楚天花园", decode(login.getString("vallage_name")));
		// vallageInfo lists the estates of the user's company or its own vallage_id; the first one
		// here must be the new estate.
		JSONObject v = login.getJSONArray("vallageInfo").getJSONObject(0);
		assertEquals("楚天花园", decode(v.getString("vallage_name")));
		// what the estate pages decode was sent encoded
		v = TestSupport.row("vallage", "vallage_id", v.get("vallage_id"));
		// As with the user name, a raw "+" would decode to a space, so these values pass only if
		// sent encoded.
		assertEquals("幼儿园+菜场", decode(v.getString("scale")));
		assertEquals("近地铁+公园", decode(v.getString("vallage_detail")));
	}

	// ---- helpers

	/** A staff user made through the sign-up requests; answers its user_id. */
	static int registerStaff(String mobile) throws Exception {
		// mess_flag 1 makes the backend keep a code for the mobile, which code(mobile) then reads
		// back for the sign-up.
		backend.PropertyApi.getCodeByProperty(new JSONObject().put("mobile", mobile).put("mess_flag", 1));
		// The name is sent plain here, unlike through the screens; the answer carries the new
		// user_id.
		return backend.PropertyApi.registeredProperty(new JSONObject().put("user_name", "张三").put("mobile", mobile)
				.put("password", "123456").put("code", code(mobile))).getInt("user_id");
	}

	private SimpleBackActivity openRegisterPage() {
		// Set before the login screen is built, so the screen starts with the same value the other
		// tests use.
		CustomApplication.versionType = 2;
		Property_LoginPropertyActivity login = Robolectric.buildActivity(Property_LoginPropertyActivity.class).setup().get();
		login.findViewById(R.id.pp_login_register_user).performClick();
		SimpleBackActivity page = next(login);
		// The register page is a SimpleBackActivity opened with page value 1.
		assertEquals(1, page.getIntent().getIntExtra("BUNDLE_KEY_PAGE", 0));
		return page;
	}

	private static void fill(Activity page, String mobile, String password, String confirm) {
		// The name holds a "+" on purpose so the stored value shows whether it was URL encoded.
		type(page, R.id.pp_register_username, "张+三");
		type(page, R.id.pp_register_mobile, mobile);
		type(page, R.id.pp_register_password, password);
		type(page, R.id.pp_register_confirm_password, confirm);
		((CheckBox) page.findViewById(R.id.pp_register_checkBox_protocol)).setChecked(true);
	}

	/** The SimpleBackActivity the activity started last. */
	static SimpleBackActivity next(Activity from) {
		// Takes the last activity the given one started and requires it to be a
		// SimpleBackActivity.
		return nextScreen(from, SimpleBackActivity.class);
	}

	/** Clicks the row of a picker page (item_list1) showing the text, once the rows are there. */
	static void pick(Activity page, String row) {
		// Rows arrive from the backend after the page opens, so the wait comes before the position
		// is looked up.
		assertTrue(waitFor(() -> listed(page, row)));
		ListView lv = list(page);
		int i = position(lv, row);
		// Builds the row view fresh for the click and passes its position and the adapter's item
		// id, as a real tap on the list would.
		lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, lv.getAdapter().getItemId(i));
	}

	/** Picks the rows one by one, each on the picker page that the one before opens (the first from from); answers the last page. */
	static SimpleBackActivity pickAll(Activity from, String... rows) {
		Activity page = from;
		for (String row : rows) {
			// Each row is picked on the page started by the previous one; the first page is the
			// one that from started.
			page = next(page);
			pick(page, row);
		}
		// With no rows, from itself is cast, which fails unless it is a SimpleBackActivity.
		return (SimpleBackActivity) page;
	}

	static boolean listed(Activity page, String row) {
		return position(list(page), row) >= 0;
	}

	/** The position of the row showing the text (tv_list1_text), or -1. */
	private static int position(ListView lv, String row) {
		// Each row view is made anew with no recycled view, so the check does not depend on what
		// is on screen; the first match wins.
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			View v = lv.getAdapter().getView(i, null, lv);
			// Rows without a tv_list1_text view are skipped rather than failing.
			TextView tv = v == null ? null : (TextView) v.findViewById(R.id.tv_list1_text);
			if (tv != null && row.equals(tv.getText().toString()))
				return i;
		}
		return -1;
	}

	private static ListView list(Activity page) {
		View v = page.findViewById(R.id.ptrl_listview);
		// Pages without ptrl_listview use pp_prefect_select_property; both must be
		// PullToRefreshListView.
		if (v == null)
			v = page.findViewById(R.id.pp_prefect_select_property);
		return ((PullToRefreshListView) v).getRefreshableView();
	}

	/** The staff user row of mobile, or null. */
	static JSONObject staffUser(String mobile) {
		// Looks up the user with flag "2", the staff flag, so a resident with the same mobile
		// would not match.
		return TestSupport.user("2", mobile);
	}

	private static JSONObject company(String name) throws Exception {
		List<JSONObject> all = backend.Store.table("property");
		// Locks the table list, as the backend does, so a request handled at the same time cannot
		// change it during the loop.
		synchronized (all) {
			for (JSONObject r : all)
				if (name.equals(decode(r.optString("property_company_name"))))
					return r;
		}
		return null;
	}

	static String decode(String s) throws Exception {
		// Decodes %XX sequences as UTF-8 and turns "+" into a space, e.g. "%2B" gives "+".
		return java.net.URLDecoder.decode(s, "UTF-8");
	}
}
