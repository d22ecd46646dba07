/*
 * Drives the staff screens that SimpleBackActivity hosts, each opened by its SimpleBackPage value,
 * against the in-process backend and its backend.Store tables. staff() or companyOneStaff() must
 * run first in every test: it registers a staff user with a new mobile, creates or assigns the
 * company and estates, edits the user row in place, and stores the login the app reads, filling
 * the static fields that later steps and assertions use. Tests then tap the title button or a list
 * row, follow the started activity with StaffSignUpTest.next, fill and save a form, and check both
 * the store rows and the reloaded list. Lists load asynchronously, so row lookups poll through
 * TestSupport.waitFor, and photo picking answers the chooser, picker and crop intents by hand.
 */
package com.dalritor.whwyt.activity;

import static com.dalritor.whwyt.TestSupport.text;
import static com.dalritor.whwyt.TestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalritor.app.R;
import com.dalritor.whwyt.TestSupport;
import com.dalritor.whwyt.application.CustomApplication;
import com.dalritor.whwyt.bean.PicturePath;
import com.dalritor.whwyt.bean.SimpleBackPage;
import com.dalritor.whwyt.fragment.PictureAddFragment;
import com.dalritor.whwyt.utils.CommUtils;
import com.dalritor.whwyt.utils.SPUtils;
import com.dalritor.whwyt.view.EditTextWithListenerLength;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The staff pages of the company and its estates: service staff, qualifications, facilities, committee, estates, owners, company. */
@RunWith(RobolectricTestRunner.class)
public class StaffEstatePagesTest {

	static {
		// Runs when the class loads, so every test finds the backend running.
		TestSupport.startBackend();
	}

	/**
	 * Counts staff users across all tests so each gets a distinct mobile: the third call makes
	 * 13809660003.
	 */
	private static int staffs;

