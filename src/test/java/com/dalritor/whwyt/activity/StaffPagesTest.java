/*
 * Tests the staff pages that show residents' data, opened in SimpleBackActivity under Robolectric
 * against a shared backend. Each test seeds rows through backend API calls as a resident from
 * TestSupport.resident() and logs in a staff user of company 1 with staff(). It then drives the
 * pages and checks both the screens and the live rows read from backend.Store. page() opens a page
 * by its SimpleBackPage value, tab() finds the list of a tab fragment by its "key1" argument, and
 * open() taps a row and builds the detail screen it starts. Several tests end by switching
 * CustomApplication.versionType to 1 and opening a resident screen, to show that the staff's
 * change reaches the resident.
 */
package com.dalritor.whwyt.activity;

import static com.dalritor.whwyt.TestSupport.idle;
import static com.dalritor.whwyt.TestSupport.list;
import static com.dalritor.whwyt.TestSupport.request;
import static com.dalritor.whwyt.TestSupport.nextScreen;
import static com.dalritor.whwyt.TestSupport.staffLogin;
import static com.dalritor.whwyt.TestSupport.tap;
import static com.dalritor.whwyt.TestSupport.text;
import static com.dalritor.whwyt.TestSupport.titles;
import static com.dalritor.whwyt.TestSupport.toast;
import static com.dalritor.whwyt.TestSupport.type;
import static com.dalritor.whwyt.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.dalritor.app.R;
import com.dalritor.whwyt.TestSupport;
import com.dalritor.whwyt.application.CustomApplication;
import com.dalritor.whwyt.bean.SimpleBackPage;
import com.dalritor.whwyt.bean.UserInfo;
import com.dalritor.whwyt.utils.CommUtils;
import com.dalritor.whwyt.utils.SPUtils;
import com.dalritor.whwyt.utils.TimeTools;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The staff pages on residents' data: complaints, repairs, mailbox, notices, estate questions, fee notices. */
@RunWith(RobolectricTestRunner.class)
public class StaffPagesTest {

	static {
		TestSupport.startBackend();
	}

	/**
	 * Counter for unique owners in the fee test: the first ++staff gives 1, formatted "%04d" as
	 * "0001" for the mobile suffix and appended to the owner name as "业主1". Being static, it keeps
	 * counting within the class.
	 */
	private static int staff;

