/*
 * Robolectric tests that drive the neighbours screens for car-pools and goods swaps against a
 * backend started once for the class. Each test seeds users, posts and comments straight through
 * backend.NeighbourApi. It then builds real activities, types into their fields and clicks their
 * buttons, and checks toasts, views and the rows stored in the backend's tables. Identity is
 * switched by writing a user into shared preferences and CustomApplication with resident or login,
 * and that must happen before the screen that should see that user is started. Every activity
 * built through start is recorded so the @After method can tear it down.
 */
package com.dalritor.whwyt.activity;

import static com.dalritor.whwyt.TestSupport.later;
import static com.dalritor.whwyt.TestSupport.list;
import static com.dalritor.whwyt.TestSupport.submit;
import static com.dalritor.whwyt.TestSupport.tap;
import static com.dalritor.whwyt.TestSupport.text;
import static com.dalritor.whwyt.TestSupport.toast;
import static com.dalritor.whwyt.TestSupport.type;
import static com.dalritor.whwyt.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dalritor.app.R;
import com.dalritor.whwyt.TestSupport;
import com.dalritor.whwyt.application.CustomApplication;
import com.dalritor.whwyt.bean.BarterInfo;
import com.dalritor.whwyt.bean.NeighborhordCarpoolInfo;
import com.dalritor.whwyt.bean.UserInfo;
import com.dalritor.whwyt.fragment.BaseListFragment;
import com.dalritor.whwyt.utils.CommUtils;
import com.dalritor.whwyt.utils.SPUtils;
import com.dalritor.whwyt.view.EmptyLayout;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Neighbours: car-pools and goods swaps, their comments and replies, done marks, reports and the user's own posts. */
@RunWith(RobolectricTestRunner.class)
public class NeighboursTest {

	static {
		// Runs once when the class loads, before any test method, so all tests share the one
		// backend and its tables.
		TestSupport.startBackend();
	}

	private static int residents;
	/**
	 * JUnit makes a new instance for each test method, so this list only ever holds the
	 * controllers of the current test; start, next, open and detail all add to it through start.
	 */
	private final List<ActivityController<?>> started = new ArrayList<ActivityController<?>>();

	/** Detail screens stay registered on the EventBus until destroyed. */
	@After
	public void destroy() {
		// Steps each controller through pause, stop and destroy in lifecycle order, so a screen's
		// destroy callback runs and later tests are not reached by earlier screens.
		for (ActivityController<?> c : started)
			c.pause().stop().destroy();
	}

	/**
	 * Validation runs in a fixed order: an empty title is refused first, then an empty
	 * description, and the posts check shows that neither refusal stores a row.
	 */
	@Test
	public void carpoolPostRefusesEmptyFieldsThenSaves() throws Exception {
		UserInfo a = resident("420901");
		CarpoolAddActivity add = start(CarpoolAddActivity.class, null);
		assertEquals("金色家园", text(add, R.id.edt_carpool_start_place));
		submit(add);
		assertEquals("标题不能为空", toast());
		type(add, R.id.edt_carpool_title, "明早去汉口");
		submit(add);
		assertEquals("拼车描述不能为空", toast());
		assertEquals(0, posts("carpool", a).size());

		type(add, R.id.edt_carpool_desc, "有两个空位");
		type(add, R.id.edt_carpool_end_place, "汉口火车站");
		type(add, R.id.edt_carpool_line_desc, "走长江大桥");
		// The date and time fields arrive prefilled, so the test copies what they show instead of
		// typing a departure.
		String depart = text(add, R.id.edt_carpool_date) + text(add, R.id.edt_carpool_time);
		submit(add);
		assertTrue(waitFor(add::isFinishing));
		assertEquals("提交成功", toast());
		JSONObject row = posts("carpool", a).get(0);
		assertEquals("明早去汉口", CommUtils.decode(row.getString("title")));
		assertEquals("金色家园", CommUtils.decode(row.getString("start_place")));
		assertEquals("走长江大桥", CommUtils.decode(row.getString("line_info")));
		// The stored departure must start with the two shown texts joined and then a colon, so the
		// screen adds more after the time before sending.
		assertTrue(row.getString("depart_date").startsWith(depart + ":"));
		// Neither the type nor the phone-visibility control is touched, so these two "1" values
		// are the screen's defaults.
		assertEquals("1", row.getString("type_code"));
		assertEquals("1", row.getString("tel_open_status"));
	}

