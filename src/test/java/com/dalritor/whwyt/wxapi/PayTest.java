/*
 * Drives the WeChat pay page for one resident order: it is opened through actionStartActivity with
 * the order's money and number, then the pay button is tapped with no method, with Alipay and with
 * WeChat. WeChat's result returns as a new intent delivered to the same page through the
 * controller's newIntent. Only the WeChat attempt made while WXAPIFactory.payErrCode is ERR_OK may
 * mark the order paid; the shared static is set back in a finally block so other tests still see a
 * cancel. The order row is read from the backend after each attempt to check pay_status.
 */
package com.dalritor.whwyt.wxapi;

import static com.dalritor.whwyt.TestSupport.text;
import static com.dalritor.whwyt.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.RadioButton;

import com.dalritor.whwyt.R;
import com.dalritor.whwyt.TestSupport;
import com.dalritor.whwyt.activity.MyOrderActivity;
import com.dalritor.whwyt.bean.UserInfo;
import com.dalritor.whwyt.utils.CommUtils;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The pay page: the billing stand-ins answer unpaid unless the test's own call says otherwise. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

	static {
		TestSupport.startBackend();
	}

	@Test
	public void payPageShowsUnpaidOutcomesUntilWeChatPays() throws Exception {
		// The name is encoded as the app would send it.
		JSONObject order = order(TestSupport.resident(new JSONObject().put("user_name", CommUtils.encode("住户"))));
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		WXPayEntryActivity.actionStartActivity(caller, new String[] { "菜品", "生活菜场订单", order.getString("moneys"),
				order.getString("order_water") }, "1");
		ActivityController<WXPayEntryActivity> c = Robolectric.buildActivity(WXPayEntryActivity.class,
				shadowOf(caller).getNextStartedActivity()).setup();
		WXPayEntryActivity pay = c.get();
		// The amount shown is taken from the order's own moneys value.
		assertTrue(text(pay, R.id.pay_money).contains("￥7.00"));
		pay(pay);
		// With no method selected the page only asks for one.
		assertEquals("请选择支付方式", dialogText());

		// Alipay's stand-in answers "cancelled": the waiting dialog goes, nothing is sent
		((RadioButton) pay.findViewById(R.id.pay_raido_alipay)).setChecked(true);
		pay(pay);
		final Dialog waiting = ShadowDialog.getLatestDialog();
		// The wait ends when the waiting dialog closes, and pay_status must still be unpaid.
		assertTrue(until(() -> !waiting.isShowing()));
		assertEquals("0", order.getString("pay_status"));

		// WeChat answers through this page; its stand-in cancels
		((RadioButton) pay.findViewById(R.id.pay_raido_weixin)).setChecked(true);
		pay(pay);
		assertTrue(until(() -> shadowOf(pay).peekNextStartedActivity() != null));
		// The intent the page started is handed back to the page itself, as WeChat's answer would
		// arrive.
		c.newIntent(shadowOf(pay).getNextStartedActivity());
		assertEquals("您取消了微信支付", dialogText());
		assertEquals("0", order.getString("pay_status"));

		// A static field read by the pay call; the finally block restores the cancel answer even
		// if an assertion fails.
		WXAPIFactory.payErrCode = BaseResp.ErrCode.ERR_OK;
		try {
			pay(pay);
			assertTrue(until(() -> shadowOf(pay).peekNextStartedActivity() != null));
			c.newIntent(shadowOf(pay).getNextStartedActivity());
		} finally {
			WXAPIFactory.payErrCode = BaseResp.ErrCode.ERR_USER_CANCEL;
		}
		// The order is marked paid only after the backend answers, so the test polls pay_status.
		assertTrue(until(() -> "1".equals(order.optString("pay_status"))));
		assertEquals("3", order.getString("pay_type"));
		Dialog paid = ShadowDialog.getLatestDialog();
		assertEquals("订单已支付", text(paid, R.id.tv_market_name));
		// Checking the order opens the order list and closes the pay page.
		paid.findViewById(R.id.btn_check_order).performClick();
		assertEquals(MyOrderActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
		assertTrue(pay.isFinishing());
	}

	/** One order of the resident, stored as LifeOrderRightNowActivity stores it. */
	private static JSONObject order(UserInfo user) throws Exception {
		// Each request copies p through its string form so keys put for one call do not leak into
		// the other.
		JSONObject p = new JSONObject().put("userid", String.valueOf(user.user_id)).put("uuid", "test");
		String id = backend.MarketApi.addUserAddress(new JSONObject(p.toString()).put("name", CommUtils.encode("张三"))
				.put("mobile", "13800000001").put("address", CommUtils.encode("金色家园1栋101"))).getString("id");
		// dataList and is_whether are sent as the ordering screen sends them; the order references
		// the address just made.
		backend.MarketApi.addOrderInfo(new JSONObject(p.toString()).put("addressid", id).put("dataList", "1:1:2")
				.put("is_whether", "0"));
		// Finds the order by the resident's id, so this must be the resident's only order.
		return TestSupport.row("order", "s_user_id", user.user_id);
	}

	/** The pay button (CommUtils.isNotFastDoubleClick lets one tap through per 800 ms). */
	private static void pay(Activity a) throws Exception {
		// Waits past the 800 ms double-tap guard so this tap is not ignored.
		Thread.sleep(850);
		a.findViewById(R.id.pay_btn).performClick();
	}

	private static String dialogText() {
		// The message of the dialog shown last.
		return text(ShadowDialog.getLatestDialog(), R.id.tv_content);
	}
}
