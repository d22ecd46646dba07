/*
 * Robolectric tests that drive the account screens through their real activities against the
 * in-process backend, then check both what the screens show and the rows that land in the
 * backend's tables. Most tests first create a resident through the local resident() helper. That
 * helper signs up and logs in through the backend and leaves the user in shared preferences, where
 * the screens read it. Multi-screen flows are chained by popping each started intent with next()
 * or click() and building the next screen from it. Picker chains end in an intent aimed back at
 * the caller, delivered through the controller's newIntent so the caller's step fragment sees the
 * choice. All tests share the backend Store and the stored login, so each test makes fresh users
 * (TestSupport numbers their mobiles) rather than reusing old ones.
 */
package com.dalritor.whwyt.activity;

import static com.dalritor.whwyt.TestSupport.code;
import static com.dalritor.whwyt.TestSupport.idle;
import static com.dalritor.whwyt.TestSupport.later;
import static com.dalritor.whwyt.TestSupport.row;
import static com.dalritor.whwyt.TestSupport.text;
import static com.dalritor.whwyt.TestSupport.toast;
import static com.dalritor.whwyt.TestSupport.type;
import static com.dalritor.whwyt.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ListView;
import android.widget.TextView;

import backend.Store;

import com.dalritor.whwyt.R;
import com.dalritor.whwyt.TestSupport;
import com.dalritor.whwyt.bean.AreaInfo;
import com.dalritor.whwyt.bean.UserInfo;
import com.dalritor.whwyt.bean.VallageBean;
import com.dalritor.whwyt.bean.VallageInfob;
import com.dalritor.whwyt.utils.CommUtils;
import com.dalritor.whwyt.utils.SPUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/** The second set of account screens: owner sign-up in steps, estate change, profile, password, regions. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

	static {
		// The call does nothing itself; it makes the JVM initialise TestSupport, whose static
		// initialiser starts the backend, so it has to happen before any screen is built.
		TestSupport.startBackend();
	}

	/**
	 * The old password 123456 is the one TestSupport.resident signs up with, so the backend
	 * accepts the change.
	 */
	@Test
	public void changesPassword() throws Exception {
		UserInfo user = resident();
		PasswordUpdateActivity a = Robolectric.buildActivity(PasswordUpdateActivity.class).setup().get();
		assertEquals("修改密码", text(a, R.id.titleText));
		typePasswords(a, "123456", "abc789", "abc789");
		// The dialog only appears after the backend answers, so the helper idles and then polls
		// rather than reading at once.
		Dialog dialog = waitForDialog();
		assertEquals("密码修改成功，请重新登录", text(dialog, R.id.tv_content));
		assertEquals("abc789", row("user", "user_id", user.user_id).getString("password"));
		// either button logs out: back to the login screen, the stored user gone
		dialog.findViewById(R.id.btn_ok).performClick();
		// getNextStartedActivity removes the intent from the shadow's queue, so a second check for
		// the same start would see nothing.
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// The stored user_info equals the default, so the logout left no logged-in user behind.
		assertEquals("", SPUtils.get(a, "user_info", ""));
	}

	@Test
	public void wrongOldPasswordIsRefusedByTheBackend() throws Exception {
		// 654321 differs from the signed-up 123456, so the refusal comes from the backend's check
		// and not from the screen's own checks.
		UserInfo user = resident();
		PasswordUpdateActivity a = Robolectric.buildActivity(PasswordUpdateActivity.class).setup().get();
		typePasswords(a, "654321", "abc789", "abc789");
		assertEquals("密码修改失败，请重新修改", text(waitForDialog(), R.id.tv_content));
		// The stored password stays the sign-up one, proving the refused request changed nothing.
		assertEquals("123456", row("user", "user_id", user.user_id).getString("password"));
	}

	@Test
	public void mismatchedNewPasswordsSendNothing() throws Exception {
		resident();
		PasswordUpdateActivity a = Robolectric.buildActivity(PasswordUpdateActivity.class).setup().get();
		// The two new passwords differ by one digit, so the screen stops before any request and
		// only shows a toast.
		typePasswords(a, "123456", "abc789", "abc780");
		assertEquals("两次密码输入不一致", toast());
		// Idling lets any delayed post run, so a missing dialog afterwards means no request was
		// made, not that it was still pending.
		idle(300);
		assertEquals(null, messageDialog());
		assertEquals("123456", row("user", "user_id", CommUtils.getUserId(a)).optString("password"));
	}

	/**
	 * This screen reports through a standard AlertDialog instead of the tv_content message dialog,
	 * so it is read through ShadowAlertDialog.
	 */
	@Test
	public void personalCentresPasswordScreenChangesItToo() throws Exception {
		UserInfo user = resident();
		PasswordUpdateUI a = Robolectric.buildActivity(PasswordUpdateUI.class).setup().get();
		typePasswords(a, "123456", "xyz7890", "xyz7890");
		idle(300);
		assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("密码修改成功，请重新登录", shadowOf(dialog).getMessage().toString());
		assertEquals("xyz7890", row("user", "user_id", user.user_id).getString("password"));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The positive button's work is posted to the main looper, so it must run before the
		// started login screen can be seen.
		ShadowLooper.idleMainLooper();
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void browsesRegionsDownToTheArea() throws Exception {
		// Each level of the region browser is built from the previous level's intent, and each
		// click() both taps a row and checks which screen it opened.
		ProvinceAreaActivity provinces = Robolectric.buildActivity(ProvinceAreaActivity.class).setup().get();
		// later() lets the screen's delayed load (postDelay(500) and shorter) come due before the
		// list is polled.
		later();
		final ListView list = ((PullToRefreshListView) provinces.findViewById(R.id.xListView)).getRefreshableView();
		assertTrue(waitFor(() -> position(list, "湖南省") >= 0));
		Intent next = click(provinces, list, "湖北省", CityAreaActivity.class);

		CityAreaActivity cities = Robolectric.buildActivity(CityAreaActivity.class, next).setup().get();
		ListView cityList = ((PullToRefreshListView) cities.findViewById(R.id.xListView)).getRefreshableView();
		assertTrue(position(cityList, "宜昌市") >= 0);
		next = click(cities, cityList, "武汉市", AreaInfoActivity.class);

		AreaInfoActivity areas = Robolectric.buildActivity(AreaInfoActivity.class, next).setup().get();
		ListView areaList = ((PullToRefreshListView) areas.findViewById(R.id.xListView)).getRefreshableView();
		// The area list holds only the tapped city's areas, so an area not under 武汉市 must be
		// missing.
		assertFalse(position(areaList, "西陵区") >= 0);
		next = click(areas, areaList, "武昌区", VallageActivity.class);
		// 420106 is the area code TestSupport.resident gives residents by default, so the estates
		// shown next are theirs.
		assertEquals("420106", ((AreaInfo) next.getSerializableExtra("key1")).code);

		// the area's estates, the one tapped handed to the resident sign-up
		VallageActivity estates = Robolectric.buildActivity(VallageActivity.class, next).setup().get();
		final ListView estateList = ((PullToRefreshListView) estates.findViewById(R.id.xListView)).getRefreshableView();
		assertTrue(waitFor(() -> position(estateList, "金色家园") >= 0));
		// 江滩花园 belongs to another area (the estate tests pick it under 江岸区), so it must not show
		// here.
		assertFalse(position(estateList, "江滩花园") >= 0);
		next = click(estates, estateList, "金色家园", RegisterUserActivity.class);
		// Estate 1 is the vallage_id every resident from TestSupport.resident is given.
		assertEquals("1", ((VallageBean.VallageInfo) next.getSerializableExtra("key1")).vallage_id);
	}

	/**
	 * Step one takes mobile, SMS code and password; the radio group moving to process_two marks
	 * that the backend accepted it. Step two gathers profile fields from pickers and sends the
	 * sign-up; the stored row is then checked field by field.
	 */
	@Test
	public void ownerRegistersInTwoStepsAndLogsIn() throws Exception {
		final String mobile = "13705200001";
		ActivityController<RegisterOwnerProcessActivity> c = Robolectric.buildActivity(RegisterOwnerProcessActivity.class).setup();
		final RegisterOwnerProcessActivity a = c.get();
		View first = fragment(a, "frag1");
		first.findViewById(R.id.register_type_text_protocol).performClick();
		RegisterProtocolActivity protocol = Robolectric.buildActivity(RegisterProtocolActivity.class,
				next(a, RegisterProtocolActivity.class)).setup().get();
		assertEquals("用户注册协议", text(protocol, R.id.titleText));
		requestCode(first, mobile);
		// The code is read from the backend's mess_code table, the same value an SMS would carry.
		stepOne(first, code(mobile), "pass1234");
		assertTrue(waitFor(() -> a.processTabGroup.getCheckedRadioButtonId() == R.id.process_two));
		// phoneNum is how step one hands the verified mobile to step two.
		assertEquals(mobile, a.phoneNum);

		View second = fragment(a, "frag2");
		type(second, R.id.register_username, "张三");
		second.findViewById(R.id.register_city_area).performClick();
		// The estate picker chain returns an intent aimed at this activity; newIntent delivers it
		// as the system would for an activity already running.
		c.newIntent(pickEstate(next(a, SelectProvinceActivity.class), "武昌区", "金色家园", RegisterOwnerProcessActivity.class));
		assertEquals("武昌区", text(second, R.id.register_city_area));
		assertEquals("金色家园", text(second, R.id.register_vallage));

		second.findViewById(R.id.register_user_sit).performClick();
		c.newIntent(pickSeatAndUnit(next(a, SelectSeatActivity.class), "第1栋", "第2单元", RegisterOwnerProcessActivity.class));
		assertEquals("第1栋", text(second, R.id.register_user_sit));
		assertEquals("第2单元", text(second, R.id.register_user_unit));
		type(second, R.id.register_user_house_code, "301");

		second.findViewById(R.id.register_user_type).performClick();
		// The owner type picker is opened for a result, so its answer must be routed back by hand
		// with receiveResult below.
		ShadowActivity.IntentForResult forType = shadowOf(a).getNextStartedActivityForResult();
		RegisterOwnerTypeActivity t = Robolectric.buildActivity(RegisterOwnerTypeActivity.class, forType.intent).setup().get();
		ListView types = ((PullToRefreshListView) t.findViewById(R.id.ptrl_listview)).getRefreshableView();
		// The type screen acts on the position alone, so no row view or id is passed.
		types.performItemClick(null, position(types, "业主"), 0);
		assertTrue(t.isFinishing());
		shadowOf(a).receiveResult(forType.intent, shadowOf(t).getResultCode(), shadowOf(t).getResultIntent());
		assertEquals("业主", text(second, R.id.register_user_type));

		second.findViewById(R.id.register_btn_next).performClick();
		Dialog dialog = waitForDialog();
		assertEquals("注册成功，请进入登录界面", text(dialog, R.id.tv_content));
		JSONObject user = row("user", "mobile", mobile);
		// Text fields are stored encoded, so they are decoded before comparing; house is also
		// compared after decode, though 301 is plain digits.
		assertEquals("张三", CommUtils.decode(user.getString("user_name")));
		assertEquals(1, user.getInt("vallage_id"));
		assertEquals("420106", user.getString("area_code"));
		assertEquals("第1栋", CommUtils.decode(user.getString("seat")));
		assertEquals("第2单元", CommUtils.decode(user.getString("unit")));
		assertEquals("301", CommUtils.decode(user.getString("house")));
		// Choosing 业主 is sent as owner_type 0.
		assertEquals("0", user.getString("owner_type"));

		// the dialog leads to the login, which accepts the new owner
		dialog.findViewById(R.id.btn_ok).performClick();
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next(a, LoginActivity.class)).setup().get();
		type(login, R.id.edt_login_phone, mobile);
		type(login, R.id.edt_login_password, "pass1234");
		login.findViewById(R.id.btn_login_submit).performClick();
		// The login's answer arrives through a delayed post, which this idle lets come due before
		// polling.
		idle(200);
		// started only peeks, leaving the intent in the queue for later checks.
		assertTrue(waitFor(() -> started(login, MainActivty.class)));
	}

	@Test
	public void wrongSmsCodeKeepsStepOne() throws Exception {
		final String mobile = "13705200002";
		final RegisterOwnerProcessActivity a = Robolectric.buildActivity(RegisterOwnerProcessActivity.class).setup().get();
		View first = fragment(a, "frag1");
		requestCode(first, mobile);
		String code = code(mobile);
		// The sent code is chosen to differ from the real one: a real 111111 gets 222222 and
		// anything else gets 111111, so the mismatch holds whatever code the backend made.
		stepOne(first, code.equals("111111") ? "222222" : "111111", "pass1234");
		final String refused = a.getString(R.string.status_verification_code_138006);
		assertTrue(waitFor(() -> ShadowToast.getLatestToast() != null && refused.equals(toast())));
		assertEquals(R.id.process_one, a.processTabGroup.getCheckedRadioButtonId());
		// phoneNum is only set once step one passes, so null shows the flow never reached step
		// two.
		assertEquals(null, a.phoneNum);
	}

	/**
	 * Both residents live in estate 1, and the tenant, created last, is the logged-in user. Step
	 * one names the current estate and a mobile the backend must find as a resident of it. Step
	 * two picks the new estate, and the request is stored as a review row.
	 */
	@Test
	public void tenantAppliesToChangeEstate() throws Exception {
		UserInfo owner = resident();
		UserInfo tenant = resident();
		ActivityController<UserChangeVallageActivity> c = Robolectric.buildActivity(UserChangeVallageActivity.class).setup();
		final UserChangeVallageActivity a = c.get();
		// This activity keeps its steps in a fragments list instead of named fields, so the index
		// form of fragment() is used.
		View one = fragment(a, 0);
		one.findViewById(R.id.change_vallage_select_vallage).performClick();
		c.newIntent(pickEstate(next(a, SelectProvinceActivity.class), "武昌区", "金色家园", UserChangeVallageActivity.class));
		assertEquals("金色家园", text(one, R.id.change_vallage_select_vallage));
		type(one, R.id.change_vallage_mobile, owner.mobile);
		one.findViewById(R.id.change_vallage_next).performClick();
		assertTrue(waitFor(() -> a.processTabGroup.getCheckedRadioButtonId() == R.id.process_two));

		View two = fragment(a, 1);
		two.findViewById(R.id.change_vallage_select_vallage).performClick();
		c.newIntent(pickEstate(next(a, SelectProvinceActivity.class), "江岸区", "江滩花园", UserChangeVallageActivity.class));
		assertEquals("江滩花园", text(two, R.id.change_vallage_select_vallage));
		two.findViewById(R.id.change_vallage_btn_next).performClick();
		assertTrue(waitFor(() -> a.processTabGroup.getCheckedRadioButtonId() == R.id.process_three));
		JSONObject review = row("review", "userid", tenant.user_id);
		// The review keeps the current estate 1 and the wanted one, which is vallage_id 2 for
		// 江滩花园.
		assertEquals(2, review.getInt("modify_after_vallage_id"));
		assertEquals(1, review.getInt("vallage_id"));
	}

	/**
	 * The owner lives in estate 1 while step one names 江滩花园, so the backend finds no such resident
	 * there and answers with status 138001.
	 */
	@Test
	public void changeRefusedWhenTheMobileIsNoOwnerOfTheEstate() throws Exception {
		UserInfo owner = resident();
		resident();
		ActivityController<UserChangeVallageActivity> c = Robolectric.buildActivity(UserChangeVallageActivity.class).setup();
		UserChangeVallageActivity a = c.get();
		View one = fragment(a, 0);
		one.findViewById(R.id.change_vallage_select_vallage).performClick();
		c.newIntent(pickEstate(next(a, SelectProvinceActivity.class), "江岸区", "江滩花园", UserChangeVallageActivity.class));
		type(one, R.id.change_vallage_mobile, owner.mobile);
		one.findViewById(R.id.change_vallage_next).performClick();
		final String refused = a.getString(R.string.status_user_no_exist_138001);
		assertTrue(waitFor(() -> ShadowToast.getLatestToast() != null && refused.equals(toast())));
		// The refusal leaves the flow on its first step.
		assertEquals(R.id.process_one, a.processTabGroup.getCheckedRadioButtonId());
	}

	/**
	 * The settings menu is a plain LinearLayout whose children are the rows. Child 1 opens the
	 * estate change and child 0 opens the profile.
	 */
	@Test
	public void editsAndSavesTheProfile() throws Exception {
		UserInfo user = resident();
		PersonalSettingActivity menu = Robolectric.buildActivity(PersonalSettingActivity.class).setup().get();
		LinearLayout rows = (LinearLayout) menu.findViewById(R.id.lv_manage);
		rows.getChildAt(1).performClick();
		// That start must be taken off the queue first, or the next next() call would read it
		// instead of the profile's intent.
		next(menu, UserChangeVallageActivity.class);
		rows.getChildAt(0).performClick();
		ActivityController<PersonalInfoSettingActivity> c = Robolectric.buildActivity(PersonalInfoSettingActivity.class,
				next(menu, PersonalInfoSettingActivity.class)).setup();
		final PersonalInfoSettingActivity a = c.get();
		assertTrue(waitFor(() -> "住户".equals(text(a, R.id.person_info_setting_username))));
		// The profile shows seat and unit run together, from the seat_num and unit_num the local
		// resident() signed up with.
		assertEquals("第1栋第2单元", text(a, R.id.person_info_setting_edit_seat));
		assertEquals("301", text(a, R.id.person_info_setting_edit_house));

		a.findViewById(R.id.person_info_setting_edit_seat).performClick();
		c.newIntent(pickSeatAndUnit(next(a, SelectSeatActivity.class), "第3栋", "第1单元", PersonalInfoSettingActivity.class));
		assertEquals("第3栋第1单元", text(a, R.id.person_info_setting_edit_seat));
		type(a, R.id.person_info_setting_username, "李四");
		type(a, R.id.person_info_setting_id_card, "42010619900101123X");
		type(a, R.id.person_info_setting_email, "lisi@example.com");
		type(a, R.id.person_info_setting_edit_house, "502");
		type(a, R.id.person_info_setting_relative_moblie2, "13900002222");
		((RadioButton) a.findViewById(R.id.person_info_setting_sex_woman)).setChecked(true);
		a.findViewById(R.id.person_info_setting_btn_save).performClick();
		assertTrue(waitFor(() -> a.isFinishing()));
		assertEquals("个人信息修改成功", toast());

		JSONObject row = row("user", "user_id", user.user_id);
		assertEquals("李四", CommUtils.decode(row.getString("user_name")));
		assertEquals("第3栋", CommUtils.decode(row.getString("seat")));
		assertEquals("第1单元", CommUtils.decode(row.getString("unit")));
		assertEquals("502", row.getString("house"));
		// The woman radio button is sent as genger 2.
		assertEquals("2", row.getString("genger"));
		assertEquals("42010619900101123X", row.getString("id_card"));
		assertEquals("13900002222", row.getString("affection_tel1"));
		// The screen also rewrites the locally stored user, not only the backend row.
		assertEquals("李四", CommUtils.decode(CommUtils.getUserInfo(a).user_name));
	}

	@Test
	public void profileWithoutIdCardIsNotSent() throws Exception {
		UserInfo user = resident();
		final PersonalInfoSettingActivity a = Robolectric.buildActivity(PersonalInfoSettingActivity.class).setup().get();
		assertTrue(waitFor(() -> "住户".equals(text(a, R.id.person_info_setting_username))));
		type(a, R.id.person_info_setting_username, "李四");
		a.findViewById(R.id.person_info_setting_btn_save).performClick();
		// Without an id card the screen only toasts; the idle and the unchanged row below show
		// that no request was sent afterwards.
		assertEquals("请输入您的身份证号", toast());
		idle(300);
		assertFalse(a.isFinishing());
		assertEquals("住户", CommUtils.decode(row("user", "user_id", user.user_id).getString("user_name")));
	}

	@Test
	public void profileWithAnAddressSavesTheAddress() throws Exception {
		UserInfo user = resident();
		// stored is the row object held in the table itself, so edits here reach the backend and
		// the checks at the end see its in-place update.
		JSONObject stored = row("user", "user_id", user.user_id);
		// The table list is the lock that the backend's accesses and TestSupport's helpers also
		// take, so the edit cannot interleave with a request.
		synchronized (Store.table("user")) {
			// signed up with 其它: no seat, unit or house, a free address
			stored.put("seat", "").put("unit", "").put("house", "").put("address", CommUtils.encode("中南路8号门面"));
		}
		final PersonalInfoSettingActivity a = Robolectric.buildActivity(PersonalInfoSettingActivity.class).setup().get();
		assertTrue(waitFor(() -> "中南路8号门面".equals(text(a, R.id.person_info_setting_edit_address))));
		// With an address and no house the profile switches to address mode: the house row is
		// hidden and the seat field reads 其它.
		assertEquals(View.GONE, a.findViewById(R.id.person_info_setting_layout_house).getVisibility());
		assertEquals("其它", text(a, R.id.person_info_setting_edit_seat));
		type(a, R.id.person_info_setting_id_card, "420106199001011234");
		type(a, R.id.person_info_setting_edit_address, "中南路10号");
		a.findViewById(R.id.person_info_setting_btn_save).performClick();
		assertTrue(waitFor(() -> a.isFinishing()));
		assertEquals("中南路10号", CommUtils.decode(stored.getString("address")));
		// Saving an address-mode profile leaves house empty instead of filling it.
		assertEquals("", stored.getString("house"));
	}

	/**
	 * With flag 1 and an area extra, the estate screen accepts a typed name. Saving it creates a
	 * new estate row in that area and passes the new estate to the owner sign-up, then finishes.
	 */
	@Test
	public void newEstateSavedByNameGoesBackToTheSignUp() throws Exception {
		AreaInfo area = new AreaInfo();
		area.code = "420111";
		area.area_name = "洪山区";
		Intent it = new Intent(RuntimeEnvironment.getApplication(), SelectVallageActivity.class).putExtra("key1", area)
				.putExtra("flag", "1");
		SelectVallageActivity v = Robolectric.buildActivity(SelectVallageActivity.class, it).setup().get();
		type(v, R.id.pp_perfect_edit_company_name, "南湖名居");
		v.findViewById(R.id.pp_perfect_btn_save).performClick();
		// started peeks, so next() below can still take the same intent.
		assertTrue(waitFor(() -> started(v, RegisterOwnerProcessActivity.class)));
		VallageInfob info = (VallageInfob) next(v, RegisterOwnerProcessActivity.class).getSerializableExtra("key1");
		JSONObject saved = row("vallage", "vallage_id", info.vallage_id);
		assertEquals("南湖名居", CommUtils.decode(saved.getString("vallage_name")));
		assertEquals("420111", saved.getString("area_code"));
		assertTrue(v.isFinishing());
	}

	// ---- helpers

	/** Types the mobile and taps the code button as a finger does (the touch hands it the mobile). */
	private static void requestCode(View first, final String mobile) {
		// Without the mobile typed first, no code request can carry it.
		type(first, R.id.register_moblile, mobile);
		View button = first.findViewById(R.id.register_btn_verification_code);
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		button.performClick();
		// The mess_code row appears only once the backend handled the request, so its presence
		// proves the request was sent.
		assertTrue(waitFor(() -> code(mobile) != null));
	}

	/**
	 * Both password fields get the same text, so the screen's match check passes. The caller does
	 * the waiting.
	 */
	private static void stepOne(View first, String code, String password) {
		type(first, R.id.register_verification_code, code);
		type(first, R.id.register_password, password);
		type(first, R.id.register_confirm_password, password);
		first.findViewById(R.id.register_btn_next).performClick();
	}

	/** Province, city, area and estate pickers as the caller's intent opens them; answers the estate picker's result. */
	private static Intent pickEstate(Intent toProvinces, String area, final String estate, Class<?> back) {
		// The province and city are fixed to 湖北省 and 武汉市; only the area and estate vary between
		// callers.
		SelectProvinceActivity p = Robolectric.buildActivity(SelectProvinceActivity.class, toProvinces).setup().get();
		final ListView provinces = ((PullToRefreshListView) p.findViewById(R.id.ptrl_listview)).getRefreshableView();
		// Only the province and estate lists are polled for; click() asserts that the row it wants
		// is present.
		assertTrue(waitFor(() -> position(provinces, "湖北省") >= 0));
		SelectCityActivity c = Robolectric.buildActivity(SelectCityActivity.class, click(p, provinces, "湖北省", SelectCityActivity.class)).setup().get();
		Intent next = click(c, ((PullToRefreshListView) c.findViewById(R.id.ptrl_listview)).getRefreshableView(), "武汉市", SelectAreaActivity.class);
		SelectAreaActivity ar = Robolectric.buildActivity(SelectAreaActivity.class, next).setup().get();
		next = click(ar, ((PullToRefreshListView) ar.findViewById(R.id.ptrl_listview)).getRefreshableView(), area, SelectVallageActivity.class);
		SelectVallageActivity v = Robolectric.buildActivity(SelectVallageActivity.class, next).setup().get();
		final ListView estates = ((PullToRefreshListView) v.findViewById(R.id.pp_prefect_select_property)).getRefreshableView();
		assertTrue(waitFor(() -> position(estates, estate) >= 0));
		// The estate tap starts the back class, and that intent is handed to the caller to
		// deliver.
		return click(v, estates, estate, back);
	}

	/** Building and unit pickers; answers the unit picker's result. */
	private static Intent pickSeatAndUnit(Intent toSeats, String seat, String unit, Class<?> back) {
		// The seat and unit screens use a plain ListView at R.id.listview, not a pull-to-refresh
		// list.
		SelectSeatActivity s = Robolectric.buildActivity(SelectSeatActivity.class, toSeats).setup().get();
		Intent next = click(s, (ListView) s.findViewById(R.id.listview), seat, SelectUnitActivity.class);
		SelectUnitActivity u = Robolectric.buildActivity(SelectUnitActivity.class, next).setup().get();
		return click(u, (ListView) u.findViewById(R.id.listview), unit, back);
	}

	/** The view of a step fragment held in a field of the activity, or at index of its fragments list. */
	private static View fragment(Activity a, String field) {
		// The step fragments sit in private fields, read by name; their views exist because
		// setup() ran the activity to the resumed state.
		return ((Fragment) ReflectionHelpers.getField(a, field)).getView();
	}

	private static View fragment(Activity a, int index) {
		return ((List<Fragment>) ReflectionHelpers.getField(a, "fragments")).get(index).getView();
	}

	/**
	 * This takes the intent off the queue, so calls must follow the order in which the screens
	 * were started.
	 */
	private static Intent next(Activity a, Class<?> next) {
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(next.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static boolean started(Activity a, Class<?> next) {
		Intent intent = shadowOf(a).peekNextStartedActivity();
		return intent != null && next.getName().equals(intent.getComponent().getClassName());
	}

	/** A resident of estate 1 named 住户 who signed up at 第1栋第2单元 301 and logged in. */
	private static UserInfo resident() throws Exception {
		// The name, seat and unit are sent encoded, as the screens send them, because the profile
		// decodes what it reads; the house number is plain digits.
		return TestSupport.resident(new JSONObject().put("user_name", CommUtils.encode("住户")).put("area_code", "420106")
				.put("seat_num", CommUtils.encode("第1栋")).put("unit_num", CommUtils.encode("第2单元")).put("house_num", "301"));
	}

	private static void typePasswords(Activity a, String old, String new1, String new2) {
		type(a, R.id.update_pw_old_password, old);
		type(a, R.id.update_pw_new_password, new1);
		type(a, R.id.update_pw_new_password_confirm, new2);
		// Both password screens share these field ids, so one helper serves the Activity and the
		// UI variant.
		a.findViewById(R.id.update_pw_btn_submit).performClick();
	}

	/** Lets delayed posts run, then waits for the backend's answer to open the screen's message dialog. */
	private static Dialog waitForDialog() {
		// The 300 ms covers the screens' short delayed posts before polling starts.
		idle(300);
		assertTrue(waitFor(() -> messageDialog() != null));
		return messageDialog();
	}

	private static Dialog messageDialog() {
		// getShownDialogs also lists dialogs shown earlier, so only one still showing counts. The
		// message dialog is the one holding tv_content.
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing() && d.findViewById(R.id.tv_content) != null)
				return d;
		return null;
	}

	/** The position of the row showing text (tv_list1_text), or -1. */
	private static int position(ListView list, String text) {
		// Positions are adapter positions, the same index that performItemClick expects. Each row
		// view is built afresh with a null convertView.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			TextView t = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_list1_text);
			if (t != null && text.equals(t.getText().toString()))
				return i;
		}
		return -1;
	}

	/** Taps the row showing text and answers the screen it starts, which must be of class next. */
	private static Intent click(Activity a, ListView list, String text, Class<?> next) {
		// A missing row fails here with the text as message, rather than tapping a wrong index.
		int i = position(list, text);
		assertTrue(text, i >= 0);
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(next.getName(), intent.getComponent().getClassName());
		return intent;
	}

}