	/**
	 * The post from another area code must not appear, which the single-row check below confirms.
	 */
	@Test
	public void carpoolBoardShowsTheAreasPostsAndOneOfThem() throws Exception {
		UserInfo a = resident("420902");
		carpool(a, "周末去黄陂", 0);
		carpool(resident("430999"), "别处的拼车", 1);
		// A second resident of the same area logs in, so the detail is seen by someone other than
		// the creator; that is why the title button reads "举报".
		resident("420902");
		CarpoolListActivity list = start(CarpoolListActivity.class, null);
		// open waits for the row before tapping it, so by the next line the list has loaded and
		// counting its rows is meaningful.
		CarpoolDetailActivity detail = open(list, CarpoolDetailActivity.class, "周末去黄陂");
		assertEquals(1, rows(list).size());
		// a post without a photo shows the default picture
		ImageView picture = (ImageView) rows(list).get(0).findViewById(R.id.item_picture);
		assertEquals(R.drawable.default_icon_list, shadowOf(picture.getDrawable()).getCreatedFromResId());
		assertEquals("周末去黄陂", text(detail, R.id.detail_title_title));
		assertEquals("木兰山", text(detail, R.id.tv_carpool_end));
		assertEquals("有车", text(detail, R.id.tv_carpool_type));
		// The post was saved with telOpen 0, so the mobile is replaced by the hidden-number text
		// and the call button is gone.
		assertEquals("该用户隐藏了号码", text(detail, R.id.detail_create_user_mobile));
		assertEquals(View.GONE, detail.findViewById(R.id.detail_call_tel).getVisibility());
		assertEquals("举报", text(detail, R.id.titleSave));
		later();
		// Comments load after the detail opens, so the empty hint is polled with waitFor rather
		// than read at once.
		assertTrue(waitFor(() -> "暂无评论".equals(text(detail, R.id.comment_text_hint))));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.detail_new_comment).getVisibility());
	}

	@Test
	public void carpoolCommentThenTheCreatorsReplyShows() throws Exception {
		UserInfo a = resident("420903");
		JSONObject post = carpool(a, "下班顺路", 1);
		UserInfo b = resident("420903");
		// b is a second resident of the same area and is the one logged in, so b opens the post as
		// a visitor, not as its creator.
		CarpoolDetailActivity seen = detail(CarpoolDetailActivity.class, "carpool", post);
		assertTrue(waitFor(() -> "暂无评论".equals(text(seen, R.id.comment_text_hint))));
		seen.findViewById(R.id.detail_new_comment).performClick();
		CarpoolCommentAddActivity add = next(seen, CarpoolCommentAddActivity.class);
		type(add, R.id.edt_comment_content, "a+b 我也去");
		add.findViewById(R.id.btn_comment_submit).performClick();
		assertTrue(waitFor(add::isFinishing));
		assertTrue(waitFor(() -> "a+b 我也去".equals(text(seen, R.id.comment_comment_content))));
		// The commenter sees his own name as "我". The done button stays hidden for a non-creator,
		// and the new-comment button goes away once he has commented.
		assertEquals("我", text(seen, R.id.comment_text_username));
		assertEquals(View.GONE, seen.findViewById(R.id.comment_imgbtn_completed).getVisibility());
		assertEquals(View.GONE, seen.findViewById(R.id.detail_new_comment).getVisibility());

		login(a);
		CarpoolDetailActivity mine = detail(CarpoolDetailActivity.class, "carpool", post);
		assertTrue(waitFor(() -> "a+b 我也去".equals(text(mine, R.id.comment_comment_content))));
		// The creator sees the commenter as "住户" plus the mobile from index 7 on; for an
		// eleven-character mobile such as 13800001234 that gives 住户1234.
		assertEquals("住户" + b.mobile.substring(7), text(mine, R.id.comment_text_username));
		mine.findViewById(R.id.comment_imgbtn_new).performClick();
		CarpoolCommentAddActivity reply = next(mine, CarpoolCommentAddActivity.class);
		// The reply screen is told whom it answers through this string extra, which carries the
		// commenter's user id.
		assertEquals(String.valueOf(b.user_id), reply.getIntent().getStringExtra("createOrRelp_user_id"));
		type(reply, R.id.edt_comment_content, "好的，七点见");
		reply.findViewById(R.id.btn_comment_submit).performClick();
		assertTrue(waitFor(() -> replies(mine).getCount() == 1));
		View row = replies(mine).getView(0, null, null);
		assertEquals("我", text(row, R.id.reply_username));
		assertEquals("好的，七点见", text(row, R.id.reply_content));
		// The reply is stored inside the comment row, in its "reply" array, with its content
		// encoded like all other text fields.
		JSONObject stored = comments("carpool", post).get(0);
		assertEquals("好的，七点见", CommUtils.decode(stored.getJSONArray("reply").getJSONObject(0).getString("reply_content")));
	}

	@Test
	public void carpoolCreatorMarksItDone() throws Exception {
		UserInfo a = resident("420904");
		JSONObject post = carpool(a, "去机场", 1);
		UserInfo b = resident("420904");
		// The comment is seeded through the API, so the creator's screen has a commenter to mark
		// as the one the car-pool was done with.
		comment("carpool", post, b, "带我一个");
		login(a);
		CarpoolDetailActivity mine = detail(CarpoolDetailActivity.class, "carpool", post);
		assertTrue(waitFor(() -> "带我一个".equals(text(mine, R.id.comment_comment_content))));
		mine.findViewById(R.id.comment_imgbtn_completed).performClick();
		assertTrue(waitFor(() -> "操作成功".equals(toast())));
		// post is not queried again, so these checks depend on the returned row showing the
		// backend's later write of status "2" and the commenter's id.
		assertEquals("2", post.getString("status"));
		assertEquals(b.user_id, post.getInt("done_user_id"));
		// After the mark, both the done and the reply buttons of the comment must hide; the two
		// are polled together because the view updates after the toast.
		assertTrue(waitFor(() -> mine.findViewById(R.id.comment_imgbtn_completed).getVisibility() == View.GONE
				&& mine.findViewById(R.id.comment_imgbtn_new).getVisibility() == View.GONE));
	}

	@Test
	public void carpoolReportNeedsAReason() throws Exception {
		JSONObject post = carpool(resident("420905"), "可疑拼车", 1);
		resident("420905");
		CarpoolDetailActivity seen = detail(CarpoolDetailActivity.class, "carpool", post);
		seen.findViewById(R.id.titleSave).performClick();
		CommentAccuseUI report = next(seen, CommentAccuseUI.class);
		// Sending the report with no type chosen is refused with a toast and the screen stays
		// open.
		report.findViewById(R.id.titleSave).performClick();
		assertEquals("请选择举报的类型", toast());
		report.findViewById(R.id.rb_type3).performClick();
		type(report, R.id.edt_accuse_content, "虚假信息");
		report.findViewById(R.id.titleSave).performClick();
		assertTrue(waitFor(report::isFinishing));
		assertEquals("举报成功", toast());
		// A report sets the post's status to "3", read from the same row object as in the done
		// test.
		assertEquals("3", post.getString("status"));
		JSONObject tip = tips("carpool", post).get(0);
		// Choosing rb_type3 stores type_code 2, and the barter test stores 0 for rb_type1, so the
		// n-th radio button is saved as n-1.
		assertEquals(2, tip.getInt("type_code"));
		assertEquals("虚假信息", CommUtils.decode(tip.getString("content")));
	}

	@Test
	public void myCarpoolsTabsListCreatedAndJoined() throws Exception {
		UserInfo a = resident("420906");
		carpool(a, "我发起的拼车", 1);
		// Three residents of one area post; a comments only on "别人的拼车", so the third post must
		// appear on neither tab.
		JSONObject other = carpool(resident("420906"), "别人的拼车", 1);
		carpool(resident("420906"), "没参与的拼车", 1);
		comment("carpool", other, a, "算我一个");
		login(a);
		CarPoolTypeActivity tabs = start(CarPoolTypeActivity.class, null);
		assertTabs(tabs, "我发起的拼车", "别人的拼车");
		// a pull on each tab, the second before the first is answered, lists a car-pool joined since
		JSONObject newer = carpool(resident("420906"), "新参与的拼车", 1);
		comment("carpool", newer, a, "我也去");
		// Both pages refresh one right after the other, so the second request goes out while the
		// first is still in flight, and the joined tab must still show the newest joined post.
		page(tabs, 0).onRefresh();
		page(tabs, 1).onRefresh();
		assertTrue(waitFor(() -> titles(page(tabs, 1)).contains("新参与的拼车")));
	}

	@Test
	public void barterPostRefusesEmptyFieldsThenSaves() throws Exception {
		UserInfo a = resident("420911");
		GoodsBarterAddActivity add = start(GoodsBarterAddActivity.class, null);
		// Only the title is filled, so the first refusal here is for the description; the
		// empty-title case is not exercised on this screen.
		type(add, R.id.barter_new_title, "旧书换绿植");
		submit(add);
		assertEquals("物品描述不能为空", toast());
		assertEquals(0, posts("barter", a).size());
		type(add, R.id.barter_new_desc, "十本小说");
		submit(add);
		assertTrue(waitFor(add::isFinishing));
		assertEquals("信息发布成功", toast());
		JSONObject row = posts("barter", a).get(0);
		assertEquals("旧书换绿植", CommUtils.decode(row.getString("title")));
		assertEquals("十本小说", CommUtils.decode(row.getString("content")));
		// The add screen sends this type code without any input from the test, so it is the
		// screen's default.
		assertEquals("601", row.getString("type_code"));
	}

	@Test
	public void barterBoardShowsTheAreasPostsAndOneOfThem() throws Exception {
		UserInfo a = resident("420912");
		barter(a, "闲置台灯", 1);
		barter(resident("430998"), "别处的交换", 1);
		resident("420912");
		GoodsBarterListActivity list = start(GoodsBarterListActivity.class, null);
		GoodsBarterDetailActivity detail = open(list, GoodsBarterDetailActivity.class, "闲置台灯");
		assertEquals(1, rows(list).size());
		assertEquals("八成新", text(detail, R.id.edt_goods_desc));
		// This post was saved with telOpen 1, so, unlike the car-pool case, the real mobile is
		// shown and the call button is visible.
		assertEquals(a.mobile, text(detail, R.id.detail_create_user_mobile));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.detail_call_tel).getVisibility());
		assertEquals("举报", text(detail, R.id.titleSave));
		later();
		assertTrue(waitFor(() -> "暂无评论".equals(text(detail, R.id.comment_text_hint))));
	}

	@Test
	public void firstPostOnAnEmptyBoardIsReachedThere() throws Exception {
		resident("420917");
		GoodsBarterListActivity list = start(GoodsBarterListActivity.class, null);
		EmptyLayout empty = (EmptyLayout) list.findViewById(R.id.error_layout);
		// On a board with no posts the empty layout reaches its NODATA state once loading ends,
		// which is polled rather than read at once.
		assertTrue(waitFor(() -> empty.getErrorState() == EmptyLayout.NODATA));
		// The list's title button opens the add screen, checked by next against the intent the
		// list started.
		list.findViewById(R.id.titleSave).performClick();
		GoodsBarterAddActivity add = next(list, GoodsBarterAddActivity.class);
		type(add, R.id.barter_new_title, "旧书换绿植");
		type(add, R.id.barter_new_desc, "十本小说");
		submit(add);
		assertTrue(waitFor(add::isFinishing));
		// back on the board, a tap on "暂无数据" loads it again
		empty.performClick();
		open(list, GoodsBarterDetailActivity.class, "旧书换绿植");
		assertEquals(View.GONE, empty.getVisibility());
		// Adapter position 0 is the new post, so position 1 is the footer row, which must read
		// "已加载全部" once the single post has loaded.
		assertEquals("已加载全部", text(list.mAdapter.getView(1, null, list(list)), R.id.text));
	}

	@Test
	public void barterCommentThenTheCreatorsReplyShows() throws Exception {
		UserInfo a = resident("420913");
		JSONObject post = barter(a, "婴儿车换书架", 1);
		UserInfo b = resident("420913");
		GoodsBarterDetailActivity seen = detail(GoodsBarterDetailActivity.class, "barter", post);
		assertTrue(waitFor(() -> "暂无评论".equals(text(seen, R.id.comment_text_hint))));
		seen.findViewById(R.id.detail_new_comment).performClick();
		GoodsBarterCommentAddActivity add = next(seen, GoodsBarterCommentAddActivity.class);
		type(add, R.id.edt_comment_content, "我有书架");
		add.findViewById(R.id.btn_comment_submit).performClick();
		assertTrue(waitFor(add::isFinishing));
		assertTrue(waitFor(() -> "我有书架".equals(text(seen, R.id.comment_comment_content))));
		assertEquals(View.GONE, seen.findViewById(R.id.detail_new_comment).getVisibility());

		login(a);
		GoodsBarterDetailActivity mine = detail(GoodsBarterDetailActivity.class, "barter", post);
		assertTrue(waitFor(() -> "我有书架".equals(text(mine, R.id.comment_comment_content))));
		mine.findViewById(R.id.comment_imgbtn_new).performClick();
		GoodsBarterCommentAddActivity reply = next(mine, GoodsBarterCommentAddActivity.class);
		// As in the car-pool test, the reply screen receives the commenter's id, so replies are
		// tied to b.
		assertEquals(String.valueOf(b.user_id), reply.getIntent().getStringExtra("createOrRelp_user_id"));
		type(reply, R.id.edt_comment_content, "周六来换");
		reply.findViewById(R.id.btn_comment_submit).performClick();
		assertTrue(waitFor(() -> replies(mine).getCount() == 1));
		View row = replies(mine).getView(0, null, null);
		assertEquals("周六来换", text(row, R.id.reply_content));
		// One reply is stored under the first comment; content is checked on screen only, not
		// decoded from storage here.
		assertEquals(1, comments("barter", post).get(0).getJSONArray("reply").length());
	}

	@Test
	public void barterCreatorMarksItDone() throws Exception {
		UserInfo a = resident("420914");
		JSONObject post = barter(a, "自行车换滑板", 1);
		UserInfo b = resident("420914");
		comment("barter", post, b, "滑板九成新");
		login(a);
		GoodsBarterDetailActivity mine = detail(GoodsBarterDetailActivity.class, "barter", post);
		assertTrue(waitFor(() -> "滑板九成新".equals(text(mine, R.id.comment_comment_content))));
		mine.findViewById(R.id.comment_imgbtn_completed).performClick();
		assertTrue(waitFor(() -> "操作成功".equals(toast())));
		assertEquals("2", post.getString("status"));
		assertEquals(b.user_id, post.getInt("done_user_id"));
		assertTrue(waitFor(() -> mine.findViewById(R.id.comment_imgbtn_completed).getVisibility() == View.GONE));
	}

	@Test
	public void barterReportNeedsAReason() throws Exception {
		JSONObject post = barter(resident("420915"), "可疑交换", 1);
		resident("420915");
		GoodsBarterDetailActivity seen = detail(GoodsBarterDetailActivity.class, "barter", post);
		seen.findViewById(R.id.titleSave).performClick();
		CommentAccuseUI report = next(seen, CommentAccuseUI.class);
		report.findViewById(R.id.titleSave).performClick();
		assertEquals("请选择举报的类型", toast());
		// No reason text is typed here, so a type alone is enough for the report to be accepted.
		report.findViewById(R.id.rb_type1).performClick();
		report.findViewById(R.id.titleSave).performClick();
		later();
		assertTrue(waitFor(report::isFinishing));
		assertEquals("举报成功", toast());
		assertEquals("3", post.getString("status"));
		// rb_type1 is stored as type_code 0.
		assertEquals(0, tips("barter", post).get(0).getInt("type_code"));
	}

	@Test
	public void myBartersTabsListCreatedAndJoined() throws Exception {
		UserInfo a = resident("420916");
		barter(a, "我发起的交换", 1);
		JSONObject other = barter(resident("420916"), "别人的交换", 1);
		comment("barter", other, a, "我想换");
		login(a);
		GoodsBarterTypeActivity tabs = start(GoodsBarterTypeActivity.class, null);
		assertTabs(tabs, "我发起的交换", "别人的交换");
	}

	/** The first tab lists only the user's own post, the second only the one he commented on. */
	private void assertTabs(FragmentActivity tabs, String created, String joined) throws Exception {
		// The pager must move to page 1 before that page's fragment gets a view, because page
		// ignores fragments without one.
		ViewPager pager = (ViewPager) tabs.findViewById(R.id.pager);
		// Until the fragment exists, page returns null and titles gives an empty list, so waitFor
		// keeps polling instead of failing on a null.
		assertTrue(waitFor(() -> titles(page(tabs, 0)).equals(Collections.singletonList(created))));
		pager.setCurrentItem(1);
		assertTrue(waitFor(() -> titles(page(tabs, 1)).equals(Collections.singletonList(joined))));
	}

	/** The list fragment of the pager's page i, or null before it exists. */
	private static BaseListFragment<?> page(FragmentActivity a, int i) {
		// Only attached list fragments with a view are kept; others in the manager, or ones not
		// yet laid out, are skipped.
		List<BaseListFragment<?>> pages = new ArrayList<BaseListFragment<?>>();
		for (Fragment f : a.getSupportFragmentManager().getFragments())
			if (f instanceof BaseListFragment && f.getView() != null)
				pages.add((BaseListFragment<?>) f);
		// Pages are matched by their "key1" argument, not by their order in the manager: tab 0 is
		// key1 "2" and tab 1 is key1 "3".
		for (BaseListFragment<?> f : pages)
			if (String.valueOf(i + 2).equals(f.getArguments().getString("key1")))
				return f;
		return null;
	}

	/**
	 * A missing fragment yields an empty list. Otherwise the titles come in adapter order from the
	 * rows of the fragment's pull-to-refresh list.
	 */
	private static List<String> titles(BaseListFragment<?> f) {
		List<String> t = new ArrayList<String>();
		if (f != null)
			for (View row : rows(((PullToRefreshListView) f.getView().findViewById(R.id.listview)).getRefreshableView()))
				t.add(text(row, R.id.item_title));
		return t;
	}

	private static List<View> rows(Activity list) {
		return rows(list(list));
	}

	/** The item rows a list shows (no header, no footer). */
	private static List<View> rows(ListView lv) {
		List<View> rows = new ArrayList<View>();
		ListAdapter ad = lv.getAdapter();
		// A null adapter gives an empty list. Each row is built fresh with no view to recycle, so
		// views already on screen are left alone.
		for (int i = 0; ad != null && i < ad.getCount(); i++) {
			View row = ad.getView(i, null, lv);
			// Only rows holding an item_title view are kept, which leaves out header and footer
			// rows such as the "已加载全部" one.
			if (row != null && row.findViewById(R.id.item_title) != null)
				rows.add(row);
		}
		return rows;
	}

	/** A resident of estate 1 in the area, signed up and logged in as LoginActivity keeps it. */
	private static UserInfo resident(String area) throws Exception {
		// TestSupport builds the user from the given area code; the user is logged in at once, so
		// the last resident made is the one signed in.
		UserInfo user = TestSupport.resident(new JSONObject().put("area_code", area));
		login(user);
		return user;
	}

	private static void login(UserInfo user) {
		// The user is written both to the "user_info" preference as Gson JSON and into
		// CustomApplication, so screens that read either place see the same user.
		SPUtils.put(RuntimeEnvironment.getApplication(), "user_info", new Gson().toJson(user));
		CustomApplication.setUserInfo(user);
		CustomApplication.versionType = 1;
	}

	/** A car-pool of the user as the post screen sends it (type "1" = has a car); its stored row. */
	private static JSONObject carpool(UserInfo u, String title, int telOpen) throws Exception {
		// Posts go through the same save call the post screen uses, with text fields encoded by
		// CommUtils.encode; the departure is fixed and the start and end places are always the
		// same.
		backend.NeighbourApi.saveCarInfo(post(u, title, "今早出发").put("start_place", CommUtils.encode("金色家园"))
				.put("end_place", CommUtils.encode("木兰山")).put("line_info", CommUtils.encode("走机场高速"))
				.put("depart_date", "2026-12-20 08:00:0").put("type_code", "1").put("tel_open_status", telOpen));
		// posts lists newest first, so index 0 is the post just saved.
		return posts("carpool", u).get(0);
	}

	private static JSONObject barter(UserInfo u, String title, int telOpen) throws Exception {
		// Barter posts take their content "八成新" from post and only add a type code and the
		// phone-visibility flag.
		backend.NeighbourApi.saveBarterInfo(post(u, title, "八成新").put("type_code", "601").put("tel_open_status", telOpen));
		return posts("barter", u).get(0);
	}

	private static JSONObject post(UserInfo u, String title, String content) throws Exception {
		// The image names are empty, so seeded posts have no photo; the list then shows the
		// default picture.
		return new JSONObject().put("userid", u.user_id).put("uuid", "test").put("area_code", u.area_code)
				.put("title", CommUtils.encode(title)).put("content", CommUtils.encode(content)).put("min_img_name", "")
				.put("max_img_name", "");
	}

	/** A comment of the user as the comment screen sends it. */
	private static void comment(String kind, JSONObject post, UserInfo u, String text) throws Exception {
		// A top-level comment has an empty comment_id and answers the post's creator, whose id is
		// read from the stored row.
		JSONObject p = new JSONObject().put("userid", u.user_id).put("uuid", "test").put("content", CommUtils.encode(text))
				.put("status", "1").put("comment_id", "").put("createOrRelp_user_id", post.getString("create_user_id"));
		// Only the column linking to the post differs by kind: car-pool comments use
		// neighorhordCarpool_id and barter comments use barter_id.
		if ("carpool".equals(kind))
			backend.NeighbourApi.saveCarCommentInfo(p.put("neighorhordCarpool_id", post.getString("id")));
		else
			backend.NeighbourApi.saveBarterCommentInfo(p.put("barter_id", post.getString("id")));
	}

	/** The user's posts in a table, newest first. */
	private static List<JSONObject> posts(String table, UserInfo u) {
		List<JSONObject> mine = TestSupport.rows(table, "create_user_id", u.user_id);
		// TestSupport.rows is reversed in place, so the last row it returns becomes index 0.
		Collections.reverse(mine);
		return mine;
	}

	private static List<JSONObject> comments(String table, JSONObject post) {
		return of(table + "_comment", post);
	}

	private static List<JSONObject> tips(String table, JSONObject post) {
		return of(table + "_tip", post);
	}

	private static List<JSONObject> of(String table, JSONObject post) {
		// The link column is chosen from the table name's prefix: "carpool_comment" and
		// "carpool_tip" use neighorhordCarpool_id, and the barter tables use barter_id. The id is
		// matched as a string.
		return TestSupport.rows(table, table.startsWith("carpool") ? "neighorhordCarpool_id" : "barter_id", post.optString("id"));
	}

	/** The detail of a post as the list opens it ("key1" 3, "key2" the list's item), its comments attached. */
	private <T extends Activity> T detail(Class<T> screen, String kind, JSONObject post) throws Exception {
		// Both kinds query the post's own area with query_type 1, so the detail gets the same item
		// object the list would hold.
		JSONObject page = "carpool".equals(kind)
				? backend.NeighbourApi.getCarInfo(new JSONObject().put("query_type", 1).put("area_code", post.getString("area_code")))
				: backend.NeighbourApi.getBarterInfo(new JSONObject().put("query_type", 1).put("area_code", post.getString("area_code")));
		String item = null;
		JSONArray items = page.getJSONArray("carpool".equals(kind) ? "neighborhordCarpoolInfo" : "barterInfoList");
		// Items are matched by numeric id, and a later match overwrites an earlier one. If the
		// post is absent, item stays null, Gson returns null for it, and key2 carries null.
		for (int i = 0; i < items.length(); i++)
			if (items.getJSONObject(i).getInt("id") == post.getInt("id"))
				item = items.getJSONObject(i).toString();
		Intent it = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("key1", 3);
		// The item JSON is turned into the list's bean type, so the screen receives a Serializable
		// extra just as when a row is tapped.
		it.putExtra("key2", (Serializable) new Gson().fromJson(item,
				"carpool".equals(kind) ? NeighborhordCarpoolInfo.class : BarterInfo.class));
		T a = start(screen, it);
		later();
		return a;
	}

	private <T extends Activity> T start(Class<T> screen, Intent it) {
		// setup() carries the activity through create, start, resume and visible, so its views can
		// be read and clicked at once.
		ActivityController<T> c = Robolectric.buildActivity(screen, it).setup();
		started.add(c);
		return c.get();
	}

	/** The screen the activity just started, started as the system would. */
	private <T extends Activity> T next(Activity from, Class<T> screen) {
		// getNextStartedActivity takes the intent off Robolectric's record, so each started screen
		// can be picked up only once.
		Intent it = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), it.getComponent().getClassName());
		// The recorded intent is reused, so the new screen gets the extras the previous one put
		// in.
		return start(screen, it);
	}

	/** Waits for the list's row with that title, taps it and starts the screen it opens. */
	private <T extends Activity> T open(Activity list, Class<T> screen, final String title) throws Exception {
		// TestSupport.tap finds the row by its item_title text in the list view and taps it, which
		// makes the list start the detail screen.
		tap(list(list), R.id.item_title, title);
		T a = next(list, screen);
		later();
		return a;
	}

	/** The reply list of the first comment shown. */
	private static ListAdapter replies(Activity detail) {
		// Only the first comment shown is reached, because findViewById returns the first
		// comment_list_show view in the layout.
		return ((ListView) detail.findViewById(R.id.comment_list_show)).getAdapter();
	}
}
