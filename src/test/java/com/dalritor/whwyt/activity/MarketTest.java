/*
 * Exercises the residents' home screen with its three tabs and the market: shops on the map,
 * dishes, reviews, cart, orders and delivery addresses. Each test registers a resident, then seeds
 * cart lines, addresses or orders through the backend's MarketApi with request(user). It then
 * drives the screens, waiting with until for asynchronous answers, while idle lets delayed posts
 * come due. Screens started for a result are built from the recorded intent, and their result is
 * handed back with receiveResult, so the calling screen updates as it would on a device. Backend
 * tables are read through rows(), which matches the s_user_id column. Several helpers reach views
 * by child position or read private fields by reflection, so they depend on those screens' exact
 * layout.
 */
package com.dalritor.whwyt.activity;

import static com.dalritor.whwyt.TestSupport.click;
import static com.dalritor.whwyt.TestSupport.find;
import static com.dalritor.whwyt.TestSupport.idle;
import static com.dalritor.whwyt.TestSupport.text;
import static com.dalritor.whwyt.TestSupport.toast;
import static com.dalritor.whwyt.TestSupport.type;
import static com.dalritor.whwyt.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.dalritor.whwyt.bean.DishInfoListBean;
import com.dalritor.whwyt.bean.DishInfoListBean.ProductInfo.DishInfoList;
import com.dalritor.whwyt.bean.FirmInfoListBean;
import com.dalritor.whwyt.fragment.LifeServiceFragment;
import com.dalritor.whwyt.fragment.MyOrderFragment;
import com.dalritor.whwyt.fragment.PropertyServiceFragment;
import com.dalritor.whwyt.utils.GsonUtils;
import com.dalritor.whwyt.view.BadgeView;
import com.dalritor.whwyt.view.RollViewPager;
import com.dalritor.whwyt.view.swipe.SwipeMenuListView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import org.robolectric.shadows.ShadowActivity;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.dalritor.app.R;
import com.dalritor.whwyt.TestSupport;
import com.dalritor.whwyt.bean.UserInfo;
import com.dalritor.whwyt.utils.CommUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The residents' home with its three tabs, the market, cart, orders and addresses. */
@RunWith(RobolectricTestRunner.class)
public class MarketTest {

	static {
		TestSupport.startBackend();
	}

	private static int residents;

