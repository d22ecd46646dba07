/*
 * Drives resident screens end to end against the in-process backend and checks their effect in the
 * stored user row. Picker pages hand their choice back by starting the calling screen. Tests
 * therefore keep the ActivityController, catch that intent with result and deliver it with
 * newIntent to the same instance. The profile helper registers and logs a resident in through
 * AccountApi and stores the returned userInfo under user_info and in CustomApplication. It then
 * opens the profile screen once it shows the saved name. Stored text fields go through decode
 * before comparison.
 */
package com.dalritor.whwyt.activity;

import static com.dalritor.whwyt.TestSupport.code;
import static com.dalritor.whwyt.TestSupport.idle;
import static com.dalritor.whwyt.TestSupport.text;
import static com.dalritor.whwyt.TestSupport.toast;
import static com.dalritor.whwyt.TestSupport.type;
import static com.dalritor.whwyt.TestSupport.waitFor;
import static com.dalritor.whwyt.activity.StaffSignUpTest.decode;
import static com.dalritor.whwyt.activity.StaffSignUpTest.listed;
import static com.dalritor.whwyt.activity.StaffSignUpTest.next;
import static com.dalritor.whwyt.activity.StaffSignUpTest.pickAll;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.dalritor.app.R;
import com.dalritor.whwyt.TestSupport;
import com.dalritor.whwyt.application.CustomApplication;
import com.dalritor.whwyt.utils.CommUtils;
import com.dalritor.whwyt.utils.SPUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Residents' sign-up (RegisterUserActivity with the region, estate, building and unit pages) and profile. */
@RunWith(RobolectricTestRunner.class)
public class ResidentAccountTest {

	static {
		// Started once when the class loads and shared by every test here.
		TestSupport.startBackend();
	}

