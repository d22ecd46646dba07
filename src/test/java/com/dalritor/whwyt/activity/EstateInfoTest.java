/*
 * Tests the estate information and personal centre screens under Robolectric against the
 * in-process backend. Most tests register a resident through resident(), build a screen, wait for
 * its asynchronous load, then check what it shows or which screen it starts. Follow-on screens are
 * built from the intent the first screen started, so they get the same extras a device would pass.
 * Notices, fee calls and estates are written through the backend API, which needs the id of a
 * staff user from staffId(). The web pages that the committee and about screens open are fetched
 * over HTTP to confirm that the server answers them with HTML.
 */
package com.dalritor.whwyt.activity;

import static com.dalritor.whwyt.TestSupport.list;
import static com.dalritor.whwyt.TestSupport.nextScreen;
import static com.dalritor.whwyt.TestSupport.tab;
import static com.dalritor.whwyt.TestSupport.tap;
import static com.dalritor.whwyt.TestSupport.text;
import static com.dalritor.whwyt.TestSupport.titles;
import static com.dalritor.whwyt.TestSupport.toast;
import static com.dalritor.whwyt.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.dalritor.app.R;
import com.dalritor.whwyt.TestSupport;
import com.dalritor.whwyt.bean.OwcNoticeBean;
import com.dalritor.whwyt.bean.UserInfo;
import com.dalritor.whwyt.utils.CommUtils;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Estate information and the personal pages: notices, committee, SOS help, overview, personal notices, more, life pictures. */
@RunWith(RobolectricTestRunner.class)
public class EstateInfoTest {

	static {
		TestSupport.startBackend();
	}

	@Test
	public void estateNoticesByTypeAndDetail() throws Exception {
		resident();
		// notices as staff send them (saveNotice): one of this estate, one of another
		notice(1, "停水通知", "明日9点至12点停水检修。");
		notice(2, "江滩花园停电通知", "明日停电。");
		CommunityNotificationActivity a = Robolectric.buildActivity(CommunityNotificationActivity.class).setup().get();
		assertEquals("社区通知", text(a, R.id.titleText));
		ListView estate = tab(a, 3);
		CommunityNotityDetailActivity detail = open(a, estate, R.id.item_title, "停水通知", CommunityNotityDetailActivity.class);
		// The notice of estate 2 must be absent because the resident belongs to estate 1.
		assertFalse(titles(estate, R.id.item_title).contains("江滩花园停电通知"));
		assertEquals("停水通知", text(detail, R.id.tv_message_detail_title));
		assertEquals("明日9点至12点停水检修。", text(detail, R.id.tv_message_detail_content));

		// the government tab holds the notices of the whole country and of the user's district
		((android.support.v4.view.ViewPager) a.findViewById(R.id.pager)).setCurrentItem(1);
		ListView government = tab(a, 2);
		// These government titles are not written by this test; they must come from the backend's
		// own data.
		open(a, government, R.id.item_title, "武昌区垃圾分类宣传周", CommunityNotityDetailActivity.class);
		assertTrue(titles(government, R.id.item_title).containsAll(Arrays.asList("武昌区垃圾分类宣传周", "冬季用电安全提示")));
		assertFalse(titles(government, R.id.item_title).contains("停水通知"));
	}

	@Test
	public void committeeLawPagesLoadFromBackend() throws Exception {
		resident();
		OwnersCommitteeMainActivity main = Robolectric.buildActivity(OwnersCommitteeMainActivity.class).setup().get();
		GridView grid = (GridView) main.findViewById(R.id.gv_owc);
		// The committee grid has four tiles, and position 0 opens the laws screen.
		assertEquals(4, grid.getAdapter().getCount());
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		Intent laws = shadowOf(main).getNextStartedActivity();
		assertEquals(OwnersCommitteeLawsUI.class.getName(), laws.getComponent().getClassName());

		OwnersCommitteeLawsUI lawsUi = Robolectric.buildActivity(OwnersCommitteeLawsUI.class, laws).setup().get();
		lawsUi.findViewById(R.id.ownc_line1).performClick();
		Intent page = shadowOf(lawsUi).getNextStartedActivity();
		assertEquals(WebViewUI.class.getName(), page.getComponent().getClassName());
		WebViewUI web = Robolectric.buildActivity(WebViewUI.class, page).setup().get();
		assertEquals("物业管理条例", text(web, R.id.titleText));
		String url = shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
		// The page URL must point at the test server, whose host and port are in the whwyt.server
		// system property.
		assertTrue(url, url.startsWith("http://" + System.getProperty("whwyt.server") + "/"));
		assertTrue(fetch(url).contains("<html"));
	}

