/*
 * Exercises the resident-side request screens under Robolectric against the backend that
 * TestSupport starts once per class, driving each screen through TestSupport's input helpers and
 * then reading the stored rows back by the resident's user id. Repairs, complaints, house services
 * and mailbox letters follow one pattern: fill the form, optionally pick a photo, submit, wait for
 * the screen to finish, then check the row. For repairs, complaints and house services the test
 * then accepts the request through the backend's staff calls, opens the detail from the list and
 * saves a rating, checking that status in the row. Estate questions are created through the
 * backend and voted on. The @After hook clears the signed-in user so each test starts from a fresh
 * resident.
 */
package com.dalritor.whwyt.activity;

import static com.dalritor.whwyt.TestSupport.click;
import static com.dalritor.whwyt.TestSupport.fetch;
import static com.dalritor.whwyt.TestSupport.later;
import static com.dalritor.whwyt.TestSupport.list;
import static com.dalritor.whwyt.TestSupport.nextScreen;
import static com.dalritor.whwyt.TestSupport.request;
import static com.dalritor.whwyt.TestSupport.submit;
import static com.dalritor.whwyt.TestSupport.tap;
import static com.dalritor.whwyt.TestSupport.text;
import static com.dalritor.whwyt.TestSupport.toast;
import static com.dalritor.whwyt.TestSupport.type;
import static com.dalritor.whwyt.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.dalritor.app.R;
import com.dalritor.whwyt.TestSupport;
import com.dalritor.whwyt.application.CustomApplication;
import com.dalritor.whwyt.bean.PicturePath;
import com.dalritor.whwyt.bean.RepairInfo;
import com.dalritor.whwyt.bean.UserInfo;
import com.dalritor.whwyt.fragment.PictureAddFragment;
import com.dalritor.whwyt.utils.CommUtils;
import com.dalritor.whwyt.utils.TimeTools;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The residents' service requests: repairs, complaints, house services, the manager's mailbox, estate questions. */
@RunWith(RobolectricTestRunner.class)
public class ServiceRequestsTest {

	static {
		// Runs when the class loads, so the backend is up before any test builds a screen.
		TestSupport.startBackend();
	}

	@After
	public void logout() {
		// Clearing the user keeps a resident from one test out of the next; each test signs in
		// again through resident().
		CustomApplication.setUserInfo(null);
	}

	@Test
	public void reportRepairWithPhoto() throws Exception {
		UserInfo user = resident();
		RepairsNewUI a = Robolectric.buildActivity(RepairsNewUI.class).setup().get();
		type(a, R.id.edt_title, "水管漏水");
		type(a, R.id.edt_content, "厨房水管漏水");
		File photo = pickPhoto(a, (byte) 1);
		submit(a);
		assertTrue(waitFor(a::isFinishing));
		JSONObject r = rows("repair", user).get(0);
		assertEquals("水管漏水", CommUtils.decode(r.getString("repair_title")));
		// The assertions check the type code and estate id that the form stores for a resident of
		// estate 1.
		assertEquals("101", r.getString("type_code"));
		assertEquals("1", r.getString("vallage_id"));
		// the picked photo was uploaded under buss/<name> and the saved request names it
		String name = r.getString("max_img_name");
		// Compares byte arrays as strings so that a failure prints both contents; the cropped
		// file's bytes must equal what the backend serves at buss/ plus the stored name.
		assertEquals(Arrays.toString(bytes(photo)), Arrays.toString(fetch(backend.Backend.ossUrl("buss/" + name))));
	}

	@Test
	public void repairWithoutTitleSendsNothing() throws Exception {
		UserInfo user = resident();
		RepairsNewUI a = Robolectric.buildActivity(RepairsNewUI.class).setup().get();
		type(a, R.id.edt_content, "厨房水管漏水");
		submit(a);
		assertEquals("报修标题不能为空", toast());
		// Gives any request the screen might still send time to reach the backend, so the empty
		// row list proves nothing was stored rather than not yet stored.
		Thread.sleep(300);
		assertEquals(0, rows("repair", user).size());
		assertFalse(a.isFinishing());
	}