	@Test
	public void homeTabsSwitchAndOpenTheirScreens() throws Exception {
		UserInfo user = resident();
		// The cart line holds 2 copies, yet the badge later shows "1", so the badge counts cart
		// lines, not copies.
		backend.MarketApi.addShoppingInfo(request(user).put("firmid", "1").put("dishid", "1").put("copy", "2"));
		// the adverts of the login answer (seed), listed out of weight order
		String ad1 = "http://" + backend.Backend.start() + "/bussiness/html/advert_1.png", ad2 = ad1.replace("_1", "_2");
		// mainFlag 2 makes the home open on its third page, the personal tab, as the pager check
		// below confirms.
		ActivityController<MainActivty> started = Robolectric.buildActivity(MainActivty.class,
				new Intent(RuntimeEnvironment.getApplication(), MainActivty.class).putExtra("mainFlag", 2)).setup();
		MainActivty home = started.get();
		idle(1600); // delayed posts come due
		ViewPager pager = (ViewPager) home.findViewById(R.id.main_viewpager);
		assertEquals(2, pager.getCurrentItem());
		// the personal tab: name, points and the cart badge from userCenter; each row opens its screen
		assertTrue(until(() -> text(home, R.id.pc_tv_interation).contains("积分:0")));
		assertEquals("住户", text(home, R.id.pc_tv_username));
		assertEquals("1", badge(home.findViewById(R.id.pc_tv_my_shop_cart)));
		// the badge hides when the cart empties and shows again when it fills
		backend.MarketApi.deleteShoppingInfo(request(user).put("id", rows("shopping", user).get(0).getString("id")));
		started.pause().resume();
		assertTrue(until(() -> badge(home.findViewById(R.id.pc_tv_my_shop_cart)) == null));
		cart(user, "1", "1", "2");
		started.pause().resume();
		assertTrue(until(() -> "1".equals(badge(home.findViewById(R.id.pc_tv_my_shop_cart)))));
		ViewGroup rows = (ViewGroup) home.findViewById(R.id.lv_manage);
		// The two arrays line up by index: each view in personal must start the class at the same
		// index in screens.
		View[] personal = { home.findViewById(R.id.rlShowAccountsManage), home.findViewById(R.id.btn_my_order),
				home.findViewById(R.id.btn_my_shop_cart), home.findViewById(R.id.btn_my_message), rows.getChildAt(0),
				rows.getChildAt(1), rows.getChildAt(2), rows.getChildAt(3), rows.getChildAt(4), rows.getChildAt(5),
				rows.getChildAt(6), rows.getChildAt(7), rows.getChildAt(8) };
		Class<?>[] screens = { AccountManageActivity.class, MyOrderActivity.class, LifeShoppingCartActivity.class,
				PersonalNoticeListActivity.class, ComplaintListActivity.class, RepairsListActivity.class,
				ManagerMailBoxListActivity.class, HouseServiceListActivity.class, CarPoolTypeActivity.class,
				GoodsBarterTypeActivity.class, PersonalInfoSettingUI.class, PasswordUpdateUI.class, PersonCenterMoreActivity.class };
		for (int i = 0; i < personal.length; i++) {
			personal[i].performClick();
			// getNextStartedActivity removes the intent it returns, so each tap is checked against
			// its own started screen.
			assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}

		// the property tab: adverts by weight, each tile (complaints after choosing their type)
		home.findViewById(R.id.rb_property_service).performClick();
		assertEquals(0, pager.getCurrentItem());
		// The adverts are ordered by weight, so the second seeded advert must come first.
		assertEquals(Arrays.asList(ad2, ad1), uris(home, PropertyServiceFragment.class));
		Object[] property = { VallageAbstractActivity.class, CommunityNotificationActivity.class, RepairsNewUI.class,
				ComplaintAddActivity.class, OwnersCommitteeMainActivity.class, ManangerMailBoxAddActivity.class,
				OneKeyHelperUI.class, SuggestionConsultationActivity.class };
		tiles((AdapterView<?>) home.findViewById(R.id.gv_property_service_function), home, property);

		// the life tab: adverts, both pages of tiles ("敬请期待" where the code says so, 社区餐饮 does nothing), pictures
		home.findViewById(R.id.rb_infomation_center).performClick();
		assertEquals(1, pager.getCurrentItem());
		assertEquals(Arrays.asList(ad2, ad1), uris(home, LifeServiceFragment.class));
		ViewPager services = (ViewPager) home.findViewById(R.id.ls_viewpager);
		// the first page lays out all six tiles, not only its first row
		idle(200);
		GridView six = (GridView) services.getChildAt(0);
		assertEquals(6, six.getChildCount());
		for (int i = 0; i < 6; i++)
			assertTrue(six.getChildAt(i).getHeight() > 0 && six.getChildAt(i).getBottom() <= six.getHeight());
		// A string entry means that toast must show and no screen starts; a null entry is the tile
		// that does nothing at all.
		tiles((AdapterView<?>) services.getChildAt(0), home, new Object[] { HouseServiceAddActivity.class,
				CarpoolListActivity.class, GoodsBarterListActivity.class, "敬请期待", LifeMarketActivity.class, null });
		tiles((AdapterView<?>) services.getChildAt(1), home, new Object[] { "敬请期待" });
		home.findViewById(R.id.imgBtn03).performClick();
		Intent pictures = shadowOf(home).getNextStartedActivity();
		assertEquals(ImageViewActivity.class.getName(), pictures.getComponent().getClassName());
		assertEquals(3, pictures.getIntExtra("type", 0));
	}

