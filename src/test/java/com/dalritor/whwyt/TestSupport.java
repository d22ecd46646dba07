package com.dalritor.whwyt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalritor.app.R;
import com.dalritor.whwyt.application.CustomApplication;
import com.dalritor.whwyt.bean.UserInfo;
import com.dalritor.whwyt.utils.CommUtils;
import com.dalritor.whwyt.utils.SPUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/** Starts the backend replacement once (before CommonURL loads) and waits for its answers; helpers the tests share. */
public final class TestSupport {

	static {
		backend.Backend.start();
	}

	private static int residents, staffs;

	private TestSupport() {
	}

	/** A new resident of estate 1 in area 420106, signed up and logged in and kept as LoginActivity keeps it. */
	public static UserInfo resident() throws Exception {
		return resident(new JSONObject().put("area_code", "420106"));
	}

	/** The same with these sign-up keys (default user_name "住户" and the mobile's last 4 digits, no area_code). */
	public static UserInfo resident(JSONObject signUp) throws Exception {
		String mobile = "1370900" + String.format("%04d", ++residents);
		JSONObject p = new JSONObject().put("mobile", mobile).put("password", "123456")
				.put("user_name", "住户" + mobile.substring(7)).put("vallage_id", 1);
		for (Iterator<String> k = signUp.keys(); k.hasNext();) {
			String key = k.next();
			p.put(key, signUp.get(key));
		}
		backend.AccountApi.registered(p);
		JSONObject login = backend.AccountApi.login(new JSONObject().put("login_name", mobile)
				.put("password", "123456").put("user_flag", "0"));
		Context ctx = RuntimeEnvironment.getApplication();
		SPUtils.put(ctx, "type_info", backend.AccountApi.getSysType(new JSONObject()).get("typeInfo"));
		SPUtils.put(ctx, "user_info", login.getString("userInfo"));
		SPUtils.put(ctx, "version_type", 1);
		UserInfo user = CommUtils.getUserInfo(ctx);
		CustomApplication.setUserInfo(user);
		CustomApplication.versionType = 1;
		return user;
	}

	/** A staff user (user_flag 2, password 123456, user_type 0) with these keys, put straight into the store; its mobile. */
	public static String staff(JSONObject keys) throws Exception {
		String mobile = "1380977" + String.format("%04d", ++staffs);
		List<JSONObject> users = backend.Store.table("user");
		synchronized (users) {
			users.add(new JSONObject(keys.toString()).put("user_id", backend.Store.nextId("user")).put("user_flag", "2")
					.put("mobile", mobile).put("login_name", mobile).put("password", "123456").put("user_type", "0"));
		}
		return mobile;
	}

	/** Logs the staff user in and keeps it as Property_LoginPropertyActivity keeps it. */
	public static void staffLogin(String mobile) throws Exception {
		JSONObject login = backend.AccountApi.login(new JSONObject().put("login_name", mobile).put("password", "123456")
				.put("user_flag", "2"));
		SPUtils.put(RuntimeEnvironment.getApplication(), "property_user_info", login.put("status", 0).toString());
		SPUtils.put(RuntimeEnvironment.getApplication(), "version_type", 2);
		CustomApplication.versionType = 2;
	}

	/** The keys a resident's screen sends with a request. */
	public static JSONObject request(UserInfo user) throws Exception {
		return new JSONObject().put("userid", user.user_id).put("uuid", "test").put("vallage_id", user.vallage_id)
				.put("property_id", user.property_id);
	}

