/*
 * Drives the door key screens under Robolectric against the in-process backend: applying for a
 * key, fetching granted keys with an SMS code, opening a door over Bluetooth, and reading the key
 * help. Before each test the static key list of MiaodouKeyAgent is emptied and the gate marked out
 * of reach, so a lock is reachable only after a test switches it on. keysTaken runs the apply,
 * grant, code and fetch steps straight on the backend API and saves the keys locally, so the
 * opening tests start with keys on the phone. Small helpers read backend rows by user id, read the
 * issued SMS code and find the showing alert with a given message.
 */
package com.dalritor.whwyt.activity;

import static com.dalritor.whwyt.TestSupport.request;
import static com.dalritor.whwyt.TestSupport.text;
import static com.dalritor.whwyt.TestSupport.toast;
import static com.dalritor.whwyt.TestSupport.type;
import static com.dalritor.whwyt.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalretec.miaodou.sdk.MiaodouKeyAgent;
import com.dalritor.whwyt.R;
import com.dalritor.whwyt.TestSupport;
import com.dalritor.whwyt.bean.UserInfo;
import com.dalritor.whwyt.utils.CommUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Door keys: applying, getting the keys by SMS code, opening a door, key help. */
@RunWith(RobolectricTestRunner.class)
public class DoorKeysTest {

	static {
		TestSupport.startBackend();
	}

	/**
	 * Name of the lock whose reach the tests switch on and off through setLockInReach.
	 */
	private static final String GATE = "SmartKey_0101L";
	private static int residents;

	/**
	 * Runs before every test because keyList and the reach flag are static and would otherwise
	 * carry over from one test to the next.
	 */
	@Before
	public void noLockNear() {
		MiaodouKeyAgent.keyList.clear();
		MiaodouKeyAgent.setLockInReach(GATE, false);
	}

	@Test
	public void applyForKey() throws Exception {
		UserInfo user = resident();
		OneKeyOpenDoorActivity a = Robolectric.buildActivity(OneKeyOpenDoorActivity.class).setup().get();
		// The top layout turning visible is taken as the sign that the screen has loaded, so the
		// apply button is tapped only after that.
		assertTrue(waitFor(() -> a.findViewById(R.id.layout_top_01).getVisibility() == View.VISIBLE));
		a.findViewById(R.id.apply_key).performClick();
		EditText mobile = (EditText) a.findViewById(R.id.et_mobile);
		// The mobile field is filled from the logged-in user and disabled, so an application
		// always carries the account's own number.
		assertEquals(user.mobile, mobile.getText().toString());
		assertFalse(mobile.isEnabled());
		// no name: the screen refuses and sends nothing
		a.findViewById(R.id.btn_apply_key).performClick();
		assertEquals("姓名不能为空", toast());
		type(a, R.id.et_name, "张三");
		a.findViewById(R.id.btn_apply_key).performClick();
		// The submit answer is asynchronous; dialog() stays null until the latest alert is showing
		// exactly this message.
		assertTrue(waitFor(() -> dialog("申请提交成功") != null));
		dialog("申请提交成功").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(waitFor(() -> "申请中".equals(text(a, R.id.apply_status))));
		JSONObject row = row("key_apply", user);
		assertEquals("张三", CommUtils.decode(row.getString("name")));
		assertEquals(user.mobile, row.getString("mobile"));
		// The stored row keeps the encoded name, the account mobile and status "1" while the
		// screen shows the pending label.
		assertEquals("1", row.getString("status"));
	}