	/** Taps each tile of a grid: expected is the screen it starts, the toast it shows, or null for nothing. */
	private static void tiles(AdapterView<?> grid, Activity home, Object[] expected) {
		// expected must name every tile, so a tile added to the adapter fails this count.
		assertEquals(expected.length, grid.getAdapter().getCount());
		for (int i = 0; i < expected.length; i++) {
			// Reset, so that a toast left by an earlier tile is not read as this tile's toast.
			ShadowToast.reset();
			grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
			// The complaint tile first asks for a complaint type; the negative button picks one,
			// and peek leaves the started intent queued for the check after the branch.
			if (ComplaintAddActivity.class.equals(expected[i])) {
				((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
				idle(0);
				assertEquals(1, shadowOf(home).peekNextStartedActivity().getIntExtra("type", 0));
			}
			Intent started = shadowOf(home).getNextStartedActivity();
			if (expected[i] instanceof Class)
				assertEquals(((Class<?>) expected[i]).getName(), started.getComponent().getClassName());
			else
				assertTrue(started == null && (expected[i] == null ? ShadowToast.getLatestToast() == null : expected[i].equals(toast())));
		}
	}

	/** The adverts the home tab's RollViewPager shows, in order. */
	private static List<String> uris(MainActivty home, Class<?> tab) throws Exception {
		// Searches the fragment manager for the tab's fragment; the roll pager is the first child
		// of its lazy container, and its private uriList field holds the URLs in display order.
		for (Fragment f : home.getSupportFragmentManager().getFragments())
			if (tab.isInstance(f)) {
				RollViewPager roll = (RollViewPager) ((ViewGroup) f.getView().findViewById(R.id.ll_viewpager_lazy)).getChildAt(0);
				Field uris = RollViewPager.class.getDeclaredField("uriList");
				uris.setAccessible(true);
				// Both seeded adverts must be pages of the roll pager.
				assertEquals(2, roll.getAdapter().getCount());
				return (List<String>) uris.get(roll);
			}
		// Fails when no fragment of that tab was ever created.
		throw new AssertionError(tab);
	}

	/** The text of the BadgeView on a view, once it shows. */
	private static String badge(View target) {
		// The badge is taken as the second child of the target's parent; it returns null while the
		// badge is hidden.
		BadgeView b = (BadgeView) ((ViewGroup) target.getParent()).getChildAt(1);
		return b.getVisibility() == View.VISIBLE ? b.getText().toString() : null;
	}

	@Test
	public void homeOffersANewerVersionOnStart() throws Exception {
		resident();
		// The seed object is shared by every test, so the raised version is set back in finally;
		// otherwise later tests would also get the update dialog.
		JSONObject version = (JSONObject) backend.Store.seed("appVersion");
		version.put("app_new_version", "2");
		try {
			Robolectric.buildActivity(MainActivty.class).setup();
			idle(1600); // the check goes out 1.5 s after the start
			assertTrue(until(() -> ShadowDialog.getLatestDialog() != null));
			// The dialog's content text must begin with the newer version number taken from the
			// seed.
			assertTrue(text(ShadowDialog.getLatestDialog(), R.id.umeng_update_content).startsWith("最新版本: 2"));
		} finally {
			version.put("app_new_version", "1");
		}
	}

	@Test
	public void marketShowsShopsNearEstateMeAndChosenEstate() throws Exception {
		resident();
		LifeMarketActivity market = Robolectric.buildActivity(LifeMarketActivity.class).setup().get();
		final BaiduMap map = ((MapView) market.findViewById(R.id.bmapView)).getMap();
		// near estate 1: its marker and the two shops within reach
		assertTrue(until(() -> markers(map).size() == 3));
		// Tab 1 centres on the user: the map receives location data and shows the two markers near
		// that position.
		tab(market, R.id.top_indicator, 1);
		assertTrue(until(() -> map.getLocationData() != null && markers(map).size() == 2));
		tab(market, R.id.top_indicator, 2);
		// the first area of the region list (江岸区) holds estate 2 and its market
		assertTrue(until(() -> markers(map).size() == 2));
		Marker shop = markers(map).get(1);
		// The second marker is the shop, and its extra info carries the shop bean under "info",
		// with id 3.
		assertEquals("3", ((FirmInfoListBean.MarketInfo) shop.getExtraInfo().get("info")).id);

		// tapping the shop's marker offers the shop
		Field f = BaiduMap.class.getDeclaredField("onMarkerClickListener");
		f.setAccessible(true);
		((BaiduMap.OnMarkerClickListener) f.get(map)).onMarkerClick(shop);
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("江滩菜市场", text(d, R.id.tv_market_name));
		d.findViewById(R.id.btn_go_market).performClick();
		Intent it = shadowOf(market).getNextStartedActivity();
		LifeFoodsMainActivity foods = Robolectric.buildActivity(LifeFoodsMainActivity.class, it).setup().get();
		// the first dish category (蔬菜) of that shop is empty, the shop page shows the shop
		assertTrue(until(() -> "未获取到菜品信息".equals(toast())));
		assertEquals("江滩菜市场", text(foods, R.id.tv_name));
		assertEquals(3.5f, ((RatingBar) foods.findViewById(R.id.ratingbar)).getRating(), 0.01);
		foods.findViewById(R.id.layout_maps).performClick();
		Intent map2 = shadowOf(foods).getNextStartedActivity();
		assertEquals(LocationSiteActivity.class.getName(), map2.getComponent().getClassName());
		// The shop's latitude travels to the map screen as a string with four decimals.
		assertEquals("30.6010", map2.getStringExtra("latitude"));
	}

	@Test
	public void chosenAreaFollowsTheChosenProvince() throws Exception {
		resident();
		LifeMarketActivity market = Robolectric.buildActivity(LifeMarketActivity.class).setup().get();
		final BaiduMap map = ((MapView) market.findViewById(R.id.bmapView)).getMap();
		tab(market, R.id.top_indicator, 2);
		assertTrue(until(() -> markers(map).size() == 2));
		// The city is picked before the province, so the area list must follow the province picked
		// afterwards; the toast is reset so only the answer to the area pick is read.
		pick(market, 1, "宜昌市");
		pick(market, 0, "湖南省");
		idle(200);
		ShadowToast.reset();
		pick(market, 2, "岳麓区");
		// estate 4 of 岳麓区 has no market near it
		assertTrue(until(() -> "该小区暂未发现菜场".equals(toast())));
	}

	@Test
	public void shopListsDishesByCategoryAndOpensOne() throws Exception {
		resident();
		// The shop list is fetched straight from the backend and turned into the bean the market
		// passes on, so the screen starts with the same extra.
		FirmInfoListBean firms = GsonUtils.jsonToBean(backend.MarketApi.firmInfoList(new JSONObject().put("type", "1")
				.put("vallage_property_id", 1)).toString(), FirmInfoListBean.class);
		Intent it = new Intent(RuntimeEnvironment.getApplication(), LifeFoodsMainActivity.class).putExtra("info", firms.firmInfoList.get(0));
		LifeFoodsMainActivity foods = Robolectric.buildActivity(LifeFoodsMainActivity.class, it).setup().get();
		assertTrue(until(() -> find(foods.getWindow().getDecorView(), "叶菜类") != null));
		assertNotNull(find(foods.getWindow().getDecorView(), "根茎类"));
		// A category's grid is found beside its label: the label's parent holds the
		// gridview_goodslist.
		GridView grid = (GridView) ((View) find(foods.getWindow().getDecorView(), "叶菜类").getParent()).findViewById(R.id.gridview_goodslist);
		assertEquals(2, grid.getAdapter().getCount());
		// Position 1 is the second dish of that category.
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		Intent dish = shadowOf(foods).getNextStartedActivity();
		assertEquals(LifeGoodsDetailActivity.class.getName(), dish.getComponent().getClassName());
		assertEquals("菠菜", ((DishInfoList) dish.getSerializableExtra("data")).name);
	}

	@Test
	public void dishAddedToCartAndReviewed() throws Exception {
		UserInfo user = resident();
		LifeGoodsDetailActivity detail = Robolectric.buildActivity(LifeGoodsDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), LifeGoodsDetailActivity.class).putExtra("data", dish("1", "9801", 1))).setup().get();
		assertEquals("菠菜", text(detail, R.id.tv_show_goods_type_name));
		assertEquals("4.0", text(detail, R.id.tv_price));
		// The plus button raises the quantity from 1 to 2, the copy value the cart line must
		// store.
		detail.findViewById(R.id.btn_num_add).performClick();
		detail.findViewById(R.id.btn_add_buy_car).performClick();
		assertTrue(until(() -> rows("shopping", user).size() == 1));
		assertEquals("2", rows("shopping", user).get(0).getString("copy"));
		// the ball lands in the cart: one add counted
		assertTrue(until(() -> "1".equals(badge(detail.findViewById(R.id.img_shop_cart)))));
		// buy now: the order screen with this dish and quantity
		detail.findViewById(R.id.ll_show_shopping_bag).performClick();
		Intent buy = shadowOf(detail).getNextStartedActivity();
		assertEquals(LifeOrderRightNowActivity.class.getName(), buy.getComponent().getClassName());
		assertEquals("菠菜", ((DishInfoList) buy.getSerializableExtra("info")).name);
		// The quantity is passed on as a string extra.
		assertEquals("2", buy.getStringExtra("count"));

		detail.findViewById(R.id.tv_appraisal_btn).performClick();
		ShadowActivity.IntentForResult write = shadowOf(detail).getNextStartedActivityForResult();
		LifeShoppingApprActivity appr = Robolectric.buildActivity(LifeShoppingApprActivity.class, write.intent).setup().get();
		// A review shorter than ten characters is refused with a toast, and nothing is sent.
		type(appr, R.id.et_input, "很新鲜");
		appr.findViewById(R.id.btn_submit).performClick();
		assertEquals("请输入评价(不少于10个字)", toast());
		type(appr, R.id.et_input, "很新鲜，叶子嫩，送货也快，下次还买");
		appr.findViewById(R.id.btn_submit).performClick();
		assertTrue(until(appr::isFinishing));
		assertEquals(1, rows("dish_review", user).size());
		assertEquals("10", rows("dish_review", user).get(0).getString("comment"));
		// The review screen's result is handed back to the detail screen, which must then show the
		// new review text.
		shadowOf(detail).receiveResult(write.intent, shadowOf(appr).getResultCode(), shadowOf(appr).getResultIntent());
		assertTrue(until(() -> find(detail.getWindow().getDecorView(), "很新鲜，叶子嫩，送货也快，下次还买") != null));
		// another visit reads the reviews from the server: the newest five, and "more" lists them all
		DishInfoList dish = (DishInfoList) detail.getIntent().getSerializableExtra("data");
		// Five more reviews, each with comment "8", make six in all; the detail shows the newest
		// five and turns the more button visible.
		for (int i = 1; i <= 5; i++)
			backend.MarketApi.addReviewInfo(request(user).put("dishid", dish.id).put("firmid", dish.c_firm_id)
					.put("business_type", "1").put("comment", "8").put("content", CommUtils.encode("第" + i + "次买，菜很新鲜")));
		LifeGoodsDetailActivity again = Robolectric.buildActivity(LifeGoodsDetailActivity.class, detail.getIntent()).setup().get();
		assertTrue(until(() -> find(again.getWindow().getDecorView(), "第5次买，菜很新鲜") != null));
		assertEquals(View.VISIBLE, again.findViewById(R.id.btn_show_more).getVisibility());
		again.findViewById(R.id.btn_show_more).performClick();
		CommentActivity all = Robolectric.buildActivity(CommentActivity.class, shadowOf(again).getNextStartedActivity()).setup().get();
		ListView reviews = ((PullToRefreshListView) all.findViewById(R.id.lv_show_comment)).getRefreshableView();
		// count() reads the wrapped adapter, so the pull-to-refresh header rows are not counted.
		assertTrue(until(() -> count(reviews) == 6));
		List<String> texts = TestSupport.titles(reviews, R.id.tv_show_content);
		assertEquals("第5次买，菜很新鲜", texts.get(0));
		// Reviews are listed newest first: the fifth added heads the list, and the review written
		// through the screen comes last at index 5.
		assertEquals("很新鲜，叶子嫩，送货也快，下次还买", texts.get(5));
	}