	/** The rows of a backend table whose key holds value (compared as text). */
	public static List<JSONObject> rows(String table, String key, Object value) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		List<JSONObject> t = backend.Store.table(table);
		synchronized (t) {
			for (JSONObject r : t)
				if (String.valueOf(value).equals(r.optString(key)))
					rows.add(r);
		}
		return rows;
	}

	/** The first of those rows, or null. */
	public static JSONObject row(String table, String key, Object value) {
		List<JSONObject> rows = rows(table, key, value);
		return rows.isEmpty() ? null : rows.get(0);
	}

	/** The user row of that user_flag ("0" resident, "2" staff) and mobile, or null. */
	public static JSONObject user(String flag, String mobile) {
		for (JSONObject r : rows("user", "mobile", mobile))
			if (flag.equals(r.optString("user_flag")))
				return r;
		return null;
	}

	/** The SMS code the backend made for mobile, or null. */
	public static String code(String mobile) {
		JSONObject r = row("mess_code", "mobile", mobile);
		return r == null ? null : r.optString("code");
	}

	/** The text of the latest toast (CustomToast shows it in its own view). */
	public static String toast() {
		Toast t = ShadowToast.getLatestToast();
		if (t == null || t.getView() == null)
			return ShadowToast.getTextOfLatestToast();
		View v = t.getView();
		return v instanceof TextView ? ((TextView) v).getText().toString()
				: ((TextView) v.findViewById(R.id.textView)).getText().toString();
	}

	/** The text of a TextView, or null when there is no such view. */
	public static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	public static String text(Dialog d, int id) {
		return text(d.getWindow().getDecorView(), id);
	}

	public static String text(View root, int id) {
		View v = root.findViewById(id);
		return v == null ? null : ((TextView) v).getText().toString();
	}

	public static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	public static void type(View root, int id, String text) {
		((EditText) root.findViewById(id)).setText(text);
	}

	/** Taps the title bar's "提 交" as a finger does (CommUtils.isNotFastDoubleClick lets one tap through per 800 ms). */
	public static void submit(Activity a) throws Exception {
		Thread.sleep(850);
		idle(850);
		a.findViewById(R.id.titleSave).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** The view under root showing that text, or null. */
	public static View find(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString()))
			return root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View f = find(((ViewGroup) root).getChildAt(i), text);
				if (f != null)
					return f;
			}
		return null;
	}

	/** Clicks the view showing that text in a dialog. */
	public static void click(Dialog d, String label) {
		View v = find(d.getWindow().getDecorView(), label);
		assertNotNull(label, v);
		v.performClick();
	}

	/** The list of a screen's pull-to-refresh R.id.listview. */
	public static ListView list(Activity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.listview)).getRefreshableView();
	}

	/** The list of the activity's fragment whose "key1" is type, once it is shown. */
	public static ListView tab(FragmentActivity a, int type) {
		ListView[] lv = { null };
		assertTrue(waitFor(() -> {
			for (Fragment f : a.getSupportFragmentManager().getFragments())
				if (f != null && f.getArguments() != null && f.getArguments().getInt("key1") == type && f.getView() != null)
					lv[0] = ((PullToRefreshListView) f.getView().findViewById(R.id.listview)).getRefreshableView();
			return lv[0] != null;
		}));
		return lv[0];
	}

	/** The texts of the titleId views of the list's rows ("" for a row without one), headers left out. */
	public static List<String> titles(ListView lv, int titleId) {
		List<String> titles = new ArrayList<String>();
		for (int i = lv.getHeaderViewsCount(); i < lv.getAdapter().getCount(); i++) {
			View row = lv.getAdapter().getView(i, null, lv);
			TextView t = row == null ? null : (TextView) row.findViewById(titleId);
			titles.add(t == null ? "" : t.getText().toString());
		}
		return titles;
	}

	/** Waits for the row whose titleId view shows title and taps it. */
	public static void tap(ListView lv, int titleId, String title) {
		assertTrue(title, waitFor(() -> titles(lv, titleId).contains(title)));
		int i = lv.getHeaderViewsCount() + titles(lv, titleId).indexOf(title);
		lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
	}

	/** The screen that from started last, checked to be of that class, started as the system would. */
	public static <T extends Activity> T nextScreen(Activity from, Class<T> screen) {
		Intent it = shadowOf(from).getNextStartedActivity();
		assertNotNull(it);
		assertEquals(screen.getName(), it.getComponent().getClassName());
		return Robolectric.buildActivity(screen, it).setup().get();
	}

	/** The bytes behind a URL. */
	public static byte[] fetch(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		for (int n; (n = in.read(b)) > 0;)
			out.write(b, 0, n);
		in.close();
		return out.toByteArray();
	}

	/** Call first in a test class (e.g. in a static block) so that the backend is up. */
	public static void startBackend() {
	}

	/** Lets the main looper's posts of the next ms milliseconds come due. */
	public static void idle(long ms) {
		ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
	}

	/** Lets the screens' delayed posts (NetworkHelper.postDelay(500) and shorter) come due. */
	public static void later() {
		idle(600);
	}

	/** Idles the main looper until the condition holds, for at most 10 s; returns the last answer. */
	public static boolean waitFor(Callable<Boolean> condition) {
		return waitFor(condition, 10000);
	}

	/** Idles the main looper until the condition holds, for at most millis; returns the last answer. */
	public static boolean waitFor(Callable<Boolean> condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		try {
			while (true) {
				ShadowLooper.idleMainLooper();
				if (condition.call()) {
					return true;
				}
				if (System.currentTimeMillis() > end) {
					return false;
				}
				Thread.sleep(50);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** waitFor, letting layout and delayed posts of up to 200 ms run meanwhile. */
	public static boolean until(Callable<Boolean> condition) {
		return waitFor(() -> {
			idle(200);
			return condition.call();
		});
	}
}