	@Test
	public void myRepairsShowDetailPhotosAndRating() throws Exception {
		UserInfo user = resident();
		File photo = upload("r1.jpg", (byte) 2);
		backend.ServicesApi.saveRepair(request(user).put("title", CommUtils.encode("灯不亮")).put("type_code", "101")
				.put("content", CommUtils.encode("楼道灯不亮")));
		backend.ServicesApi.saveRepair(request(user).put("title", CommUtils.encode("门锁坏了")).put("type_code", "102")
				.put("content", CommUtils.encode("单元门锁打不开")).put("max_img_name", photo.getName()));
		// Index 1 is the second repair saved, the one carrying the photo, assuming the table keeps
		// insertion order.
		JSONObject row = rows("repair", user).get(1);
		accept("repair", row, "已换新锁");

		RepairsListActivity list = Robolectric.buildActivity(RepairsListActivity.class).setup().get();
		RepairsDetailActivity detail = open(list, RepairsDetailActivity.class, "门锁坏了");
		ListView lv = list(list);
		// The first data row after the list headers is the later-saved repair, so the list is
		// expected to show the newest request first.
		assertEquals("门锁坏了", CommUtils.decode(((RepairInfo) lv.getAdapter().getItem(lv.getHeaderViewsCount())).repair_title));
		assertEquals("单元门锁打不开", text(detail, R.id.repair_detail_repair_content));
		assertEquals("已换新锁", text(detail, R.id.repari_detail_accept_remark));
		// a tap on the photo shows it full size
		GridView grid = (GridView) detail.findViewById(R.id.noScrollgridview);
		// Tapping cell 0 of the detail's photo grid should start the full-size viewer with the
		// picture URLs as a parcelable list.
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		Intent show = shadowOf(detail).getNextStartedActivity();
		assertEquals(PhotoDetailViewPagerActivity.class.getName(), show.getComponent().getClassName());
		ArrayList<PicturePath> shown = show.getParcelableArrayListExtra(PhotoDetailViewPagerActivity.PICURLLIST);
		assertEquals(Arrays.toString(bytes(photo)), Arrays.toString(fetch(shown.get(0).max_pic_path)));
		PhotoDetailViewPagerActivity viewer = Robolectric.buildActivity(PhotoDetailViewPagerActivity.class, show).setup().get();
		// Building the viewer from that same intent checks its title counts one picture out of
		// one.
		assertEquals("查看图片1/1", text(viewer, R.id.titleText));

		// Recreating the detail first proves the rating controls survive a configuration change;
		// the rating itself is then saved on the original detail.
		rotate(detail);
		rate(detail, R.id.evaluate_radio_good);
		// The good rating is stored as evaluate_status "3"; the other tests expect "2" for general
		// and "1" for bad.
		assertEquals("3", rows("repair", user).get(1).getString("evaluate_status"));
		assertEquals(View.GONE, detail.findViewById(R.id.evaluate_btn_save).getVisibility());
	}

	@Test
	public void complaintSavedListedAndRated() throws Exception {
		UserInfo user = resident();
		// The extra "type" is stored unchanged in the row's type column, as the assertion on 1
		// checks.
		Intent it = new Intent(RuntimeEnvironment.getApplication(), ComplaintAddActivity.class).putExtra("type", 1);
		ComplaintAddActivity add = Robolectric.buildActivity(ComplaintAddActivity.class, it).setup().get();
		type(add, R.id.edt_title, "垃圾未清理");
		type(add, R.id.edt_content, "楼道垃圾三天未清理");
		submit(add);
		assertTrue(waitFor(add::isFinishing));
		// "compaint" is the table name as the backend spells it, and accept() builds its key
		// prefix from it.
		JSONObject row = rows("compaint", user).get(0);
		assertEquals(1, row.getInt("type"));
		assertEquals("201", row.getString("type_code"));
		accept("compaint", row, "已清理");

		ComplaintListActivity list = Robolectric.buildActivity(ComplaintListActivity.class).setup().get();
		ComplaintDetailActivity detail = open(list, ComplaintDetailActivity.class, "垃圾未清理");
		assertEquals("已清理", text(detail, R.id.complaint_detail_accept_remark));
		rotate(detail);
		rate(detail, R.id.evaluate_radio_general);
		assertEquals("2", rows("compaint", user).get(0).getString("evaluate_status"));
	}