	@Test
	public void cartTotalFollowsChangesAndDeletes() throws Exception {
		UserInfo user = resident();
		cart(user, "1", "1", "1");
		cart(user, "2", "7", "1");
		cart(user, "2", "8", "1");
		LifeShoppingCartActivity cart = Robolectric.buildActivity(LifeShoppingCartActivity.class).setup().get();
		// The three lines total 53.5; deleting the shop 1 line drops it to 50.0, so that line
		// costs 3.5.
		assertTrue(until(() -> "￥53.5".equals(text(cart, R.id.tv_show_prize))));
		// A positive width shows the total was laid out, not only set.
		assertTrue(cart.findViewById(R.id.tv_show_prize).getWidth() > 0);
		// the first shop's only dish goes: its shop leaves the cart
		row(cart, "上海青").findViewById(R.id.tv_delete_btn).performClick();
		assertTrue(until(() -> rows("shopping", user).size() == 2 && "￥50.0".equals(text(cart, R.id.tv_show_prize))));
		idle(200);
		assertTrue(until(() -> find(cart.getWindow().getDecorView(), "上海青") == null));
		row(cart, "红菜苔").findViewById(R.id.add).performClick();
		// One more 红菜苔 raises 50.0 to 55.0, so one copy of it costs 5.0.
		assertEquals("￥55.0", text(cart, R.id.tv_show_prize));
		cart.findViewById(R.id.btn_create_order).performClick();
		Intent order = shadowOf(cart).getNextStartedActivity();
		assertEquals(LifeOrderDetailActivity.class.getName(), order.getComponent().getClassName());
	}