	@Test
	public void complaintAcceptedWithRemarkShowsToTheResident() throws Exception {
		UserInfo resident = TestSupport.resident();
		// Titles and contents go through CommUtils.encode, as the app sends them; stored rows are
		// read back with CommUtils.decode.
		backend.ServicesApi.saveCompaint(request(resident).put("type_code", "202").put("type", 1)
				.put("title", CommUtils.encode("电梯异响")).put("content", CommUtils.encode("三号电梯运行有异响")));
		// last() returns the table's final row, which here is taken to be the one just saved.
		JSONObject row = last("compaint");
		// made the day before, so that its accept date differs from its creation date
		synchronized (backend.Store.table("compaint")) {
			row.put("create_date", "2026-12-15 09:00:00");
		}
		staff();
		// Tab "0" holds the complaints that are not yet accepted; the detail must open as page
		// 113.
		SimpleBackActivity detail = open(page(SimpleBackPage.COMPLAINT_ACCEPT, null), "0", R.id.item_title, "电梯异响");
		assertEquals(113, detail.getIntent().getIntExtra("BUNDLE_KEY_PAGE", 0));
		assertTrue(waitFor(() -> "三号电梯运行有异响".equals(text(detail, R.id.pp_detail_content))));
		assertEquals("环境卫生", text(detail, R.id.pp_detail_type));
		// no text: the screen's own message, nothing kept
		detail.findViewById(R.id.pp_detail_btn_save).performClick();
		// This toast is checked at once, with no polling, because no request is made for an empty
		// text.
		assertEquals("请输入处理内容", toast());
		type(detail, R.id.pp_detail_accept_content, "已联系维保单位检修");
		detail.findViewById(R.id.pp_detail_btn_save).performClick();
		assertTrue(waitFor(() -> "处理成功".equals(toast())));
		// row is the live object in the store, so the accept shows here without reading the row
		// again.
		assertEquals("2", row.getString("accept_status"));
		assertEquals("已联系维保单位检修", CommUtils.decode(row.getString("accept_remark")));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.pp_detail_accpet_remark).getVisibility());

		// Version type 1 opens the resident screens; the accept date must match TimeTools'
		// formatting of the stored value.
		CustomApplication.versionType = 1;
		ComplaintListActivity list = Robolectric.buildActivity(ComplaintListActivity.class).setup().get();
		tap(list(list), R.id.item_title, "电梯异响");
		ComplaintDetailActivity mine = nextScreen(list, ComplaintDetailActivity.class);
		assertEquals("已联系维保单位检修", text(mine, R.id.complaint_detail_accept_remark));
		assertEquals(TimeTools.strTimeToString(row.getString("accept_date")), text(mine, R.id.complaint_detail_accept_date));
	}

	@Test
	public void repairAcceptedMovesToTheAcceptedTab() throws Exception {
		UserInfo resident = TestSupport.resident();
		backend.ServicesApi.saveRepair(request(resident).put("type_code", "101").put("title", CommUtils.encode("楼道灯坏"))
				.put("content", CommUtils.encode("五楼楼道灯不亮")));
		// row holds the first repair; the second one, saved next, becomes last("repair") and is
		// accepted directly in the backend.
		JSONObject row = last("repair");
		// a newer one handled first: the accepted tab follows the order they are handled in
		backend.ServicesApi.saveRepair(request(resident).put("type_code", "101").put("title", CommUtils.encode("门铃失灵"))
				.put("content", CommUtils.encode("单元门铃无声")));
		staff();
		// The accepting user id comes from the staff login stored by staff(), so staff() must run
		// first.
		backend.ServicesApi.acceptRepairInfo(new JSONObject().put("repair_id", last("repair").get("repair_id")).put("accept_content", "ok")
				.put("userid", CommUtils.getPropertyUserInfo(RuntimeEnvironment.getApplication()).user_id));
		SimpleBackActivity tabs = page(SimpleBackPage.PROPERTY_REPAIR_ACCEPT, null);
		// The accepted tab "2" already lists the repair accepted through the backend before the
		// screen accepts the other one.
		assertTrue(waitFor(() -> titles(tab(tabs, "2"), R.id.item_title).contains("门铃失灵")));
		SimpleBackActivity detail = open(tabs, "0", R.id.item_title, "楼道灯坏");
		assertTrue(waitFor(() -> "五楼楼道灯不亮".equals(text(detail, R.id.pp_detail_content))));
		assertEquals(resident.user_name, text(detail, R.id.pp_detail_create_user_name));
		type(detail, R.id.pp_detail_accept_content, "已更换灯泡");
		detail.findViewById(R.id.pp_detail_btn_save).performClick();
		assertTrue(waitFor(() -> "处理成功".equals(toast())));
		assertEquals("已更换灯泡", CommUtils.decode(row.getString("accept_remark")));
		assertEquals("已更换灯泡", text(detail, R.id.pp_detail_accpet_detail));
		// the list tabs follow the accept
		assertFalse(titles(tab(tabs, "0"), R.id.item_title).contains("楼道灯坏"));
		assertTrue(waitFor(() -> titles(tab(tabs, "2"), R.id.item_title).contains("楼道灯坏")));

		CustomApplication.versionType = 1;
		RepairsListActivity list = Robolectric.buildActivity(RepairsListActivity.class).setup().get();
		tap(list(list), R.id.item_title, "楼道灯坏");
		RepairsDetailActivity mine = nextScreen(list, RepairsDetailActivity.class);
		assertEquals("已更换灯泡", text(mine, R.id.repari_detail_accept_remark));
	}

	@Test
	public void otherEstatesStayHiddenAndNoPermissionAcceptsNothing() throws Exception {
		UserInfo resident = TestSupport.resident();
		backend.ServicesApi.saveRepair(request(resident).put("type_code", "103").put("title", CommUtils.encode("下水道堵塞"))
				.put("content", CommUtils.encode("厨房下水道堵塞")));
		JSONObject row = last("repair");
		// estate 3 belongs to no estate of company 1
		backend.ServicesApi.saveRepair(request(resident).put("vallage_id", 3).put("type_code", "103")
				.put("title", CommUtils.encode("别家小区报修")).put("content", CommUtils.encode("光谷新城")));
		// is_operation "0" gives a staff user without permission to accept.
		staff("0");
		SimpleBackActivity tabs = page(SimpleBackPage.PROPERTY_REPAIR_ACCEPT, null);
		assertTrue(waitFor(() -> titles(tab(tabs, "0"), R.id.item_title).contains("下水道堵塞")));
		assertFalse(titles(tab(tabs, "0"), R.id.item_title).contains("别家小区报修"));
		SimpleBackActivity detail = open(tabs, "0", R.id.item_title, "下水道堵塞");
		assertTrue(waitFor(() -> "厨房下水道堵塞".equals(text(detail, R.id.pp_detail_content))));
		type(detail, R.id.pp_detail_accept_content, "已疏通");
		detail.findViewById(R.id.pp_detail_btn_save).performClick();
		assertEquals("您没有操作权限，请联系您的管理员", toast());
		// The pause gives any request time to reach the backend, so the unchanged "0" status shows
		// that nothing was accepted.
		Thread.sleep(200);
		assertEquals("0", row.getString("accept_status"));
	}

	@Test
	public void mailboxLettersOfTheEstates() throws Exception {
		UserInfo resident = TestSupport.resident();
		backend.ServicesApi.saveManageInfo(request(resident).put("type_code", "302").put("title", CommUtils.encode("增设快递柜"))
				.put("content", CommUtils.encode("建议在东门增设快递柜")));
		staff();
		// The mailbox page has no tabs, so its own list is used (key null).
		SimpleBackActivity detail = open(page(SimpleBackPage.MANAGER_BOX_LIST, null), null, R.id.item_title, "增设快递柜");
		assertEquals(114, detail.getIntent().getIntExtra("BUNDLE_KEY_PAGE", 0));
		assertTrue(waitFor(() -> "建议在东门增设快递柜".equals(text(detail, R.id.pp_detail_content))));
		assertEquals(resident.mobile, text(detail, R.id.pp_detail_create_user_mobblie));
	}

	@Test
	public void noticePublishedShowsToStaffAndResidents() throws Exception {
		UserInfo resident = TestSupport.resident();
		staff();
		SimpleBackActivity tabs = page(SimpleBackPage.PROPERTY_PROPERTY_NOTICE, null);
		// The title bar's save button opens the page for adding a notice, page 14.
		tabs.findViewById(R.id.titleSave).performClick();
		SimpleBackActivity add = StaffSignUpTest.next(tabs);
		assertEquals(14, add.getIntent().getIntExtra("BUNDLE_KEY_PAGE", 0));
		type(add, R.id.pp_property_notice_title, "停电通知");
		add.findViewById(R.id.pp_property_notice_save).performClick();
		// A title alone is refused with this toast.
		assertEquals("请填写通知内容", toast());
		// The content field is a compound view, so the text goes into its inner field.
		content(add, R.id.pp_property_notice_describe, "周五上午九点至十二点停电检修");
		add.findViewById(R.id.pp_property_notice_save).performClick();
		// The add page finishes itself after a successful save; the success toast is read only
		// after that.
		assertTrue(waitFor(add::isFinishing));
		assertEquals("发布通知成功", toast());
		JSONObject row = last("notice");
		// The notice is stored under the estate that the resident belongs to.
		assertEquals(resident.vallage_id, row.getInt("vallage_id"));
		assertEquals("停电通知", CommUtils.decode(row.getString("mess_title")));

		// Tab "3" must list the new notice and not show its "暂无数据" text.
		SimpleBackActivity detail = open(tabs, "3", R.id.item_title, "停电通知");
		assertFalse(titles(tab(tabs, "3"), R.id.text).contains("暂无数据"));
		assertEquals("周五上午九点至十二点停电检修", text(detail, R.id.tv_message_detail_content));

		CustomApplication.versionType = 1;
		CommunityNotificationActivity mine = Robolectric.buildActivity(CommunityNotificationActivity.class).setup().get();
		// The resident's notification screen shows the notice in its tab at index 3.
		assertTrue(waitFor(() -> titles(TestSupport.tab(mine, 3), R.id.item_title).contains("停电通知")));
	}

	@Test
	public void estateQuestionShowsTheResidentsVotes() throws Exception {
		UserInfo agree = TestSupport.resident();
		UserInfo refuse = TestSupport.resident();
		staff();
		SimpleBackActivity tabs = page(SimpleBackPage.SUGGEST_CONSULTATION, null);
		tabs.findViewById(R.id.titleSave).performClick();
		SimpleBackActivity add = StaffSignUpTest.next(tabs);
		type(add, R.id.pp_suggest_consultaton_title, "是否更换门禁");
		content(add, R.id.pp_suggest_consultaton_desc, "旧门禁经常失灵");
		// an end date that is not after today is refused
		Calendar day = Calendar.getInstance();
		// Today's date is picked first, to get the refusal toast before a valid date is picked.
		pickDate(add, R.id.pp_suggest_consultaton_end_time, day);
		assertEquals("截止日期不能小于当前日期", toast());
		day.add(Calendar.DAY_OF_MONTH, 10);
		pickDate(add, R.id.pp_suggest_consultaton_end_time, day);
		// Calendar months start at 0, so the screen's month is MONTH + 1, with no leading zeros:
		// month index 2 gives "3".
		String close = day.get(Calendar.YEAR) + "-" + (day.get(Calendar.MONTH) + 1) + "-" + day.get(Calendar.DAY_OF_MONTH);
		assertEquals(close, text(add, R.id.pp_suggest_consultaton_end_time));
		add.findViewById(R.id.pp_suggest_consultaton_save).performClick();
		assertTrue(waitFor(add::isFinishing));
		JSONObject row = last("consultation");
		// The end date is stored in the same unpadded form that the field shows.
		assertEquals(close, row.getString("clos_time"));
		assertEquals(String.valueOf(agree.vallage_id), row.getString("vallage_id"));

		// the residents vote as their question screen does
		int id = row.getInt("consultation_id");
		// One vote with status 2 and one with status 1 make each count on the detail page read
		// "1".
		backend.ServicesApi.dealConsultationInfo(new JSONObject().put("consultation_id", id).put("userid", agree.user_id).put("status", 2));
		backend.ServicesApi.dealConsultationInfo(new JSONObject().put("consultation_id", id).put("userid", refuse.user_id).put("status", 1));
		SimpleBackActivity detail = open(tabs, "1", R.id.item_title, "是否更换门禁");
		assertTrue(waitFor(() -> "1".equals(text(detail, R.id.pp_suggest_text_agree_num))));
		assertEquals("1", text(detail, R.id.pp_suggest_text_no_agree_num));
		assertEquals("旧门禁经常失灵", text(detail, R.id.pp_suggest_content));
	}

	@Test
	public void feeNoticeForAnOwnerIsListedAndReachesTheResident() throws Exception {
		String mobile = "1370977" + String.format("%04d", ++staff), owner = "业主" + staff;
		// The owner is put in estate 1 with a house area of 90 and the building and unit that the
		// picker chain selects later.
		backend.AccountApi.registered(new JSONObject().put("mobile", mobile).put("password", "123456")
				.put("user_name", CommUtils.encode(owner)).put("vallage_id", 1).put("house_area", "90")
				.put("seat_num", CommUtils.encode("第3栋")).put("unit_num", CommUtils.encode("第2单元")));
		staff();
		SimpleBackActivity list = page(SimpleBackPage.PROPERTY_PAYMENT_LIST, null);
		list.findViewById(R.id.titleSave).performClick();
		// The controller is kept so that the owner chosen on the next screen can be delivered back
		// to this same screen through newIntent.
		ActivityController<Property_PaymentOwnerInfoAddActivity> c = Robolectric.buildActivity(
				Property_PaymentOwnerInfoAddActivity.class, shadowOf(list).getNextStartedActivity()).setup();
		Property_PaymentOwnerInfoAddActivity add = c.get();
		type(add, R.id.pp_payment_add_title, "2027年一季度物业费");
		type(add, R.id.pp_payment_add_price, "1.5");
		add.findViewById(R.id.pp_payment_btn_save).performClick();
		assertEquals("请选择用户信息", toast());

		// the owner: estate, building, unit, then the owner's row
		add.findViewById(R.id.pp_payment_add_owner_name).performClick();
		// pickAll picks the estate, the building and the unit in that order; next() then builds
		// the owner list, page 116.
		SimpleBackActivity owners = StaffSignUpTest.next(StaffSignUpTest.pickAll(add, "金色家园", "第3栋", "第2单元"));
		assertEquals(116, owners.getIntent().getIntExtra("BUNDLE_KEY_PAGE", 0));
		tap(list(owners), R.id.pp_owner_info_name, owner);
		// Delivering the owner list's Intent fills in the owner's name and house area on the add
		// screen.
		c.newIntent(shadowOf(owners).getNextStartedActivity());
		assertEquals(owner, text(add, R.id.pp_payment_add_owner_name));
		assertEquals("90", text(add, R.id.pp_payment_add_hourse_area));

		Calendar from = Calendar.getInstance();
		from.set(2027, Calendar.JANUARY, 1);
		pickDate(add, R.id.pp_payment_add_start_date, from);
		from.set(2027, Calendar.MARCH, 15);
		pickDate(add, R.id.pp_payment_add_end_date, from);
		// A mid-March end date is shown as the last day of March, so the period counts three whole
		// months.
		assertEquals("2027-3-31", text(add, R.id.pp_payment_add_end_date));
		assertEquals("405.0", text(add, R.id.pp_payment_add_total)); // 1.5 x 90 x 3 months
		add.findViewById(R.id.pp_payment_btn_save).performClick();
		assertTrue(waitFor(add::isFinishing));
		assertEquals("发布缴费通知成功", toast());
		// The stored notice keeps the total and the start date as the screen showed them.
		JSONObject row = last("expensesCall");
		assertEquals("405.0", row.getString("total"));
		assertEquals("2027-1-1", row.getString("start_date"));

		// The payment list has no tabs, so the row is found in the page's own list.
		SimpleBackActivity detail = open(list, null, R.id.item_notice_title, "2027年一季度物业费");
		assertEquals(owner, text(detail, R.id.pp_payment_detail_owner_name));
		assertEquals("2027-1-1 至 2027-3-31", text(detail, R.id.pp_payment_detail_date));

		// the owner's personal notices
		JSONObject login = backend.AccountApi.login(new JSONObject().put("login_name", mobile).put("password", "123456"));
		SPUtils.put(RuntimeEnvironment.getApplication(), "user_info", login.getString("userInfo"));
		CustomApplication.setUserInfo(CommUtils.getUserInfo(RuntimeEnvironment.getApplication()));
		CustomApplication.versionType = 1;
		PersonalNoticeListActivity mine = Robolectric.buildActivity(PersonalNoticeListActivity.class).setup().get();
		assertTrue(waitFor(() -> titles(list(mine), R.id.item_notice_title).contains("2027年一季度物业费")));
	}

	// ---- helpers

	/** A staff user of company 1 (estates 1 and 2), made in the store and logged in as Property_LoginPropertyActivity keeps it. */
	private static void staff() throws Exception {
		staff("1");
	}

	/** The same with the permission is_operation ("0" none). */
	private static void staff(String isOperation) throws Exception {
		// Creates the staff record in the backend with these fields and logs in as
		// Property_LoginPropertyActivity would.
		staffLogin(TestSupport.staff(new JSONObject().put("user_name", "李四").put("property_id", "1").put("vallage_id", "1")
				.put("areacode", "420106").put("is_operation", isOperation).put("index_title", "武汉安居物业管理有限公司")));
	}

	private static JSONObject last(String table) {
		List<JSONObject> t = backend.Store.table(table);
		// The lock covers both size() and get(), so the index can't go stale between them under
		// the same lock; an empty table throws IndexOutOfBoundsException.
		synchronized (t) {
			return t.get(t.size() - 1);
		}
	}

	/** A staff page as the staff home opens it (UIHelper.showSimpleBack). */
	private static SimpleBackActivity page(SimpleBackPage page, Bundle args) {
		// The extras match what the staff home sends, so the page builds as it does when opened
		// from the home; every caller passes null args.
		Intent it = new Intent(RuntimeEnvironment.getApplication(), SimpleBackActivity.class)
				.putExtra("BUNDLE_KEY_ARGS", args).putExtra("BUNDLE_KEY_PAGE", page.getValue());
		return Robolectric.buildActivity(SimpleBackActivity.class, it).setup().get();
	}

	/** Taps the row titled title in the page's list (the tab whose key1 is key, or the page itself) and opens the page it shows. */
	private static SimpleBackActivity open(SimpleBackActivity page, String key, int titleId, String title) {
		// A null key uses the page's own list; any other key uses the tab fragment with that
		// "key1".
		tap(key == null ? list(page) : tab(page, key), titleId, title);
		return StaffSignUpTest.next(page);
	}

	/** The list of the tab page whose "key1" is key. */
	private static ListView tab(SimpleBackActivity page, String key) {
		// A one-element array holds the result, because the lambda can't assign a local variable.
		ListView[] lv = { null };
		assertTrue(waitFor(() -> {
			// The check repeats until a child fragment exists, has its view and carries the
			// matching "key1"; if several match, the last one wins.
			for (Fragment f : page.mFragment.getChildFragmentManager().getFragments())
				if (f != null && f.getView() != null && key.equals(f.getArguments().getString("key1")))
					lv[0] = ((PullToRefreshListView) f.getView().findViewById(R.id.listview)).getRefreshableView();
			return lv[0] != null;
		}));
		return lv[0];
	}

	/** Types into an EditTextWithListenerLength. */
	private static void content(Activity a, int id, String s) {
		// EditTextWithListenerLength holds its text field under R.id.content inside its own view.
		type(a.findViewById(id), R.id.content, s);
	}

	/** Taps a date field and sets the day in the picker it opens. */
	private static void pickDate(Activity a, int id, Calendar day) {
		a.findViewById(id).performClick();
		// The cast expects the tap to have opened a DatePickerDialog as the latest dialog.
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		assertNotNull(d);
		// updateDate takes Calendar's zero-based month as it is.
		d.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// A short idle lets the screen run the work that the date choice posts before the field is
		// read.
		idle(10);
	}
}