	@Test
	public void houseServiceSavedListedAndRated() throws Exception {
		UserInfo user = resident();
		HouseServiceAddActivity add = Robolectric.buildActivity(HouseServiceAddActivity.class).setup().get();
		type(add, R.id.edt_title, "周末保洁");
		type(add, R.id.edt_content, "三居室全屋保洁");
		submit(add);
		assertTrue(waitFor(add::isFinishing));
		JSONObject row = rows("houseservice", user).get(0);
		assertEquals("401", row.getString("type_code"));
		// no staff page accepts house services: a company does
		assertTrue(backend.ServicesApi.acceptHouseService(row.getInt("houseservice_id"), "安居家政", "王师傅", "13900000000", "已安排"));

		HouseServiceListActivity list = Robolectric.buildActivity(HouseServiceListActivity.class).setup().get();
		HouseServiceDetailActivity detail = open(list, HouseServiceDetailActivity.class, "周末保洁");
		assertEquals("安居家政", text(detail, R.id.tv_accept_company));
		assertEquals("王师傅", text(detail, R.id.tv_accept_businner));
		assertEquals("13900000000", text(detail, R.id.tv_accept_businner_mobile));
		assertEquals("已安排", text(detail, R.id.house_service_accept_remark));
		// The detail shows the accept date through TimeTools.strTimeToString, so the expected text
		// is derived from the stored value the same way.
		assertEquals(TimeTools.strTimeToString(row.getString("accept_date")), text(detail, R.id.house_service_detail_accept_date));
		rotate(detail);
		rate(detail, R.id.evaluate_radio_bad);
		assertEquals("1", rows("houseservice", user).get(0).getString("evaluate_status"));
	}

	@Test
	public void mailboxLetterSavedAndShown() throws Exception {
		UserInfo user = resident();
		ManangerMailBoxAddActivity add = Robolectric.buildActivity(ManangerMailBoxAddActivity.class).setup().get();
		type(add, R.id.edt_title, "绿化建议");
		type(add, R.id.edt_content, "小区东门多种些树");
		pickPhoto(add, (byte) 3);
		submit(add);
		assertTrue(waitFor(add::isFinishing));
		assertEquals("301", rows("manage", user).get(0).getString("type_code"));

		ManagerMailBoxListActivity list = Robolectric.buildActivity(ManagerMailBoxListActivity.class).setup().get();
		ManagerMailBoxDetailActivity detail = open(list, ManagerMailBoxDetailActivity.class, "绿化建议");
		assertEquals("小区东门多种些树", text(detail, R.id.manager_detail_content));
		// The picture area is visible only because the letter was saved with a picked photo.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.picture_show).getVisibility());
	}

	@Test
	public void estateQuestionVoteCounts() throws Exception {
		resident();
		// a question of estate 1, as the staff page sends it
		assertEquals(0, backend.ServicesApi.saveConsultationInfo(new JSONObject().put("userid", staffId()).put("uuid", "test")
				.put("vallage_id", "1").put("title", CommUtils.encode("是否加装电梯")).put("content", CommUtils.encode("请投票"))
				.put("clos_time", "2027-1-1")).optInt("status"));
		SuggestionConsultationActivity list = Robolectric.buildActivity(SuggestionConsultationActivity.class).setup().get();
		SuggestionConsultationDetailActivity detail = open(list, SuggestionConsultationDetailActivity.class, "是否加装电梯");
		later();
		// The agree count loads asynchronously, so the test polls until it reads zero votes before
		// voting.
		assertTrue(waitFor(() -> "0票".equals(text(detail, R.id.suggest_text_agree_num))));
		detail.findViewById(R.id.suggest_agree).performClick();
		later();
		// A successful vote closes the detail screen, which is why the test waits for finishing
		// before reading the toast.
		assertTrue(waitFor(detail::isFinishing));
		assertEquals("投票成功", toast());

		// Reopening with the same intent reloads the counts: one agree, zero against, and the
		// agree button is hidden after the resident's vote.
		SuggestionConsultationDetailActivity again = Robolectric.buildActivity(SuggestionConsultationDetailActivity.class,
				detail.getIntent()).setup().get();
		later();
		assertTrue(waitFor(() -> "1票".equals(text(again, R.id.suggest_text_agree_num))));
		assertEquals("0票", text(again, R.id.suggest_text_no_agree_num));
		assertEquals(View.GONE, again.findViewById(R.id.suggest_agree).getVisibility());
	}