	@Test
	public void cartOrderedToChosenAddress() throws Exception {
		UserInfo user = resident();
		cart(user, "1", "1", "2");
		cart(user, "2", "7", "1");
		backend.MarketApi.addUserAddress(request(user).put("name", CommUtils.encode("张三")).put("mobile", "13800000001")
				.put("address", CommUtils.encode("金色家园1栋101")));
		String id = rows("user_address", user).get(0).getString("id");
		// is_default "1" makes this the address the order screen checks first.
		backend.MarketApi.updateUserAddress(request(user).put("id", id).put("is_default", "1"));
		LifeShoppingCartActivity cart = Robolectric.buildActivity(LifeShoppingCartActivity.class).setup().get();
		// Two copies from shop 1 at 3.5 and one line from shop 2 come to 12.0.
		assertTrue(until(() -> "￥12.0".equals(text(cart, R.id.tv_show_prize))));
		cart.findViewById(R.id.btn_create_order).performClick();
		LifeOrderDetailActivity order = Robolectric.buildActivity(LifeOrderDetailActivity.class, shadowOf(cart).getNextStartedActivity()).setup().get();
		assertTrue(until(() -> "￥12.0".equals(text(order, R.id.tv_show_prize))));
		// the default address comes checked
		assertTrue(until(() -> find(order.getWindow().getDecorView(), "张三") != null));
		idle(200);
		order.findViewById(R.id.btn_insure).performClick();
		// One order is made per shop: the two shops in the cart give two order rows, and every
		// cart line is removed.
		assertTrue(until(() -> rows("order", user).size() == 2));
		assertEquals(id, rows("order", user).get(0).getString("addressid"));
		assertEquals(0, rows("shopping", user).size());
		Dialog tip = ShadowDialog.getLatestDialog();
		tip.findViewById(R.id.btn_check_order).performClick();
		assertEquals(MyOrderActivity.class.getName(), shadowOf(order).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void buyNowNeedsAnAddressAddedOrKept() throws Exception {
		UserInfo user = resident();
		Intent it = new Intent(RuntimeEnvironment.getApplication(), LifeOrderRightNowActivity.class)
				.putExtra("info", dish("1", "9802", 0)).putExtra("count", "2");
		LifeOrderRightNowActivity order = Robolectric.buildActivity(LifeOrderRightNowActivity.class, it).setup().get();
		// The total for 2 copies is 33.6, so one copy costs 16.8.
		assertEquals("￥33.6", text(order, R.id.tv_show_prize));
		// Lets the address list load before the order button is tapped.
		idle(200);
		order.findViewById(R.id.btn_insure).performClick();
		assertEquals("请选择收货地址", toast());

		addAddress(order, "李四", "13800000002", "金色家园2栋202");
		SwipeMenuListView list = (SwipeMenuListView) order.findViewById(R.id.lv_addr_list);
		// Tapping the new row chooses it as the delivery address.
		list.performItemClick(list.getChildAt(0), 0, 0);
		// swiped away, the chosen address can't be ordered to any more
		((ViewGroup) ((ViewGroup) list.getChildAt(0)).getChildAt(1)).getChildAt(0).performClick();
		assertTrue(until(() -> rows("user_address", user).isEmpty() && list.getAdapter().getCount() == 0));
		idle(200);
		ShadowToast.reset();
		order.findViewById(R.id.btn_insure).performClick();
		assertEquals("请选择收货地址", toast());
		assertEquals(0, rows("order", user).size());

		addAddress(order, "王五", "13800000003", "金色家园3栋303");
		list.performItemClick(list.getChildAt(0), 0, 0);
		// The add button raises the count from 2 to 3, the number the order row must store.
		order.findViewById(R.id.add).performClick();
		idle(200);
		order.findViewById(R.id.btn_insure).performClick();
		assertTrue(until(() -> rows("order", user).size() == 1));
		JSONObject o = rows("order", user).get(0);
		assertEquals("3", o.getString("number"));
		assertEquals(rows("user_address", user).get(0).getString("id"), o.getString("addressid"));
		// Continue shopping returns to the home screen with mainFlag 1.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_goon_shop).performClick();
		Intent home = shadowOf(order).getNextStartedActivity();
		assertEquals(1, home.getIntExtra("mainFlag", 0));
	}

	@Test
	public void myOrdersListedShownReviewedAndDeleted() throws Exception {
		UserInfo user = resident();
		address(user);
		// dataList joins the entries with #, each in the same firm:dish:copy order the cart calls
		// use, so this is one line of shop 1 and one of shop 2.
		backend.MarketApi.addOrderInfo(request(user).put("addressid", rows("user_address", user).get(0).getString("id"))
				.put("dataList", "1:1:2#2:7:1").put("is_whether", "0"));
		// the second shop has delivered its order
		JSONObject done = rows("order", user).get(1);
		// The second order is marked delivered under the table lock, which moves it to the
		// finished tab.
		synchronized (backend.Store.table("order")) {
			done.put("status", "1").put("delivery_status", "2");
		}
		MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		orders.findViewById(com.dalritor.whwyt.R.id.tv_nearby_life).performClick();
		assertEquals(LifeMarketActivity.class.getName(), shadowOf(orders).getNextStartedActivity().getComponent().getClassName());
		ListView open = orderList(orders, 0);
		assertTrue(until(() -> count(open) == 1));
		// Position 1 is used because position 0 of the list's adapter is the pull-to-refresh
		// header.
		open.performItemClick(open.getAdapter().getView(1, null, open), 1, 1);
		MyOrderDetailActivity detail = Robolectric.buildActivity(MyOrderDetailActivity.class, shadowOf(orders).getNextStartedActivity()).setup().get();
		assertTrue(until(() -> "中南路生鲜超市".equals(text(detail, R.id.tv_market_name))));
		assertEquals("共2件商品", text(detail, R.id.tv_count_num));
		// The order holds 2 copies of the shop 1 dish at 3.5, which gives 7.0.
		assertEquals("￥7.0", text(detail, R.id.tv_price_total));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_show_send_status).getVisibility());
		detail.findViewById(R.id.rl_market).performClick();
		// The shop screen starts only after a fetch, so the test waits for a queued intent; peek
		// leaves it for the get that follows.
		assertTrue(until(() -> shadowOf(detail).peekNextStartedActivity() != null));
		Intent shop = shadowOf(detail).getNextStartedActivity();
		assertEquals("1", ((FirmInfoListBean.MarketInfo) shop.getSerializableExtra("info")).id);
		// a dish of the order opens its page (getDishInfo)
		ListView dishes = (ListView) detail.findViewById(R.id.lv_show_goods);
		dishes.performItemClick(dishes.getAdapter().getView(0, null, dishes), 0, 0);
		assertTrue(until(() -> shadowOf(detail).peekNextStartedActivity() != null));
		Intent dish = shadowOf(detail).getNextStartedActivity();
		assertEquals(LifeGoodsDetailActivity.class.getName(), dish.getComponent().getClassName());
		assertEquals("上海青", ((DishInfoList) dish.getSerializableExtra("data")).name);

		((ViewPager) orders.findViewById(R.id.pager_content)).setCurrentItem(1);
		idle(200);
		ListView finished = orderList(orders, 1);
		assertTrue(until(() -> count(finished) == 1));
		View row = finished.getAdapter().getView(1, null, finished);
		row.findViewById(R.id.tv_show_comment).performClick();
		ShadowActivity.IntentForResult write = shadowOf(orders).getNextStartedActivityForResult();
		// The review intent carries the order's order_water, which ties the review to that order.
		assertEquals(done.getString("order_water"), write.intent.getStringExtra("order_water"));
		LifeShoppingApprActivity appr = Robolectric.buildActivity(LifeShoppingApprActivity.class, write.intent).setup().get();
		type(appr, R.id.et_input, "送货及时，菜品新鲜，服务很好");
		appr.findViewById(R.id.btn_submit).performClick();
		assertTrue(until(appr::isFinishing));
		// Sending the review sets is_review on the order row.
		assertEquals("1", done.getString("is_review"));
		row.findViewById(R.id.tv_show_delete).performClick();
		// Deleting the order removes the row from the backend and from the finished list.
		assertTrue(until(() -> rows("order", user).size() == 1 && count(finished) == 0));
	}