	@Test
	public void committeeMembersNoticesAndOlderLawsPageOpen() throws Exception {
		resident();
		OwnersCommitteeMemberActivity members = Robolectric.buildActivity(OwnersCommitteeMemberActivity.class).setup().get();
		assertEquals("业委会成员", text(members, R.id.titleText));
		OwnersCommitteeNoticeUI notices = Robolectric.buildActivity(OwnersCommitteeNoticeUI.class).setup().get();
		assertEquals("业委会通知", text(notices, R.id.titleText));

		OwcNoticeBean.OwncNoticeInfo info = new OwcNoticeBean.OwncNoticeInfo();
		info.title = "业主大会召开通知";
		info.content = "定于本月20日召开业主大会。";
		info.createDate = "2026-12-01 18:30:45";
		// The notice is passed under key1, the extra the detail screen reads.
		Intent it = new Intent(RuntimeEnvironment.getApplication(), OwnersCommitteeNoticeDetailUI.class).putExtra("key1", info);
		OwnersCommitteeNoticeDetailUI detail = Robolectric.buildActivity(OwnersCommitteeNoticeDetailUI.class, it).setup().get();
		assertEquals("业主大会召开通知", text(detail, R.id.tv_ownc_detail_title));
		// The detail screen cuts the time to minutes: a stored time ending 18:30:45 is shown as
		// 18:30 after the publish label.
		assertEquals("发布时间：2026-12-01 18:30", text(detail, R.id.tv_ownc_detail_time));

		OwnersCommitteeLawsActivity laws = Robolectric.buildActivity(OwnersCommitteeLawsActivity.class).setup().get();
		laws.findViewById(R.id.ownc_line2).performClick();
		Intent page = shadowOf(laws).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
		assertEquals("业主委员会成立程序", text(web, R.id.titleText));
		assertTrue(fetch(shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl()).contains("<html"));
	}