	@Test
	public void aNewResidentRegistersToANewEstateAndCanLogIn() throws Exception {
		CustomApplication.versionType = 1;
		// The controller is kept so that picker results can later be delivered to this same
		// activity by newIntent.
		ActivityController<RegisterUserActivity> reg = Robolectric.buildActivity(RegisterUserActivity.class).setup();
		RegisterUserActivity a = reg.get();
		a.findViewById(R.id.register_city_area).performClick();
		SimpleBackActivity estate = next(pickAll(a, "湖北省", "武汉市", "武昌区"));
		// Waiting for an existing estate to be listed makes sure the page has loaded before a new
		// name is typed.
		assertTrue(waitFor(() -> listed(estate, "金色家园")));
		// an estate not listed yet, typed by name
		type(estate, R.id.pp_perfect_edit_company_name, "东湖新苑");
		estate.findViewById(R.id.pp_perfect_btn_save).performClick();
		// Saving starts RegisterUserActivity again, and that intent, delivered by newIntent, fills
		// in the estate and district labels checked below.
		reg.newIntent(result(estate, RegisterUserActivity.class));
		assertEquals("东湖新苑", text(a, R.id.register_vallage));
		assertEquals("武昌区", text(a, R.id.register_city_area));

		a.findViewById(R.id.register_user_sit).performClick();
		// Building and unit are picked in one chain, and its last page starts RegisterUserActivity
		// with the result.
		reg.newIntent(result(pickAll(a, "第3栋", "第2单元"), RegisterUserActivity.class));
		assertEquals("第2单元", text(a, R.id.register_user_unit));

		String mobile = "13700137001";
		type(a, R.id.register_username, "赵六");
		type(a, R.id.register_moblile, mobile);
		a.findViewById(R.id.register_btn_verification_code).performClick();
		// The verification code is read from the backend once it exists, then typed in as a user
		// would.
		assertTrue(waitFor(() -> code(mobile) != null));
		type(a, R.id.register_verification_code, code(mobile));
		type(a, R.id.register_password, "123456");
		type(a, R.id.register_password1, "123456");
		type(a, R.id.register_user_house_code, "301");
		a.findViewById(R.id.register_btn_next).performClick();
		// A dialog appearing is taken as the sign that registration has returned.
		assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));

		JSONObject u = TestSupport.user("0", mobile);
		// Seat, unit and house are passed through decode before being compared with the picked
		// labels.
		assertEquals("第3栋", decode(u.getString("seat")));
		assertEquals("第2单元", decode(u.getString("unit")));
		assertEquals("301", decode(u.getString("house")));
		// a later login through the resident login screen
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.edt_login_phone, mobile);
		type(login, R.id.edt_login_password, "123456");
		login.findViewById(R.id.btn_login_submit).performClick();
		idle(200);
		// peekNextStartedActivity waits without consuming the intent, and getNextStartedActivity
		// then takes it to check the target.
		assertTrue(waitFor(() -> shadowOf(login).peekNextStartedActivity() != null));
		assertEquals(MainActivty.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		// The user info saved after login carries the estate name typed during sign-up.
		assertEquals("东湖新苑", decode(CommUtils.getUserInfo(login).vallage_name));
	}

	@Test
	public void logoutFromThePersonalTabAsksAndReturnsToTheLogin() throws Exception {
		TestSupport.resident();
		// The screen is opened with mainFlag 2, and the tenth child of lv_manage is the entry that
		// raises the logout dialog.
		MainActivty home = Robolectric.buildActivity(MainActivty.class,
				new Intent(RuntimeEnvironment.getApplication(), MainActivty.class).putExtra("mainFlag", 2)).setup().get();
		((ViewGroup) home.findViewById(R.id.lv_manage)).getChildAt(9).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("退出登录", text(d, R.id.tv_title));
		assertEquals("确认要退出登录？", text(d, R.id.tv_content));
		d.findViewById(R.id.btn_ok).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		// Confirming starts LoginActivity and clears the stored user_info to an empty string.
		assertEquals("", SPUtils.get(home, "user_info", ""));
	}

	@Test
	public void profileChangesNameBuildingUnitAndHouse() throws Exception {
		ActivityController<PersonalInfoSettingUI> c = profile("13700137002");
		PersonalInfoSettingUI ui = c.get();
		type(ui, R.id.person_info_setting_username, "王小五");
		ui.findViewById(R.id.person_info_setting_edit_seat).performClick();
		// The building and unit picks return to the profile screen through newIntent on its
		// controller.
		c.newIntent(result(pickAll(ui, "第5栋", "第1单元"), PersonalInfoSettingUI.class));
		type(ui, R.id.person_info_setting_edit_house, "502");
		ui.findViewById(R.id.titleSave).performClick();
		// The success toast is awaited first, and only then is the screen checked as finishing.
		assertTrue(waitFor(() -> "个人信息修改成功".equals(toast())));
		assertTrue(ui.isFinishing());

		JSONObject u = TestSupport.user("0", "13700137002");
		assertEquals("王小五", decode(u.getString("user_name")));
		assertEquals("第5栋", decode(u.getString("seat")));
		// A fresh screen loads the profile again, so the waits confirm that the saved values come
		// back rather than the old screen's fields.
		PersonalInfoSettingUI again = Robolectric.buildActivity(PersonalInfoSettingUI.class).setup().get();
		assertTrue(waitFor(() -> "王小五".equals(text(again, R.id.person_info_setting_username))));
		assertEquals("第5栋", text(again, R.id.person_info_setting_edit_seat));
		assertEquals("第1单元", text(again, R.id.person_info_setting_edit_unit));
		assertEquals("502", text(again, R.id.person_info_setting_edit_house));
	}

	@Test
	public void profileWithOtherBuildingKeepsAnAddress() throws Exception {
		ActivityController<PersonalInfoSettingUI> c = profile("13700137003");
		PersonalInfoSettingUI ui = c.get();
		ui.findViewById(R.id.person_info_setting_edit_seat).performClick();
		// A single pick of 其它 for the building returns at once and makes the address row visible.
		c.newIntent(result(pickAll(ui, "其它"), PersonalInfoSettingUI.class));
		assertEquals(View.VISIBLE, ui.findViewById(R.id.person_info_setting_layout_address).getVisibility());
		type(ui, R.id.person_info_setting_edit_address, "武汉市武昌区紫阳路5号");
		ui.findViewById(R.id.titleSave).performClick();
		assertTrue(waitFor(() -> ui.isFinishing()));

		assertEquals("武汉市武昌区紫阳路5号", decode(TestSupport.user("0", "13700137003").getString("address")));
		PersonalInfoSettingUI again = Robolectric.buildActivity(PersonalInfoSettingUI.class).setup().get();
		assertTrue(waitFor(() -> "武汉市武昌区紫阳路5号".equals(text(again, R.id.person_info_setting_edit_address))));
		assertEquals(View.VISIBLE, again.findViewById(R.id.person_info_setting_layout_address).getVisibility());
		// saved again as shown, the address stays
		type(again, R.id.person_info_setting_username, "王五一");
		again.findViewById(R.id.titleSave).performClick();
		assertTrue(waitFor(() -> again.isFinishing()));
		// The stored row holds both the new name and the earlier address.
		JSONObject u = TestSupport.user("0", "13700137003");
		assertEquals("王五一", decode(u.getString("user_name")));
		assertEquals("武汉市武昌区紫阳路5号", decode(u.getString("address")));
	}

	@Test
	public void profileWithOtherUnitKeepsAnAddress() throws Exception {
		ActivityController<PersonalInfoSettingUI> c = profile("13700137004");
		PersonalInfoSettingUI ui = c.get();
		ui.findViewById(R.id.person_info_setting_edit_seat).performClick();
		// Here a building is chosen and only the unit is 其它, which stores an empty unit alongside
		// the address.
		c.newIntent(result(pickAll(ui, "第2栋", "其它"), PersonalInfoSettingUI.class));
		type(ui, R.id.person_info_setting_edit_address, "武汉市武昌区紫阳路7号");
		ui.findViewById(R.id.titleSave).performClick();
		assertTrue(waitFor(() -> ui.isFinishing()));
		JSONObject u = TestSupport.user("0", "13700137004");
		assertEquals("武汉市武昌区紫阳路7号", decode(u.getString("address")));
		assertEquals("", decode(u.getString("unit")));
	}

	// ---- helpers

	/** A registered resident of estate 1, logged in as LoginActivity leaves it; its profile screen, filled. */
	private static ActivityController<PersonalInfoSettingUI> profile(String mobile) throws Exception {
		// Registers directly with an encoded name, building and unit and a plain house number.
		// Unlike sign-up through the screen, no SMS code is sent.
		backend.AccountApi.registered(new JSONObject().put("mobile", mobile).put("password", "123456")
				.put("user_name", CommUtils.encode("王五")).put("vallage_id", 1).put("area_code", "420106")
				.put("seat_num", CommUtils.encode("第1栋")).put("unit_num", CommUtils.encode("第1单元"))
				.put("house_num", "101"));
		JSONObject login = backend.AccountApi.login(new JSONObject().put("login_name", mobile).put("password", "123456")
				.put("user_flag", "0"));
		Context ctx = RuntimeEnvironment.getApplication();
		// This is the same user_info key that logout clears, and CustomApplication also receives
		// the parsed copy.
		SPUtils.put(ctx, "user_info", login.getString("userInfo"));
		CustomApplication.setUserInfo(CommUtils.getUserInfo(ctx));
		CustomApplication.versionType = 1;
		ActivityController<PersonalInfoSettingUI> c = Robolectric.buildActivity(PersonalInfoSettingUI.class).setup();
		// The name appearing marks that the screen has finished loading the profile.
		assertTrue(waitFor(() -> "王五".equals(text(c.get(), R.id.person_info_setting_username))));
		assertEquals("第1栋", text(c.get(), R.id.person_info_setting_edit_seat));
		return c;
	}

	/** The result a picker page hands back by starting its caller (a singleTask screen). */
	private static Intent result(Activity page, Class<?> caller) {
		// Each call consumes one started intent, so successive picks read successive results. The
		// intent's target must be the given caller.
		assertTrue(waitFor(() -> shadowOf(page).peekNextStartedActivity() != null));
		Intent it = shadowOf(page).getNextStartedActivity();
		assertEquals(caller.getName(), it.getComponent().getClassName());
		return it;
	}
}