	@Test
	public void addressesListedMadeDefaultAndDeleted() throws Exception {
		UserInfo user = resident();
		address(user);
		address(user);
		AddrManageActivity addrs = Robolectric.buildActivity(AddrManageActivity.class).setup().get();
		SwipeMenuListView list = (SwipeMenuListView) addrs.findViewById(com.dalritor.whwyt.R.id.lv_addr_list);
		// Two stored addresses must give two child rows.
		assertTrue(until(() -> list.getChildCount() == 2));
		// a choice that is cancelled leaves the row unchosen
		list.performItemClick(list.getChildAt(1), 1, 1);
		click(ShadowDialog.getLatestDialog(), "取消");
		idle(0);
		assertFalse(chosen(list, 1));
		list.performItemClick(list.getChildAt(1), 1, 1);
		click(ShadowDialog.getLatestDialog(), "确认");
		assertTrue(until(() -> "设置成功".equals(toast())));
		// Row 1 of the list became the default, and that is table row 0, so the list shows the
		// newest address first.
		String older = rows("user_address", user).get(0).getString("id");
		assertEquals("1", rows("user_address", user).get(0).getString("is_default"));
		((ViewGroup) ((ViewGroup) list.getChildAt(0)).getChildAt(1)).getChildAt(0).performClick();
		// Deleting list row 0 removes the newer address, leaving the older default one.
		assertTrue(until(() -> rows("user_address", user).size() == 1));
		assertEquals(older, rows("user_address", user).get(0).getString("id"));
		// the remaining row is the default one
		assertTrue(until(() -> list.getChildCount() == 1 && chosen(list, 0)));
		addrs.findViewById(R.id.titleSave).performClick();
		// The title's right button starts the add address screen for a result.
		assertEquals(AddAddressActivity.class.getName(), shadowOf(addrs).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void accountPictureUploadedAndAddressesOpened() throws Exception {
		UserInfo user = resident();
		AccountManageActivity account = Robolectric.buildActivity(AccountManageActivity.class).setup().get();
		account.findViewById(R.id.rl_show_head).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(account).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// A small file in the cache directory is returned as the picked picture's Uri.
		File picked = new File(account.getCacheDir(), "head.png");
		FileOutputStream out = new FileOutputStream(picked);
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G' });
		out.close();
		shadowOf(account).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		assertTrue(until(() -> "头像上传成功".equals(toast())));
		String path = "";
		// The user table is read under its lock to find this user's stored picture path.
		synchronized (backend.Store.table("user")) {
			for (JSONObject u : backend.Store.table("user"))
				if (u.optInt("user_id") == user.user_id)
					path = u.getString("head_pic_path");
		}
		// The stored path lies under /oss/vallage/, and the user info saved on the phone must hold
		// the same path.
		assertTrue(path.contains("/oss/vallage/"));
		assertEquals(path, CommUtils.getUserInfo(account).head_pic_path);
		account.findViewById(R.id.rl_addr_manage).performClick();
		assertEquals(AddrManageActivity.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());
	}

	/** A resident of estate 1 named 住户, without area. */
	private static UserInfo resident() throws Exception {
		// Here the name is encoded before it is sent.
		return TestSupport.resident(new JSONObject().put("user_name", CommUtils.encode("住户")));
	}

	private static JSONObject request(UserInfo user) throws Exception {
		// Every market call carries the user's id as a string together with the uuid field.
		return new JSONObject().put("userid", String.valueOf(user.user_id)).put("uuid", "test");
	}

	/** Whether the address row shows as the chosen one. */
	private static boolean chosen(ListView list, int row) {
		return ((CheckBox) list.getChildAt(row).findViewById(R.id.cb_select)).isChecked();
	}

	/** The rows of a table that the user stored. */
	private static List<JSONObject> rows(String table, UserInfo user) {
		// Market tables keep the owner's id in s_user_id.
		return TestSupport.rows(table, "s_user_id", user.user_id);
	}

	/** A dish of shop firm in a category, as the shop's dish list hands it on. */
	private static DishInfoList dish(String firm, String type, int index) throws Exception {
		DishInfoListBean dishes = GsonUtils.jsonToBean(backend.MarketApi.dishInfoList(new JSONObject().put("firmid", firm)
				.put("p_type_code", type)).toString(), DishInfoListBean.class);
		// Returns the dish at the given index in the first product group of the answer.
		return dishes.product.get(0).dishInfoList.get(index);
	}

	private static void cart(UserInfo user, String firm, String dish, String copy) throws Exception {
		backend.MarketApi.addShoppingInfo(request(user).put("firmid", firm).put("dishid", dish).put("copy", copy));
	}

	private static void address(UserInfo user) throws Exception {
		backend.MarketApi.addUserAddress(request(user).put("name", CommUtils.encode("赵六")).put("mobile", "13800000009")
				.put("address", CommUtils.encode("金色家园9栋909")));
	}

	/** Adds an address through AddAddressActivity as the order screen opens it. */
	private static void addAddress(Activity order, String name, String mobile, String addr) throws Exception {
		order.findViewById(R.id.img_add_addr).performClick();
		// The order screen opens the add screen for a result, and that result is passed back below
		// so the address list reloads.
		ShadowActivity.IntentForResult add = shadowOf(order).getNextStartedActivityForResult();
		AddAddressActivity a = Robolectric.buildActivity(AddAddressActivity.class, add.intent).setup().get();
		type(a, R.id.tv_show_name, name);
		type(a, R.id.et_show_mobile, mobile);
		type(a, R.id.et_show_addr, addr);
		a.findViewById(R.id.btn_submit).performClick();
		assertTrue(until(a::isFinishing));
		shadowOf(order).receiveResult(add.intent, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
		// Lets the order screen's address list refresh before the caller reads it.
		idle(200);
	}

	/** The markers on the map. */
	private static List<Marker> markers(BaiduMap map) {
		List<Marker> list = new ArrayList<Marker>();
		for (Overlay o : map.getOverlays())
			if (o instanceof Marker)
				list.add((Marker) o);
		return list;
	}

	/** Opens a list of the market's region bar and taps the row showing that text, as a finger does. */
	private static void pick(Activity market, int list, String text) {
		((ViewGroup) market.findViewById(R.id.expandtab_view)).getChildAt(list * 2).performClick();
		// Each list sits at every second child of the bar, so list 2 is child 4; the opened list
		// appears in the latest popup window.
		ListView rows = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.listView);
		int i = 0;
		// If no row shows the text, the loop runs past the end and the test fails.
		while (!text.equals(rows.getAdapter().getItem(i)))
			i++;
		rows.getAdapter().getView(i, null, rows).performClick();
	}

	/** Taps a tab of a TopIndicator. */
	private static void tab(Activity a, int indicator, int index) {
		ViewGroup tabs = (ViewGroup) ((ViewGroup) a.findViewById(indicator)).getChildAt(0);
		// Tabs also sit at every second child, so tab 2 is child 4.
		tabs.getChildAt(index * 2).performClick();
	}

	/** The row of the cart showing that dish. */
	private static View row(Activity a, String name) {
		View v = find(a.getWindow().getDecorView(), name);
		// Climbs from the name's view until an ancestor holds a delete button; that ancestor is
		// the cart row.
		while (v.findViewById(R.id.tv_delete_btn) == null)
			v = (View) v.getParent();
		return v;
	}

	/** The order list of a tab of MyOrderActivity. */
	private static ListView orderList(MyOrderActivity a, int tab) {
		for (Fragment f : a.getSupportFragmentManager().getFragments())
			if (f instanceof MyOrderFragment && String.valueOf(tab).equals(f.getArguments().getString("flag")) && f.getView() != null)
				return ((PullToRefreshListView) f.getView().findViewById(R.id.lv_my_order)).getRefreshableView();
		throw new AssertionError("no tab " + tab);
	}

	/** The rows of a pull-to-refresh list's own adapter. */
	private static int count(ListView lv) {
		// Counts only the list's own rows, without the header and footer views that
		// HeaderViewListAdapter wraps around it.
		return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount();
	}
}