	@Test
	public void voteAfterTheClosingDateRefused() throws Exception {
		resident();
		// Formats the day before now in the same unpadded year-month-day pattern the other
		// question uses, so the closing date has already passed.
		String yesterday = new SimpleDateFormat("yyyy-M-d").format(new Date(System.currentTimeMillis() - 86400000L));
		backend.ServicesApi.saveConsultationInfo(new JSONObject().put("userid", staffId()).put("vallage_id", "1")
				.put("title", CommUtils.encode("是否重铺路面")).put("content", CommUtils.encode("请投票")).put("clos_time", yesterday));
		SuggestionConsultationActivity list = Robolectric.buildActivity(SuggestionConsultationActivity.class).setup().get();
		SuggestionConsultationDetailActivity detail = open(list, SuggestionConsultationDetailActivity.class, "是否重铺路面");
		later();
		detail.findViewById(R.id.suggest_agree).performClick();
		later();
		// A refused vote shows the request-failed toast and leaves the detail open.
		assertTrue(waitFor(() -> "请求失败".equals(toast())));
		assertFalse(detail.isFinishing());
	}

	@Test
	public void pickedPhotoShownAndDeleted() throws Exception {
		resident();
		RepairsNewUI a = Robolectric.buildActivity(RepairsNewUI.class).setup().get();
		pickPhoto(a, (byte) 4);
		GridView grid = (GridView) a.findViewById(R.id.noScrollgridview);
		// With one picture picked, cell 0 is that picture rather than the add cell, so the tap
		// opens the viewer for a result.
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		ShadowActivity.IntentForResult shown = shadowOf(a).getNextStartedActivityForResult();
		PhotoViewPagerUI viewer = Robolectric.buildActivity(PhotoViewPagerUI.class, shown.intent).setup().get();
		viewer.findViewById(R.id.titleSave).performClick();
		// Deleting from the viewer asks for confirmation in a dialog; the confirm button finishes
		// the viewer with a result.
		click(ShadowDialog.getLatestDialog(), "确认");
		later();
		assertTrue(waitFor(viewer::isFinishing));
		// Robolectric does not pass the result back by itself, so the viewer's code and intent are
		// fed to the form, which then drops the picture.
		shadowOf(a).receiveResult(shown.intent, shadowOf(viewer).getResultCode(), shadowOf(viewer).getResultIntent());
		assertEquals(0, pictures(a).getListData().size());
	}

	/** A resident of estate 1 named 住户, without area. */
	private static UserInfo resident() throws Exception {
		// TestSupport.resident signs this user in, which is why the tests call it before building
		// any screen.
		return TestSupport.resident(new JSONObject().put("user_name", "住户"));
	}

	/** The rows of a table that the user stored. */
	private static List<JSONObject> rows(String table, UserInfo user) {
		// Rows are matched on the userid column, so rows saved by other users or tests never
		// appear.
		return TestSupport.rows(table, "userid", user.user_id);
	}

	/** The id of a new staff user of company 1 (estates 1 and 2). */
	private static int staffId() throws Exception {
		// Each call registers a new staff user of company 1 and estate 1 and returns the id that
		// TestSupport.user reports for that mobile.
		String mobile = TestSupport.staff(new JSONObject().put("user_name", "李四").put("property_id", "1").put("vallage_id", "1"));
		return TestSupport.user("2", mobile).getInt("user_id");
	}

	/** What the staff's accept page sends for a repair or complaint ("repair"/"compaint"): done, with a remark. */
	private static void accept(String table, JSONObject row, String remark) throws Exception {
		// For "repair" the keys become repair_id and repair_create_user_id; for "compaint" they
		// become compaint_id and compaint_create_user_id.
		String prefix = table + "_";
		JSONObject p = new JSONObject().put(prefix + "id", row.get(prefix + "id")).put(prefix + "create_user_id", row.get("userid"))
				.put("userid", staffId()).put("uuid", "test").put("accept_content", CommUtils.encode(remark));
		JSONObject answer = "repair".equals(table) ? backend.ServicesApi.acceptRepairInfo(p) : backend.ServicesApi.acceptCompaintInfo(p);
		// Status 0 is the backend's success answer; any other value fails the test at once.
		assertEquals(0, answer.optInt("status"));
	}

