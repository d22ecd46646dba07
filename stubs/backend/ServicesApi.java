// Stands in for the backend's residents' service requests: repairs, complaints, house services, manager's mailbox, estate questions.
package backend;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Tables (one row per request, as the resident's screens read it):
 * "repair" (repair_id, repair_title, repair_content), "compaint" (compaint_id, compaint_title, compaint_content, type),
 * "houseservice" (houseservice_id, houseservice_title, houseservice_content, accept_company_name,
 * accept_businner_name, accept_businner_mobile), "manage" (manage_id, manage_title, manage_content);
 * each also userid, vallage_id, property_id, type_code, max_img_name ('#'-joined names under OSS "buss/"),
 * create_date ("yyyy-MM-dd HH:mm:ss"), create_ms, accept_status ("0"/"1"/"2"), accept_date, accept_remark,
 * evaluate_status ("0" = not rated, "1".."3"), evaluate_remark.
 * "consultation" (consultation_id, vallage_id, consultation_title, consultation_content, create_date, clos_time)
 * and "consultation_vote" (consultation_id, userid, status 2 agree / 1 refuse, comment_content).
 * Texts are kept as the app encoded them.
 */
public class ServicesApi {

	static final int PAGE_SIZE = 10;
	/** Answered when a request lacks what it needs or names no record of the user. */
	static final int FAILED = 100000;

	private static long lastMs;

	public static JSONObject saveRepair(JSONObject p) throws Exception {
		return save("repair", "repair_", p);
	}

	public static JSONObject saveCompaint(JSONObject p) throws Exception {
		JSONObject r = saveRow("compaint", "compaint_", p);
		if (r == null)
			return failed();
		r.put("type", p.opt("type"));
		return new JSONObject();
	}

	public static JSONObject saveHouseService(JSONObject p) throws Exception {
		JSONObject r = saveRow("houseservice", "houseservice_", p);
		if (r == null)
			return failed();
		r.put("accept_company_name", "");
		r.put("accept_businner_name", "");
		r.put("accept_businner_mobile", "");
		return new JSONObject();
	}

	public static JSONObject saveManageInfo(JSONObject p) throws Exception {
		return save("manage", "manage_", p);
	}

	public static JSONObject getUserRepairInfo(JSONObject p) throws Exception {
		return page(ofUser("repair", p), p, "repairInfo");
	}

	public static JSONObject getUserCompaintInfo(JSONObject p) throws Exception {
		return page(ofUser("compaint", p), p, "compaintInfo");
	}

	public static JSONObject getHouseServiceInfo(JSONObject p) throws Exception {
		return page(ofUser("houseservice", p), p, "houseServiceInfo");
	}

	public static JSONObject getUserManageInfo(JSONObject p) throws Exception {
		return page(ofUser("manage", p), p, "manageInfo");
	}

	public static JSONObject evaluateRepairInfo(JSONObject p) throws Exception {
		return evaluate("repair", "repair_id", p);
	}

	public static JSONObject evaluateCompaintInfo(JSONObject p) throws Exception {
		return evaluate("compaint", "compaint_id", p);
	}

	public static JSONObject evaluateHouseServiceInfo(JSONObject p) throws Exception {
		return evaluate("houseservice", "houseservice_id", p);
	}

	/** The questions of the user's estate, newest first. */
	public static JSONObject getConsultationInfo(JSONObject p) throws Exception {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		List<JSONObject> t = Store.table("consultation");
		synchronized (t) {
			for (JSONObject r : t)
				if (same(r.opt("vallage_id"), p.opt("vallage_id")))
					rows.add(r);
		}
		return page(rows, p, "consultation");
	}

	/** One question with its counts and whether this user has voted. */
	public static JSONObject getConsultationInfoById(JSONObject p) throws Exception {
		JSONObject r = find("consultation", "consultation_id", p.opt("consultation_id"));
		if (r == null)
			return failed();
		int agree = 0, refuse = 0;
		boolean voted = false;
		List<JSONObject> votes = Store.table("consultation_vote");
		synchronized (votes) {
			for (JSONObject v : votes) {
				if (!same(v.opt("consultation_id"), r.opt("consultation_id")))
					continue;
				if (v.optInt("status") == 2)
					agree++;
				else
					refuse++;
				voted |= same(v.opt("userid"), p.opt("userid"));
			}
		}
		JSONObject info = new JSONObject(r.toString());
		info.put("agreeNum", String.valueOf(agree));
		info.put("refuse", String.valueOf(refuse));
		info.put("is_Operation", voted ? "1" : "0");
		return new JSONObject().put("consultationInfo", info);
	}

	/** One vote per user: status 2 agree, 1 refuse. */
	public static JSONObject dealConsultationInfo(JSONObject p) throws Exception {
		if (!p.has("userid") || find("consultation", "consultation_id", p.opt("consultation_id")) == null)
			return failed();
		List<JSONObject> votes = Store.table("consultation_vote");
		synchronized (votes) {
			for (JSONObject v : votes)
				if (same(v.opt("consultation_id"), p.opt("consultation_id")) && same(v.opt("userid"), p.opt("userid")))
					return failed();
			votes.add(new JSONObject().put("consultation_id", p.opt("consultation_id")).put("userid", p.opt("userid"))
					.put("status", p.optInt("status")).put("comment_content", p.optString("comment_content")));
		}
		return new JSONObject();
	}

	private static JSONObject save(String table, String prefix, JSONObject p) throws Exception {
		return saveRow(table, prefix, p) == null ? failed() : new JSONObject();
	}

	/** Stores a new request of the user (not yet accepted, not rated); null when it lacks user, title or content. */
	private static JSONObject saveRow(String table, String prefix, JSONObject p) throws Exception {
		if (!p.has("userid") || p.optString("title").length() == 0 || p.optString("content").length() == 0)
			return null;
		JSONObject r = new JSONObject();
		r.put(prefix + "id", Store.nextId(table));
		r.put(prefix + "title", p.optString("title"));
		r.put(prefix + "content", p.optString("content"));
		for (String k : new String[] { "userid", "vallage_id", "property_id", "type_code", "max_img_name" })
			r.put(k, p.has(k) ? p.get(k) : "");
		long ms = now();
		r.put("create_ms", ms);
		r.put("create_date", format(ms));
		r.put("accept_status", "0");
		r.put("accept_date", "");
		r.put("accept_remark", "");
		r.put("evaluate_status", "0");
		r.put("evaluate_remark", "");
		List<JSONObject> t = Store.table(table);
		synchronized (t) {
			t.add(r);
		}
		return r;
	}

	/** Keeps the rating of a finished request of the user; a request rated once stays as rated. */
	private static JSONObject evaluate(String table, String idKey, JSONObject p) throws Exception {
		int status;
		try {
			status = Integer.parseInt(URLDecoder.decode(p.optString("evaluate_status"), "UTF-8").trim());
		} catch (NumberFormatException e) {
			return failed();
		}
		List<JSONObject> t = Store.table(table);
		synchronized (t) {
			for (JSONObject r : t) {
				if (same(r.opt(idKey), p.opt(idKey)) && same(r.opt("userid"), p.opt("userid"))
						&& "2".equals(r.optString("accept_status")) && "0".equals(r.optString("evaluate_status"))
						&& status >= 1 && status <= 3) {
					r.put("evaluate_status", String.valueOf(status));
					r.put("evaluate_remark", p.optString("evaluate_remark"));
					r.put("evaluate_date", format(now()));
					return new JSONObject();
				}
			}
		}
		return failed();
	}

	private static List<JSONObject> ofUser(String table, JSONObject p) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		List<JSONObject> t = Store.table(table);
		synchronized (t) {
			for (JSONObject r : t)
				if (same(r.opt("userid"), p.opt("userid")))
					rows.add(r);
		}
		return rows;
	}

	private static JSONObject find(String table, String idKey, Object id) {
		List<JSONObject> t = Store.table(table);
		synchronized (t) {
			for (JSONObject r : t)
				if (same(r.opt(idKey), id))
					return r;
		}
		return null;
	}

	/**
	 * One page of rows, newest first, under listKey: "default" the newest PAGE_SIZE, "down" all newer
	 * than start_time, "up" the next PAGE_SIZE older than end_time. start_time/end_time answer the
	 * newest and oldest time the list then holds. Each row gets pic_path from its max_img_name.
	 */
	static JSONObject page(List<JSONObject> rows, JSONObject p, String listKey) throws Exception {
		Collections.sort(rows, new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				return Long.compare(ms(b), ms(a));
			}
		});
		String op = p.optString("operate_type", "default");
		Long start = time(p.optString("start_time")), end = time(p.optString("end_time"));
		boolean down = "down".equals(op), up = "up".equals(op);
		long newest = (down || up) && start != null ? start : Long.MIN_VALUE;
		long oldest = (down || up) && end != null ? end : Long.MAX_VALUE;
		JSONArray list = new JSONArray();
		for (JSONObject r : rows) {
			long t = ms(r);
			if (down && start != null && t <= start || up && end != null && t >= end)
				continue;
			if (!down && list.length() == PAGE_SIZE)
				break;
			JSONObject o = new JSONObject(r.toString());
			JSONArray pics = new JSONArray();
			for (String name : r.optString("max_img_name").split("#"))
				if (name.trim().length() > 0)
					pics.put(new JSONObject().put("max_pic_path", Backend.ossUrl("buss/" + name.trim())));
			o.put("pic_path", pics);
			list.put(o);
			newest = Math.max(newest, t);
			oldest = Math.min(oldest, t);
		}
		JSONObject answer = new JSONObject();
		answer.put("start_time", newest == Long.MIN_VALUE ? "" : String.valueOf(newest));
		answer.put("end_time", oldest == Long.MAX_VALUE ? "" : String.valueOf(oldest));
		answer.put(listKey, list);
		return answer;
	}

	/** A page time as answered before (ms), or null. */
	private static Long time(String s) {
		try {
			return Long.valueOf(s.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** The row's time in ms: create_ms, else its create_date. */
	static long ms(JSONObject r) {
		if (r.has("create_ms"))
			return r.optLong("create_ms");
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(r.optString("create_date")).getTime();
		} catch (Exception e) {
			return 0;
		}
	}

	/** Now, later than every time given before, so that rows keep their order. */
	static synchronized long now() {
		lastMs = Math.max(System.currentTimeMillis(), lastMs + 1);
		return lastMs;
	}

	static String format(long ms) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(ms));
	}

	static boolean same(Object a, Object b) {
		return a != null && b != null && String.valueOf(a).equals(String.valueOf(b));
	}

	private static JSONObject failed() throws Exception {
		return new JSONObject().put("status", FAILED);
	}
}