	@Test
	public void openDoorWithKey() throws Exception {
		UserInfo user = resident();
		keysTaken(user);
		// Both Bluetooth on and the gate in reach are needed for the SDK to report a successful
		// opening.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		MiaodouKeyAgent.setLockInReach(GATE, true);
		// the players SoundTool makes (a raw resource plays once Robolectric knows its media)
		List<MediaPlayer> players = new ArrayList<MediaPlayer>();
		// Robolectric's MediaPlayer shadow needs media info for a source before it can prepare and
		// start; the create listener collects each player so the door sound can be checked
		// afterwards.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		OneKeyOpenDoorActivity a = Robolectric.buildActivity(OneKeyOpenDoorActivity.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.lv_keylist);
		// keysTaken leaves three keys, and the list becomes visible only once they are loaded.
		assertTrue(waitFor(() -> list.getVisibility() == View.VISIBLE && list.getCount() == 3));
		View gate = list.getAdapter().getView(0, null, list);
		assertEquals("金色家园南大门", text(gate, R.id.pc_tv_account));
		assertEquals("2099-12-31", text(gate, R.id.key_time));
		// the expired key is red and can't be tapped
		View expired = list.getAdapter().getView(2, null, list);
		// Index 2 is the expired key: its time is drawn in this colour and its button accepts no
		// taps.
		assertEquals(0xFFFE4636, ((TextView) expired.findViewById(R.id.key_time)).getCurrentTextColor());
		assertFalse(expired.findViewById(R.id.img_btn).isClickable());

		gate.findViewById(R.id.img_btn).performClick();
		assertTrue(waitFor(() -> "开门成功,金色家园南大门门已经打开".equals(toast())));
		assertEquals(R.raw.door, shadowOf(players.get(0)).getSourceResId());
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(0)).getState());
		// The open record is written by a later backend call, so the test waits for the row
		// instead of reading it at once.
		assertTrue(waitFor(() -> row("open_record", user) != null));
		assertEquals("10101", row("open_record", user).getString("cell_fly_id"));
	}

	@Test
	public void openDoorBluetoothOffOrNoLockNear() throws Exception {
		UserInfo user = resident();
		keysTaken(user);
		OneKeyOpenDoorActivity a = Robolectric.buildActivity(OneKeyOpenDoorActivity.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.lv_keylist);
		assertTrue(waitFor(() -> list.getCount() == 3));
		// Bluetooth off: the SDK asks to turn it on
		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(a).getNextStartedActivity().getAction());
		// getNextStartedActivity removes each intent it returns, so every later assertion checks a
		// new enable request and not the one from start-up.
		View button = list.getAdapter().getView(0, null, list).findViewById(R.id.img_btn);
		button.performClick();
		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(a).getNextStartedActivity().getAction());
		// the SDK reports Bluetooth off (-2002) during an opening: the failure message, and on again
		a.onError(1008, -2002);
		assertEquals("开门失败，请重试", toast());
		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(a).getNextStartedActivity().getAction());
		// on, but the lock is out of reach
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		button.performClick();
		// The scan finds nothing because noLockNear left the gate out of reach; the toast appears
		// only after the asynchronous scan ends.
		assertTrue(waitFor(() -> "未扫描到附近可使用的蓝牙设备".equals(toast())));
		// No open record may be written when the door did not open.
		assertNull(row("open_record", user));
	}

	@Test
	public void keyHelp() throws Exception {
		resident();
		OneKeyOpenDoorActivity a = Robolectric.buildActivity(OneKeyOpenDoorActivity.class).setup().get();
		// The title bar's right button opens the help; its intent is passed to a new activity so
		// the help screen gets the same extras.
		a.findViewById(R.id.titleSave).performClick();
		Intent help = shadowOf(a).getNextStartedActivity();
		OneKeyOpenDoorHelpActivity h = Robolectric.buildActivity(OneKeyOpenDoorHelpActivity.class, help).setup().get();
		ListView list = (ListView) h.findViewById(R.id.lv_layout_list);
		assertTrue(waitFor(() -> list.getAdapter().getCount() == 3));
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("怎样获得钥匙？", text(first, R.id.tv_show_q));
		assertTrue(text(first, R.id.tv_show_a).startsWith("在一键开门页面申请钥匙"));
	}

	@Test
	public void getKeyBySmsCode() throws Exception {
		UserInfo user = resident();
		// Apply and grant go straight to the backend, so the screen opens with a granted key
		// waiting to be fetched.
		backend.DoorApi.applyKey(request(user).put("name", CommUtils.encode("张三")).put("mobile", user.mobile));
		backend.DoorApi.grant(user.user_id);
		IntelligentKeyActivity a = start();
		assertEquals(View.VISIBLE, a.findViewById(R.id.layout_01).getVisibility());
		assertEquals(user.mobile, text(a, R.id.register_phone_edit));
		View send = a.findViewById(R.id.register_validate);
		// A down event is sent before the click, as a finger would send it, so the send button
		// sees a full touch.
		send.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		send.performClick();
		// The issued code exists only in the backend's mess_code table, so smsCode() reads it from
		// there once the request has landed.
		assertTrue(waitFor(() -> smsCode(user) != null));
		type(a, R.id.register_valid_edit, smsCode(user));
		a.findViewById(R.id.btn_to_apply_key).performClick();
		assertTrue(waitFor(() -> dialog("钥匙获取成功") != null));
		dialog("钥匙获取成功").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		LinearLayout keys = (LinearLayout) a.findViewById(R.id.ll_layout_key_list);
		// The three granted keys become three rows; the third row is the expired key, drawn in the
		// expired colour.
		assertEquals(3, keys.getChildCount());
		assertEquals("金色家园1栋单元门", text(keys.getChildAt(1), R.id.key_num));
		assertEquals(0xfffe4636, ((TextView) keys.getChildAt(2).findViewById(R.id.key_time)).getCurrentTextColor());
		// The saved keys are a JSON object keyed by user id, so the current user's id must be one
		// of its keys.
		assertTrue(new JSONObject(CommUtils.getKeyDoor()).has(user.user_id + ""));
		assertTrue(row("key_apply", user).getBoolean("fetched"));
	}

	@Test
	public void getKeyWrongCode() throws Exception {
		UserInfo user = resident();
		// A real code is issued first, so the refusal below comes from a wrong value and not from
		// a missing code.
		backend.AccountApi.getMessCode(new JSONObject().put("mobile", user.mobile).put("mess_flag", "3"));
		IntelligentKeyActivity a = start();
		// codes are 100000..999999
		type(a, R.id.register_valid_edit, "000000");
		// 000000 lies below the range of issued codes, so it can never match the code just issued.
		a.findViewById(R.id.btn_to_apply_key).performClick();
		assertTrue(waitFor(() -> "验证码不正确".equals(toast())));
		// A refused code saves no keys, and getKeyDoor then returns an empty string.
		assertEquals("", CommUtils.getKeyDoor());
	}

	/** As a caller would: with the extras Bundle the screen reads. */
	private static IntelligentKeyActivity start() {
		Intent it = new Intent(RuntimeEnvironment.getApplication(), IntelligentKeyActivity.class).putExtra("key_num", "");
		return Robolectric.buildActivity(IntelligentKeyActivity.class, it).setup().get();
	}

	/** Applied, granted by the estate and taken onto this phone (what IntelligentKeyActivity does). */
	private static void keysTaken(UserInfo user) throws Exception {
		backend.DoorApi.applyKey(request(user).put("name", CommUtils.encode("张三")).put("mobile", user.mobile));
		backend.DoorApi.grant(user.user_id);
		// The code is taken from getMessCode's answer instead of the table and then passed to
		// getKey, the same steps the key screen takes.
		String code = backend.AccountApi.getMessCode(new JSONObject().put("mobile", user.mobile).put("mess_flag", "3"))
				.getString("code");
		backend.DoorApi.getKey(request(user).put("mobile", user.mobile).put("code", code));
		// Stores the fetched keys on the phone, where the open screen reads them.
		CommUtils.saveKeyDoor();
	}

	/** A resident of estate 1 named 住户, without area. */
	private static UserInfo resident() throws Exception {
		return TestSupport.resident(new JSONObject().put("user_name", "住户"));
	}

	/** The user's row of a backend table, or null. */
	private static JSONObject row(String table, UserInfo user) {
		// Door and help tables hold the owner's id in their userid column.
		return TestSupport.row(table, "userid", user.user_id);
	}

	/**
	 * Returns the code of the first mess_code row for the user's mobile with mess_flag "3", the
	 * flag the key tests request; it returns null while no such row exists.
	 */
	private static String smsCode(UserInfo user) {
		List<JSONObject> t = backend.Store.table("mess_code");
		// The table is read under its lock because backend requests add rows to it from other
		// threads.
		synchronized (t) {
			for (JSONObject r : t)
				if (r.optString("mobile").equals(user.mobile) && "3".equals(r.optString("mess_flag")))
					return r.optString("code");
		}
		return null;
	}

	private static AlertDialog dialog(String message) {
		// Only the latest dialog is checked, so an older dialog with the same message that is
		// hidden behind it counts as absent.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Returns the dialog only while it is showing and its message equals the given text
		// exactly; otherwise it returns null, which lets waitFor poll it.
		return d != null && d.isShowing() && message.equals(shadowOf(d).getMessage().toString()) ? d : null;
	}
}