	private static PictureAddFragment pictures(FragmentActivity a) {
		// The picture grid lives in the fragment placed at R.id.picture_add on each form screen.
		return (PictureAddFragment) a.getSupportFragmentManager().findFragmentById(R.id.picture_add);
	}

	/** Taps the add cell, picks a photo from the gallery, lets the crop write it and waits for the upload. */
	private static File pickPhoto(FragmentActivity a, byte content) throws Exception {
		final PictureAddFragment frag = pictures(a);
		// The add cell follows the pictures already picked, so with n pictures it sits at position
		// n.
		final int n = frag.getListData().size();
		GridView grid = (GridView) a.findViewById(R.id.noScrollgridview);
		grid.performItemClick(grid.getAdapter().getView(n, null, grid), n, n);
		click(ShadowDialog.getLatestDialog(), "从相册中选取");
		ShadowActivity sa = shadowOf(a);
		Intent pick = sa.getNextStartedActivityForResult().intent;
		// The chooser's gallery option must start a content picker for a result.
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		File picked = write(new File(a.getCacheDir(), "gallery" + content + ".jpg"), content);
		sa.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		Intent crop = sa.getNextStartedActivityForResult().intent;
		Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The crop step's output path comes from its EXTRA_OUTPUT; the file is written there
		// before the result is delivered so the fragment finds it.
		File cropped = write(new File(out.getPath()), content);
		sa.receiveResult(crop, Activity.RESULT_OK, new Intent());
		// The upload runs in the background, and the list grows by one only once it completes.
		assertTrue(waitFor(() -> frag.getListData().size() == n + 1));
		return cropped;
	}

	/** A photo already in the OSS stand-in under buss/, as PictureAddFragment leaves it. */
	private static File upload(String name, byte content) throws Exception {
		// Uses the whwyt.oss.dir property if set, otherwise whwyt-oss under the temp directory, as
		// the folder behind the buss/ URLs.
		File dir = new File(System.getProperty("whwyt.oss.dir", System.getProperty("java.io.tmpdir") + "/whwyt-oss"), "buss");
		dir.mkdirs();
		return write(new File(dir, name), content);
	}

	private static File write(File f, byte content) throws Exception {
		f.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(f);
		// Writes five bytes: the JPEG start marker 0xff 0xd8 followed by the content byte three
		// times, so each test's photo differs only in that byte.
		out.write(new byte[] { (byte) 0xff, (byte) 0xd8, content, content, content });
		out.close();
		return f;
	}

	private static byte[] bytes(File f) throws Exception {
		// Reads the local file through its file: URI, so it is compared in the same form as the
		// fetched upload.
		return fetch(f.toURI().toString());
	}

	/** Waits for the list's first row with that title, taps it and starts the screen it opens. */
	private static <T extends Activity> T open(Activity list, Class<T> screen, final String title) throws Exception {
		tap(list(list), R.id.item_title, title);
		// nextScreen builds the screen the tap started, typed as the requested class.
		return nextScreen(list, screen);
	}

	/** A rotation builds the detail screen again, with its rating part. */
	private static void rotate(Activity detail) {
		// recreate() tears the screen down and builds it again the way a rotation would, with the
		// same intent.
		Activity again = Robolectric.buildActivity(detail.getClass(), detail.getIntent()).setup().recreate().get();
		assertTrue(again.findViewById(R.id.evaluate_btn_save) != null);
	}

	/** Picks a rating, saves it and waits for the answer. */
	private static void rate(Activity detail, int radio) throws Exception {
		detail.findViewById(radio).performClick();
		detail.findViewById(R.id.evaluate_btn_save).performClick();
		later();
		// The rating answer arrives asynchronously, so the helper polls for the success toast
		// rather than reading it once.
		assertTrue(waitFor(() -> "评价成功".equals(toast())));
	}
}