	@Test
	public void sosHelpSendsTheLocatedAddress() throws Exception {
		UserInfo user = resident();
		OneKeyHelperUI a = Robolectric.buildActivity(OneKeyHelperUI.class).setup().get();
		// A condition that is true at once is used only for the waiting it does, letting pending
		// posts such as the location answer run before the tap.
		waitFor(() -> true);
		a.findViewById(R.id.iv_icon_police).performClick();
		assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		assertEquals("已经向您关联的亲属号码，发送了紧急呼救短信",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// The help row holds the address from the location client, estate "1" and the relative's
		// number that resident() registered.
		JSONObject r = rows("seek_help", user).get(0);
		assertEquals(LocationClient.ADDRESS, r.getString("user_address"));
		assertEquals("1", r.getString("vallage_id"));
		assertEquals("13900001111", r.getJSONArray("affection_tel").getString(0));
	}

	@Test
	public void estateOverviewAndItsMaps() throws Exception {
		// an estate of company 1 whose staff gave it two pictures
		int id = backend.AccountApi.saveVallage(new JSONObject().put("vallage_name", CommUtils.encode("阳光苑"))
				.put("area_code", "420106").put("property_id", 1)).getInt("vallage_id");
		// status 0 is the success answer; the picture paths joined by # ("a.jpg#b.jpg") become two
		// pages in the overview's picture pager.
		assertEquals(0, backend.PropertyApi.updateVallageInfo(new JSONObject().put("userid", staffId())
				.put("vallage_id", String.valueOf(id)).put("vallage_name", CommUtils.encode("阳光苑"))
				.put("vallage_address", CommUtils.encode("武汉市武昌区阳光路1号")).put("vallage_pic_path", "a.jpg#b.jpg")).optInt("status"));
		// The resident is placed in the new estate and its area, so the overview loads that
		// estate.
		TestSupport.resident(new JSONObject().put("area_code", "420106").put("vallage_id", id));
		VallageAbstractActivity a = Robolectric.buildActivity(VallageAbstractActivity.class).setup().get();
		assertTrue(waitFor(() -> "阳光苑".equals(text(a, R.id.tv_vallage_name))));
		assertEquals("武汉安居物业管理有限公司", text(a, R.id.tv_vallage_perporty_name));
		assertEquals("武汉市武昌区阳光路1号", text(a, R.id.tv_vallage_address));
		assertEquals(2, ((ViewPager) a.findViewById(R.id.vallage_abstract_viewpager)).getAdapter().getCount());

		a.findViewById(R.id.btn_vallage_map).performClick();
		Intent map = shadowOf(a).getNextStartedActivity();
		assertEquals(LocationDemoActivity.class.getName(), map.getComponent().getClassName());
		LocationDemoActivity demo = Robolectric.buildActivity(LocationDemoActivity.class, map).setup().get();
		waitFor(() -> true);
		MapView view = (MapView) demo.findViewById(R.id.bmapView);
		// The map screen centres on the latitude the location client reports.
		assertEquals(LocationClient.LATITUDE, view.getMap().getCenter().latitude, 1e-9);

		// a place on the map with its marker (LifeFoodsMainActivity's extras)
		Intent site = new Intent(RuntimeEnvironment.getApplication(), LocationSiteActivity.class)
				.putExtra("title", "菜场定位").putExtra("latitude", "30.52").putExtra("longtitude", "114.35");
		LocationSiteActivity s = Robolectric.buildActivity(LocationSiteActivity.class, site).setup().get();
		assertEquals("菜场定位", text(s, R.id.titleText));
		// The first overlay is the marker built from the passed coordinates, so the string
		// "114.35" must come back as its longitude.
		Marker marker = (Marker) ((MapView) s.findViewById(R.id.bmapView)).getMap().getOverlays().get(0);
		assertEquals(114.35, marker.getPosition().longitude, 1e-9);
	}

	@Test
	public void personalFeeNoticeListAndDetail() throws Exception {
		UserInfo user = resident();
		// a fee notice for this owner, as the staff's fee page sends it
		assertEquals(0, backend.InfoApi.saveExpensesCall(new JSONObject().put("vallage_id", "1").put("userid", staffId())
				.put("uuid", "test").put("title", CommUtils.encode("2026年第四季度物业费")).put("price", "1.5").put("total", "450")
				.put("house_area", "100").put("start_date", "2026-10-1").put("end_date", "2026-12-31")
				.put("target_user_id", String.valueOf(user.owner_id))).optInt("status"));
		// create_date is set by the backend, so it is read back; the detail shows only its first
		// 16 characters, which is the date with hours and minutes.
		String created = TestSupport.row("expensesCall", "target_user_id", user.owner_id).getString("create_date");
		PersonalNoticeListActivity list = Robolectric.buildActivity(PersonalNoticeListActivity.class).setup().get();
		PersonalNoticeDetailActivity detail = open(list, list(list), R.id.item_notice_title, "2026年第四季度物业费",
				PersonalNoticeDetailActivity.class);
		assertTrue(waitFor(() -> "2026年第四季度物业费".equals(text(detail, R.id.tv_message_detail_title))));
		assertTrue(text(detail, R.id.tv_message_detail_content).contains("合计450元"));
		assertEquals(created.substring(0, 16), text(detail, R.id.tv_message_detail_time));
	}

	@Test
	public void moreChecksVersionOpensAboutAndSendsFeedback() throws Exception {
		UserInfo user = resident();
		PersonCenterMoreActivity more = Robolectric.buildActivity(PersonCenterMoreActivity.class).setup().get();
		// The more screen's rows are direct children of lv_manage, so each is picked by position:
		// 0 version, 1 feedback, 3 about.
		ViewGroup rows = (ViewGroup) more.findViewById(R.id.lv_manage);
		// The version row changes its text only once the version check answer arrives.
		assertTrue(waitFor(() -> "已是最新版本".equals(
				text(rows.getChildAt(0), R.id.pc_tv_text))));
		rows.getChildAt(0).performClick();
		assertEquals("已是最新版本", toast());

		rows.getChildAt(3).performClick();
		Intent about = shadowOf(more).getNextStartedActivity();
		assertEquals(WebViewUI.class.getName(), about.getComponent().getClassName());
		// The about intent carries its page URL in key1, and the URL is fetched to check that it
		// serves HTML.
		assertTrue(fetch(about.getStringExtra("key1")).contains("<html"));

		rows.getChildAt(1).performClick();
		Intent it = shadowOf(more).getNextStartedActivity();
		CenterFeedbackActivity fb = Robolectric.buildActivity(CenterFeedbackActivity.class, it).setup().get();
		((TextView) fb.findViewById(R.id.et_input)).setText("希望小区增加更多的停车位和充电桩");
		fb.findViewById(R.id.btn_submit).performClick();
		// The feedback screen finishes itself after a successful submit, so waiting for
		// isFinishing waits for the backend answer.
		assertTrue(waitFor(fb::isFinishing));
		assertEquals("感谢您的反馈", toast());
		// The content is stored encoded and compares equal only after decoding.
		assertEquals("希望小区增加更多的停车位和充电桩", CommUtils.decode(rows("feedback", user).get(0).getString("content")));
	}

	@Test
	public void feedbackShorterThanTenCharactersSendsNothing() throws Exception {
		UserInfo user = resident();
		CenterFeedbackActivity fb = Robolectric.buildActivity(CenterFeedbackActivity.class).setup().get();
		((TextView) fb.findViewById(R.id.et_input)).setText("  太短了  ");
		fb.findViewById(R.id.btn_submit).performClick();
		assertEquals("请输入反馈内容(不少于10个字)", toast());
		// The sleep and the empty wait give a request that was wrongly sent time to land before
		// the test checks that no feedback row exists.
		Thread.sleep(300);
		waitFor(() -> true);
		assertEquals(0, rows("feedback", user).size());
		assertFalse(fb.isFinishing());
	}

	@Test
	public void lifePicturesOfAKind() throws Exception {
		resident();
		// The type extra selects the picture kind; type 1 must show the recipes title, an image,
		// and no text.
		Intent recipes = new Intent(RuntimeEnvironment.getApplication(), ImageViewActivity.class).putExtra("type", 1);
		ImageViewActivity a = Robolectric.buildActivity(ImageViewActivity.class, recipes).setup().get();
		assertEquals("健康菜谱", text(a, R.id.titleText));
		assertTrue(waitFor(() -> ((android.widget.ImageView) a.findViewById(R.id.img_show_content)).getDrawable() != null));
		assertEquals(View.GONE, a.findViewById(R.id.tv_show_content).getVisibility());

		// Type 7 has no picture, so the screen shows its no-data text and hides the image.
		Intent home = new Intent(RuntimeEnvironment.getApplication(), ImageViewActivity.class).putExtra("type", 7);
		ImageViewActivity b = Robolectric.buildActivity(ImageViewActivity.class, home).setup().get();
		assertTrue(waitFor(() -> "暂无数据".equals(text(b, R.id.tv_show_content))));
		assertEquals(View.GONE, b.findViewById(R.id.img_show_content).getVisibility());
	}

	/** A resident of estate 1 named 住户 in area 420106, with a relative's number. */
	private static UserInfo resident() throws Exception {
		return TestSupport.resident(new JSONObject().put("user_name", "住户").put("area_code", "420106")
				.put("affection_tel1", "13900001111"));
	}

	private static List<JSONObject> rows(String table, UserInfo user) {
		// Rows in these tables carry the user's id in the userid column.
		return TestSupport.rows(table, "userid", user.user_id);
	}

	/** Waits for a list row whose titleId view shows title, taps it and starts the screen it opens. */
	private static <T extends Activity> T open(Activity list, ListView lv, int titleId, String title, Class<T> screen) {
		tap(lv, titleId, title);
		return nextScreen(list, screen);
	}

	/** A notice of an estate as the staff's notice page sends it (saveNotice). */
	private static void notice(int vallageId, String title, String content) throws Exception {
		assertEquals(0, backend.InfoApi.saveNotice(new JSONObject().put("userid", staffId()).put("uuid", "test")
				.put("vallage_id", vallageId).put("title", CommUtils.encode(title)).put("content", CommUtils.encode(content)))
				.optInt("status"));
	}

	/** The id of a new staff user of company 1 (estates 1 and 2). */
	private static int staffId() throws Exception {
		// Every call registers another staff user; TestSupport.user with "2" and the returned
		// mobile finds that account's row and its id.
		String mobile = TestSupport.staff(new JSONObject().put("user_name", "李四").put("property_id", "1").put("vallage_id", "1"));
		return TestSupport.user("2", mobile).getInt("user_id");
	}

	private static String fetch(String url) throws Exception {
		// TestSupport.fetch returns raw bytes, which are decoded as UTF-8 before the HTML is
		// searched.
		return new String(TestSupport.fetch(url), "UTF-8");
	}
}
