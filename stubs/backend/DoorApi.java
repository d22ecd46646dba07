// Stands in for the backend's door keys: key applications, the keys granted for them, door openings, key help.
package backend;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Table "key_apply": one application per user (userid, uuid, mobile, name as the app encoded it, property_id,
 * vallage_id, apply_time, status "1" pending / "2" granted, fetched true once getKey took the keys).
 * Table "key_grant": a key per door of the estate, made when the estate's administrator grants an application
 * (grant): userid, vallage_id, pid, lock_id, lock_name, cell_fly_id, validity. Table "open_record": doors opened.
 * The estates' doors and the help texts come from seed "door" (locks, help).
 */
public class DoorApi {

	/** What the one-tap screen shows: 1 no application, 2 pending or not fetched, 3 the keys. */
	public static JSONObject loadOpenDoorUI(JSONObject p) throws Exception {
		JSONObject a = application(p.optInt("userid"));
		if (a == null)
			return new JSONObject().put("show_type", "1");
		JSONObject r = new JSONObject().put("applyInfo",
				new JSONObject().put("status", a.optString("status")).put("apply_time", a.optString("apply_time")));
		if (!a.optBoolean("fetched"))
			return r.put("show_type", "2");
		return r.put("show_type", "3").put("keyInfo", keys(p.optInt("userid"), p.optInt("vallage_id")));
	}

	/** A resident applies for the keys of the estate's doors; a new application replaces the last one. */
	public static JSONObject applyKey(JSONObject p) throws Exception {
		if (p.optString("name").length() == 0 || p.optString("mobile").length() == 0)
			return AccountApi.status(ServicesApi.FAILED);
		int userid = p.optInt("userid");
		List<JSONObject> apps = Store.table("key_apply");
		synchronized (apps) {
			apps.remove(application(userid));
			apps.add(new JSONObject(p.toString()).put("apply_time", now()).put("status", "1").put("fetched", false));
		}
		List<JSONObject> grants = Store.table("key_grant");
		synchronized (grants) {
			for (int i = grants.size() - 1; i >= 0; i--)
				if (grants.get(i).optInt("userid") == userid)
					grants.remove(i);
		}
		return new JSONObject();
	}

	/**
	 * The estate's administrator grants the user's pending application: a key for each door of the estate
	 * (no screen of the app does this; a test calls it). False if there is no pending application.
	 */
	public static boolean grant(int userid) throws Exception {
		JSONObject a = application(userid);
		if (a == null || !"1".equals(a.optString("status")))
			return false;
		JSONArray locks = ((JSONObject) Store.seed("door")).getJSONArray("locks");
		List<JSONObject> grants = Store.table("key_grant");
		synchronized (grants) {
			for (int i = 0; i < locks.length(); i++) {
				JSONObject l = locks.getJSONObject(i);
				if (l.optInt("vallage_id") == a.optInt("vallage_id"))
					grants.add(new JSONObject(l.toString()).put("userid", userid)
							.put("pid", String.valueOf(Store.nextId("key_grant"))));
			}
		}
		synchronized (Store.table("key_apply")) {
			a.put("status", "2");
		}
		return true;
	}

	/** Takes the granted keys onto the phone: the SMS code (getMessCode) of the mobile must match. */
	public static JSONObject getKey(JSONObject p) throws Exception {
		String mobile = p.optString("mobile").trim();
		List<JSONObject> codes = Store.table("mess_code");
		synchronized (codes) {
			JSONObject c = AccountApi.find(codes, "mobile", mobile);
			if (c == null || !c.optString("code").equals(p.optString("code").trim()))
				return AccountApi.status(138006);
		}
		JSONObject a = application(p.optInt("userid"));
		if (a != null && "2".equals(a.optString("status"))) {
			synchronized (Store.table("key_apply")) {
				a.put("fetched", true);
			}
		}
		return new JSONObject();
	}

	/** The keys the user took, of the estate sent. */
	public static JSONObject queryKeyInfo(JSONObject p) throws Exception {
		JSONObject a = application(p.optInt("userid"));
		JSONArray keys = a != null && a.optBoolean("fetched") ? keys(p.optInt("userid"), p.optInt("vallage_id"))
				: new JSONArray();
		JSONArray out = new JSONArray();
		for (int i = 0; i < keys.length(); i++) {
			JSONObject k = keys.getJSONObject(i);
			out.put(new JSONObject().put("lock_name", k.getString("lock_name"))
					.put("validity", k.optString("validity")).put("overTimed", k.optString("overTimed")));
		}
		return new JSONObject().put("keyInfo", out);
	}

	/** A door the user opened (cell_fly_id), with the time. */
	public static JSONObject saveOpenDoorRecord(JSONObject p) throws Exception {
		List<JSONObject> records = Store.table("open_record");
		synchronized (records) {
			records.add(new JSONObject(p.toString()).put("open_time", now()));
		}
		return new JSONObject();
	}

	/** The help questions and answers of query_type (seed door.help), encoded as the app decodes them. */
	public static JSONObject queryHelpInfo(JSONObject p) throws Exception {
		JSONArray help = ((JSONObject) Store.seed("door")).getJSONArray("help");
		JSONArray out = new JSONArray();
		for (int i = 0; i < help.length(); i++) {
			JSONObject h = help.getJSONObject(i);
			if (h.optString("query_type").equals(p.optString("query_type")))
				out.put(new JSONObject().put("title", URLEncoder.encode(h.getString("title"), "UTF-8"))
						.put("content", URLEncoder.encode(h.getString("content"), "UTF-8")));
		}
		return new JSONObject().put("helpInfo", out);
	}

	private static JSONObject application(int userid) {
		List<JSONObject> apps = Store.table("key_apply");
		synchronized (apps) {
			return AccountApi.find(apps, "userid", String.valueOf(userid));
		}
	}

	/** The user's granted keys of the estate (lock names encoded as the app decodes them); overTimed "1" once the validity date has passed. */
	private static JSONArray keys(int userid, int vallageId) throws Exception {
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		JSONArray out = new JSONArray();
		List<JSONObject> grants = Store.table("key_grant");
		synchronized (grants) {
			for (JSONObject g : grants)
				if (g.optInt("userid") == userid && g.optInt("vallage_id") == vallageId)
					out.put(new JSONObject().put("lock_name", URLEncoder.encode(g.optString("lock_name"), "UTF-8")).put("pid", g.optString("pid"))
							.put("validity", g.optString("validity")).put("cell_fly_id", g.optString("cell_fly_id"))
							.put("lock_id", g.optString("lock_id"))
							.put("overTimed", g.optString("validity").compareTo(today) < 0 ? "1" : "0"));
		}
		return out;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