	@Test
	public void serviceStaffAddedAndEdited() throws Exception {
		staff("1", "东湖小区");
		SimpleBackActivity list = page(SimpleBackPage.PROPERTY_SERVICE_PERSONAL, null);
		list.findViewById(R.id.titleSave).performClick();
		// The title button starts the add page; the assertion checks the page value it was opened
		// with.
		SimpleBackActivity add = StaffSignUpTest.next(list);
		assertEquals(180, add.getIntent().getIntExtra("BUNDLE_KEY_PAGE", 0));
		type(add, R.id.pp_psp_personal_name_lable, "赵六");
		type(add, R.id.pp_psp_property_position, "保安");
		type(add, R.id.pp_psp_mobile, "13912345678");
		add.findViewById(R.id.pp_psp_save).performClick();
		assertTrue(TestSupport.waitFor(add::isFinishing));
		JSONObject r = last("vallage_user");
		assertEquals("赵六", CommUtils.decode(r.getString("vallage_user_name")));
		// The new member is saved under the staff user's own estate, the first one staff()
		// created.
		assertEquals(estate, r.getString("vallage_id"));
		// the list reloads and shows the new member; its row opens the edit page
		ListView lv = list(list);
		int row = row(lv, R.id.pp_psp_personal_name, "赵六");
		// The edit control lives inside the row layout, so the row view is built and its button
		// clicked directly instead of clicking the list item.
		lv.getAdapter().getView(row, null, lv).findViewById(R.id.pp_psp_layout_edit).performClick();
		SimpleBackActivity edit = StaffSignUpTest.next(list);
		assertEquals(4, edit.getIntent().getIntExtra("BUNDLE_KEY_PAGE", 0));
		assertEquals("保安", text(edit, R.id.pp_psp_property_position));
		assertEquals(CommUtils.decode(estateName), text(edit, R.id.pp_psp_text_vallage));
		type(edit, R.id.pp_psp_property_position, "保洁");
		edit.findViewById(R.id.pp_psp_save).performClick();
		assertTrue(TestSupport.waitFor(edit::isFinishing));
		// Reads the row object fetched before the edit, so it passes only if the save updates that
		// same object in the store.
		assertEquals("保洁", CommUtils.decode(r.getString("vallage_user_job")));
		// The list reloads after the edit page closes, so the check polls until the member's row
		// shows the new job.
		assertTrue(TestSupport.waitFor(() -> {
			int i = row(lv, R.id.pp_psp_personal_name, "赵六");
			return i >= 0 && "保洁".equals(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.pp_psp_postion)).getText().toString());
		}));
	}

	@Test
	public void serviceStaffRefusedWithoutOperationRight() throws Exception {
		staff("0", "南湖小区");
		SimpleBackActivity list = page(SimpleBackPage.PROPERTY_SERVICE_PERSONAL, null);
		list.findViewById(R.id.titleSave).performClick();
		// With is_operation "0" the add button only shows the no-permission toast and starts
		// nothing.
		assertEquals("您没有操作权限，请联系您的管理员", toast());
		assertNull(shadowOf(list).getNextStartedActivity());
	}

	@Test
	public void qualificationAddedWithPictureShowsInListAndDetail() throws Exception {
		staff("1", "沙湖小区");
		SimpleBackActivity list = page(SimpleBackPage.PROPERTY_APTITUDE_LIST, null);
		list.findViewById(R.id.titleSave).performClick();
		SimpleBackActivity add = StaffSignUpTest.next(list);
		type(add, R.id.pp_property_aptitude_title, "一级资质");
		((EditTextWithListenerLength) add.findViewById(R.id.pp_property_aptitude_describe)).setEditTextContent("物业服务企业一级资质 A+");
		File photo = pickPhoto(add, (byte) 7, "从相册中选取");
		add.findViewById(R.id.pp_property_aptitude_save).performClick();
		assertTrue(TestSupport.waitFor(add::isFinishing));
		assertEquals("增加资质成功", toast());
		JSONObject r = last("vallage_naturl");
		// The qualification is filed under the staff user's company, stored as a string id.
		assertEquals(String.valueOf(company), r.getString("property_id"));
		assertEquals("物业服务企业一级资质 A+", CommUtils.decode(r.getString("vallage_naturl_detail")));
		// the list reloads; the row opens the detail with the uploaded picture
		ListView lv = list(list);
		int row = row(lv, R.id.item_title, "一级资质");
		lv.performItemClick(lv.getAdapter().getView(row, null, lv), row, row);
		SimpleBackActivity detail = StaffSignUpTest.next(list);
		assertEquals("一级资质", text(detail, R.id.pp_pa_level));
		assertEquals("物业服务企业一级资质 A+", text(detail, R.id.pp_pa_desc));
		assertPicture(detail, photo);
	}

	@Test
	public void publicFacilityAddedForTheChosenEstate() throws Exception {
		staff("1", "月湖小区", "墨水湖小区");
		SimpleBackActivity list = page(SimpleBackPage.PROPERTY_PUBLIC_LIST_FACILITY, null);
		list.findViewById(R.id.titleSave).performClick();
		SimpleBackActivity add = StaffSignUpTest.next(list);
		((Spinner) add.findViewById(R.id.pp_public_facility_spn_vallage)).setSelection(1);
		type(add, R.id.pp_public_facility_name, "篮球场");
		((EditTextWithListenerLength) add.findViewById(R.id.pp_public_facility_describe)).setEditTextContent("位于3栋北侧");
		// Takes this photo by camera, so pickPhoto checks the camera branch too.
		File photo = pickPhoto(add, (byte) 8, "拍照");
		add.findViewById(R.id.pp_public_facility_save).performClick();
		assertTrue(TestSupport.waitFor(add::isFinishing));
		assertEquals(estates.get(1), last("vallage_public").getString("vallage_id"));
		ListView lv = list(list);
		int row = row(lv, R.id.item_title, "篮球场");
		assertEquals("墨水湖小区", ((TextView) lv.getAdapter().getView(row, null, lv).findViewById(R.id.item_time)).getText().toString());
		lv.performItemClick(lv.getAdapter().getView(row, null, lv), row, row);
		SimpleBackActivity detail = StaffSignUpTest.next(list);
		assertEquals("位于3栋北侧", text(detail, R.id.pp_public_facility_desc));
		assertPicture(detail, photo);
	}

	@Test
	public void addPagesOfAStaffWithoutEstatesAskForOne() throws Exception {
		// Builds a fresh mobile the same way staff() does, but this user gets a company without
		// any estate.
		String mobile = "1380966" + String.format("%04d", ++staffs);
		StaffSignUpTest.registerStaff(mobile);
		int ownCompany = backend.PropertyApi.savePropertyInfo(new JSONObject().put("area_code", "420106")
				.put("property_company_name", CommUtils.encode("无小区物业"))).getInt("property_id");
		// The user row is edited in place while holding the table's lock, the same list object the
		// other helpers lock on.
		synchronized (backend.Store.table("user")) {
			StaffSignUpTest.staffUser(mobile).put("property_id", String.valueOf(ownCompany)).put("is_operation", "1");
		}
		// Logs in only after the row edit, so the stored login carries the new company and
		// operation right.
		login(mobile);
		SimpleBackActivity facility = page(SimpleBackPage.PROPERTY_PUBLIC_FACILITYE_ADD, null);
		facility.findViewById(R.id.pp_public_facility_save).performClick();
		// Each add page refuses to save without a chosen estate and shows the choose-estate toast,
		// whatever else is filled in.
		assertEquals("请选择小区", toast());
		SimpleBackActivity notice = page(SimpleBackPage.PROPERTY_PROPERTY_NOTICE_ADD, null);
		notice.findViewById(R.id.pp_property_notice_save).performClick();
		assertEquals("请选择小区", toast());
		SimpleBackActivity member = page(SimpleBackPage.PROPERTY_SERVICE_PERSONAL_ADD, null);
		type(member, R.id.pp_psp_personal_name_lable, "赵六");
		type(member, R.id.pp_psp_mobile, "13912345678");
		member.findViewById(R.id.pp_psp_save).performClick();
		assertEquals("请选择小区", toast());
	}

	@Test
	public void ownersCommitteeOfTheEstate() throws Exception {
		companyOneStaff();
		SimpleBackActivity list = page(SimpleBackPage.PROPERTY_OWNER_COMMITTEE, null);
		ListView lv = list(list);
		// Waits for the committee list to load, then checks the other expected members at once.
		assertTrue(TestSupport.waitFor(() -> row(lv, R.id.pp_owc_name, "王磊") >= 0));
		assertTrue(row(lv, R.id.pp_owc_name, "张建国") >= 0 && row(lv, R.id.pp_owc_name, "李秀英") >= 0);
		// shownAt is used without waiting, since the list has already loaded and this name must be
		// absent.
		assertEquals(-1, shownAt(lv, R.id.pp_owc_name, "陈芳"));
	}

	@Test
	public void estateInformationEditedAndShown() throws Exception {
		staff("1", "后湖小区", "汤湖小区");
		JSONObject first = estateRow(estates.get(0));
		// Adds a neighborhood name and one picture to the first estate's row before the page
		// loads, so the edit page must keep both.
		synchronized (backend.Store.table("vallage")) {
			first.put("vallage_neighborhood_name", CommUtils.encode("后湖社区"));
			first.put("vallage_pic_path", new JSONArray().put(new JSONObject().put("max_pic_path",
					backend.Backend.ossUrl("vallage/e1.jpg"))));
		}
		SimpleBackActivity info = page(SimpleBackPage.PROPERTY_VALLAGE_INFO, null);
		ViewPager pager = (ViewPager) info.findViewById(R.id.pp_property_vallage_viewpager);
		// The pager holds one page per estate, so two pages are expected; the second page's view
		// must exist before the texts are read.
		assertTrue(TestSupport.waitFor(() -> pager.getAdapter().getCount() == 2 && shown(pager, 1, R.id.pp_vallage_name) != null));
		assertEquals("汤湖小区", shown(pager, 1, R.id.pp_vallage_name));
		assertEquals("后湖小区", shown(pager, 0, R.id.pp_vallage_name));
		assertEquals("否", shown(pager, 0, R.id.pp_vallage_is_contract)); // a new estate starts unsigned
		info.findViewById(R.id.titleSave).performClick();
		SimpleBackActivity edit = StaffSignUpTest.next(info);
		assertEquals(8, edit.getIntent().getIntExtra("BUNDLE_KEY_PAGE", 0));
		// The edit page opened from the title button shows the neighborhood name written into the
		// row above.
		assertEquals("后湖社区", text(edit, R.id.pp_vallage_build_owc_name));
		type(edit, R.id.pp_vallage_name, "后湖新村");
		type(edit, R.id.pp_vallage_size, "900户");
		android.widget.CheckBox contract = (android.widget.CheckBox) edit.findViewById(R.id.pp_vallage_is_contract);
		assertFalse(contract.isChecked());
		contract.setChecked(true);
		edit.findViewById(R.id.pp_vallage_btn_save).performClick();
		assertTrue(TestSupport.waitFor(edit::isFinishing));
		synchronized (backend.Store.table("vallage")) {
			assertEquals("后湖新村", CommUtils.decode(first.getString("vallage_name")));
			assertEquals("后湖社区", CommUtils.decode(first.getString("vallage_neighborhood_name")));
			// The address set by staff() through perfectVallageInfo must survive a save that did
			// not touch it.
			assertEquals("中南路8号", CommUtils.decode(first.getString("vallage_address")));
			assertEquals("1", first.getString("vallage_signed_contract"));
			// no picture picked: the estate keeps its picture
			assertEquals(1, first.getJSONArray("vallage_pic_path").length());
		}
		synchronized (backend.Store.table("user")) {
			// Saving the estate also renames it in the staff user's own row.
			assertEquals("后湖新村", CommUtils.decode(StaffSignUpTest.staffUser(staffMobile).getString("vallage_name")));
		}
		// the view reloads and shows the saved values
		assertTrue(TestSupport.waitFor(() -> "后湖新村".equals(shown(pager, 0, R.id.pp_vallage_name))));
		assertEquals("900户", shown(pager, 0, R.id.pp_vallage_size));
		assertEquals("是", shown(pager, 0, R.id.pp_vallage_is_contract));
	}

	@Test
	public void ownersOfTheChosenBuildingAndUnit() throws Exception {
		staff("1", "梨园小区");
		// Two residents of the same building but different units, so only the chosen unit's owner
		// may appear.
		resident("13709660001", "王五", "第1栋", "第2单元", "201");
		resident("13709660002", "钱七", "第1栋", "第3单元", "301");
		Bundle args = new Bundle();
		args.putString("key1", "owner_info");
		SimpleBackActivity vallages = page(SimpleBackPage.SELECT_VALLAGE, args);
		// Selection runs estate, then building, then unit, each pick starting the next page.
		StaffSignUpTest.pick(vallages, "梨园小区");
		SimpleBackActivity seats = StaffSignUpTest.next(vallages);
		StaffSignUpTest.pick(seats, "第1栋");
		SimpleBackActivity units = StaffSignUpTest.next(seats);
		StaffSignUpTest.pick(units, "第2单元");
		SimpleBackActivity owners = StaffSignUpTest.next(units);
		assertEquals(112, owners.getIntent().getIntExtra("BUNDLE_KEY_PAGE", 0));
		ListView lv = list(owners);
		int row = row(lv, R.id.pp_owner_info_name, "王五");
		View v = lv.getAdapter().getView(row, null, lv);
		assertEquals("13709660001", ((TextView) v.findViewById(R.id.pp_owner_info_mobile)).getText().toString());
		// The address column joins building, unit and house number with no separator.
		assertEquals("第1栋第2单元201", ((TextView) v.findViewById(R.id.pp_owner_info_address)).getText().toString());
		assertEquals(-1, shownAt(lv, R.id.pp_owner_info_name, "钱七"));

		// the owners page with its audit tabs
		Bundle tabsArgs = new Bundle();
		// The owners page takes the building, the unit and the estate id as key1, key2 and key3.
		tabsArgs.putString("key1", "第1栋");
		tabsArgs.putString("key2", "第3单元");
		tabsArgs.putString("key3", estate);
		SimpleBackActivity tabs = page(SimpleBackPage.PROPERTY_OWNER_INFO, tabsArgs);
		// tab() returns null until that tab's view exists, and row() then sees -1 and keeps
		// polling.
		assertTrue(TestSupport.waitFor(() -> row(tab(tabs, "1"), R.id.pp_owner_info_name, "钱七") >= 0));
	}

	@Test
	public void companyDetailsViewedAndUpdated() throws Exception {
		staff("1", "青山小区");
		SimpleBackActivity page = page(SimpleBackPage.PROPERTY_DETAIL_INFO, null);
		// The company name loads asynchronously, so the page is read only once it shows.
		assertTrue(TestSupport.waitFor(() -> companyName.equals(text(page, R.id.pp_property_detail_company))));
		assertFalse(page.findViewById(R.id.pp_property_detail_company_address).isEnabled());
		// The one button toggles between edit and save: the first click enables the fields and
		// relabels it, the second saves.
		page.findViewById(R.id.pp_property_detail_btn_edit).performClick();
		assertEquals("保存", text(page, R.id.pp_property_detail_btn_edit));
		assertTrue(page.findViewById(R.id.pp_property_detail_company_address).isEnabled());
		type(page, R.id.pp_property_detail_business_entity, "周八");
		type(page, R.id.pp_property_detail_company, companyName + "+");
		type(page, R.id.pp_property_detail_company_address, "武汉市青山区和平大道1号");
		page.findViewById(R.id.pp_property_detail_btn_edit).performClick();
		// Saving shows the success toast, relabels the button and disables the fields again.
		assertTrue(TestSupport.waitFor(() -> "成功修改物品信息".equals(toast())));
		assertEquals("编辑", text(page, R.id.pp_property_detail_btn_edit));
		assertFalse(page.findViewById(R.id.pp_property_detail_business_entity).isEnabled());
		// Reads the company back through the backend's query rather than the store, as the app
		// would.
		JSONObject c = backend.PropertyApi.getPropertyInfo(new JSONObject().put("userid", userId)
				.put("property_id", String.valueOf(company))).getJSONObject("property_info");
		assertEquals("周八", CommUtils.decode(c.getString("legal_person")));
		assertEquals("武汉市青山区和平大道1号", CommUtils.decode(c.getString("address")));
		assertEquals(companyName + "+", CommUtils.decode(c.getString("property_company_name")));
	}

	// ---- helpers

	private static int userId, company;
	private static String estate, estateName, companyName, staffMobile;
	private static List<String> estates;

	/**
	 * A staff user (is_operation as given) of a new company with new estates, the first its own, logged in as
	 * Property_LoginPropertyActivity keeps it.
	 */
	private static void staff(String isOperation, String... names) throws Exception {
		// Builds the mobile from the counter and keeps it in staffMobile so the tests can find the
		// user row again.
		String mobile = staffMobile = "1380966" + String.format("%04d", ++staffs);
		userId = StaffSignUpTest.registerStaff(mobile);
		companyName = "第" + staffs + "物业公司";
		company = backend.PropertyApi.savePropertyInfo(new JSONObject().put("area_code", "420106")
				.put("property_company_name", CommUtils.encode(companyName))).getInt("property_id");
		estates = new ArrayList<String>();
		// Creates one estate per name in the new company, keeping their ids in creation order;
		// estates.get(0) is the staff user's own.
		for (String name : names)
			estates.add(String.valueOf(backend.AccountApi.saveVallage(new JSONObject().put("vallage_type", "0")
					.put("vallage_name", CommUtils.encode(name)).put("property_id", String.valueOf(company))
					.put("area_code", "420106")).getInt("vallage_id")));
		estate = estates.get(0);
		// The name is kept encoded, as the backend stores it; tests decode it before comparing
		// with screen text.
		estateName = CommUtils.encode(names[0]);
		// Only the first estate gets an address and a contact number, which the estate edit test
		// relies on.
		backend.PropertyApi.perfectVallageInfo(new JSONObject().put("vallage_id", Integer.parseInt(estate))
				.put("user_id", String.valueOf(userId)).put("property_id", String.valueOf(company))
				.put("vallage_address", CommUtils.encode("中南路8号")).put("ec_tel", "13900000002"));
		synchronized (backend.Store.table("user")) {
			// The operation right is written straight into the user row before logging in, so the
			// login answer carries it.
			StaffSignUpTest.staffUser(mobile).put("is_operation", isOperation);
		}
		login(mobile);
	}

	/** A staff user of the seeded company 1, whose own estate is estate 1. */
	private static void companyOneStaff() throws Exception {
		String mobile = "1380966" + String.format("%04d", ++staffs);
		userId = StaffSignUpTest.registerStaff(mobile);
		synchronized (backend.Store.table("user")) {
			// Points the user at seeded company 1 and estate 1 instead of creating new ones.
			StaffSignUpTest.staffUser(mobile).put("property_id", "1").put("vallage_id", "1");
		}
		login(mobile);
	}

	private static void login(String mobile) throws Exception {
		JSONObject login = backend.AccountApi.login(new JSONObject().put("login_name", mobile).put("password", "123456")
				.put("user_flag", "2"));
		// Stores the login answer with status forced to 0 under the key the staff screens read,
		// and marks the app as the staff version in both preferences and the static field.
		SPUtils.put(RuntimeEnvironment.getApplication(), "property_user_info", login.put("status", 0).toString());
		SPUtils.put(RuntimeEnvironment.getApplication(), "version_type", 2);
		CustomApplication.versionType = 2;
	}

	/** A resident of the staff user's estate, registered at that building, unit and house. */
	private static void resident(String mobile, String name, String seat, String unit, String house) throws Exception {
		// Registers the resident in the estate currently held in the estate field, so staff() must
		// run first.
		backend.AccountApi.registered(new JSONObject().put("mobile", mobile).put("password", "123456")
				.put("user_name", CommUtils.encode(name)).put("vallage_id", Integer.parseInt(estate))
				.put("seat_num", CommUtils.encode(seat)).put("unit_num", CommUtils.encode(unit))
				.put("house_num", CommUtils.encode(house)).put("area_code", "420106"));
	}

	/** A staff page as the staff home opens it (UIHelper.showSimpleBack). */
	private static SimpleBackActivity page(SimpleBackPage page, Bundle args) {
		// A null args bundle is allowed; pages that need no arguments are opened that way.
		Intent it = new Intent(RuntimeEnvironment.getApplication(), SimpleBackActivity.class)
				.putExtra("BUNDLE_KEY_ARGS", args).putExtra("BUNDLE_KEY_PAGE", page.getValue());
		return Robolectric.buildActivity(SimpleBackActivity.class, it).setup().get();
	}

	private static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	private static ListView list(Activity a) {
		// The refreshable list's inner ListView holds the adapter that the row helpers read.
		return ((PullToRefreshListView) a.findViewById(R.id.listview)).getRefreshableView();
	}

	/** The list of the tab page whose "key1" is key. */
	private static ListView tab(SimpleBackActivity page, String key) {
		// Walks the page fragment's child fragments, skipping those not yet created or without a
		// view, and matches on the key1 argument.
		for (Fragment f : page.mFragment.getChildFragmentManager().getFragments())
			if (f != null && f.getView() != null && key.equals(f.getArguments().getString("key1")))
				return ((PullToRefreshListView) f.getView().findViewById(R.id.listview)).getRefreshableView();
		return null;
	}

	/** The position of the row whose view id shows text, once the list holds it; -1 when it never does. */
	private static int row(ListView lv, int id, String text) {
		// Waits for the text to appear but ignores whether it did; the second lookup returns -1
		// when the wait ran out.
		TestSupport.waitFor(() -> shownAt(lv, id, text) >= 0);
		return shownAt(lv, id, text);
	}

	/** The position of the row whose view id shows text now, or -1. */
	private static int shownAt(ListView lv, int id, String text) {
		// A null list yields -1 at once; otherwise each row view is built fresh from the adapter
		// and its text compared exactly.
		for (int i = 0; lv != null && i < lv.getAdapter().getCount(); i++) {
			View v = lv.getAdapter().getView(i, null, lv);
			TextView t = v == null ? null : (TextView) v.findViewById(id);
			if (t != null && text.equals(t.getText().toString()))
				return i;
		}
		return -1;
	}

	/** The text of a view of the estate page at position, or null while it is not there. */
	private static String shown(ViewPager pager, int position, int id) {
		// Returns null while the page's fragment has no view yet, so callers can poll until it is
		// drawn.
		Fragment f = ((FragmentPagerAdapter) pager.getAdapter()).getItem(position);
		View v = f.getView() == null ? null : f.getView().findViewById(id);
		return v == null ? null : ((TextView) v).getText().toString();
	}

	private static JSONObject estateRow(String id) {
		List<JSONObject> all = backend.Store.table("vallage");
		// Holds the table's lock during the scan; returns null when no row has that id.
		synchronized (all) {
			for (JSONObject v : all)
				if (id.equals(v.optString("vallage_id")))
					return v;
		}
		return null;
	}

	private static JSONObject last(String table) {
		List<JSONObject> t = backend.Store.table(table);
		synchronized (t) {
			// Returns the most recently stored row; an empty table makes get(-1) throw.
			return t.get(t.size() - 1);
		}
	}

	/** The detail shows one picture; a tap opens it full size, the file uploaded under OSS "vallage/". */
	private static void assertPicture(SimpleBackActivity detail, File photo) throws Exception {
		GridView grid = (GridView) detail.findViewById(R.id.noScrollgridview);
		assertEquals(1, grid.getAdapter().getCount());
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		Intent show = shadowOf(detail).getNextStartedActivity();
		ArrayList<PicturePath> shown = show.getParcelableArrayListExtra(PhotoDetailViewPagerActivity.PICURLLIST);
		// The full-size URL must point at vallage/ plus the uploaded file's name, and its bytes
		// must match the file written by the crop step.
		assertEquals(backend.Backend.ossUrl("vallage/" + photo.getName()), shown.get(0).max_pic_path);
		assertEquals(Arrays.toString(fetch(photo.toURI().toString())), Arrays.toString(fetch(shown.get(0).max_pic_path)));
	}

	/** Taps the add cell of the page's pictures, takes a photo by camera or gallery, lets the crop write it and waits for the upload. */
	private static File pickPhoto(SimpleBackActivity a, byte content, String how) throws Exception {
		// The picture fragment is a child of the hosted page fragment, found by R.id.pp_container.
		PictureAddFragment frag = (PictureAddFragment) a.mFragment.getChildFragmentManager().findFragmentById(R.id.pp_container);
		GridView grid = (GridView) a.findViewById(R.id.noScrollgridview);
		// Cell 0 is the add cell because the page starts with no pictures.
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		Dialog d = ShadowDialog.getLatestDialog();
		// The chooser's options are found by their text anywhere in the dialog's view tree.
		clickText(d.getWindow().getDecorView(), how);
		ShadowActivity sa = shadowOf(a);
		Intent pick = sa.getNextStartedActivityForResult().intent;
		if ("拍照".equals(how)) {
			// the camera can write only into a folder that exists
			File shot = new File(((Uri) pick.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
			assertTrue(shot.getParentFile().isDirectory());
			// The camera returns no data intent, since it has written to the EXTRA_OUTPUT path
			// given above.
			sa.receiveResult(pick, Activity.RESULT_OK, null);
		} else {
			File picked = write(new File(a.getCacheDir(), "gallery" + content + ".jpg"), content);
			sa.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		}
		Intent crop = sa.getNextStartedActivityForResult().intent;
		Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The crop output is written before its result is delivered, so the fragment finds the
		// file when it reacts.
		File cropped = write(new File(out.getPath()), content);
		sa.receiveResult(crop, Activity.RESULT_OK, new Intent());
		// Waits for exactly one picture, which holds because the page started with none.
		assertTrue(TestSupport.waitFor(() -> frag.getListData().size() == 1));
		return cropped;
	}

	private static boolean clickText(View v, String s) {
		// Depth-first search that clicks the first TextView with that exact text; a match with no
		// click listener returns false, and the search goes on.
		if (v instanceof TextView && s.equals(((TextView) v).getText().toString()))
			return v.performClick();
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++)
				if (clickText(((android.view.ViewGroup) v).getChildAt(i), s))
					return true;
		return false;
	}

	private static File write(File f, byte content) throws Exception {
		f.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(f);
		// Five bytes: the JPEG start marker 0xff 0xd8 and then the content byte three times, so
		// each test's photo differs only in that byte.
		out.write(new byte[] { (byte) 0xff, (byte) 0xd8, content, content, content });
		out.close();
		return f;
	}

	private static byte[] fetch(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Copies the stream one byte at a time until read returns -1; works for both file: URIs
		// and the backend's URLs.
		for (int b; (b = in.read()) >= 0;)
			out.write(b);
		in.close();
		return out.toByteArray();
	}
}
