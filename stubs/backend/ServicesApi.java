// Stands in for the backend's residents' service requests: repairs, complaints, house services, manager's mailbox, estate questions.
package backend;

import java.net.URLDecoder;
import java.net.URLEncoder;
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
 * Staff pages read the requests of their estates (ServicesApi.staffEstates) with the keys they use (compaint_is_accept,
 * repair_create_user_name, manageBox_title, ...); accepting keeps accept_status "2", accept_date, accept_ms, accept_remark, accept_userid.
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

	/**
	 * The house-service company accepts a resident's request: done (accept_status "2") by its company, person and
	 * phone, with a remark (no screen of the app does this; a test calls it). False if there is no such request.
	 */
	public static boolean acceptHouseService(int id, String company, String person, String mobile, String remark) throws Exception {
		JSONObject r = find("houseservice", "houseservice_id", id);
		if (r == null)
			return false;
		synchronized (Store.table("houseservice")) {
			r.put("accept_status", "2").put("accept_date", format(now())).put("accept_remark", URLEncoder.encode(remark, "UTF-8"));
			r.put("accept_company_name", URLEncoder.encode(company, "UTF-8")).put("accept_businner_name", URLEncoder.encode(person, "UTF-8"));
			r.put("accept_businner_mobile", mobile);
		}
		return true;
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

	/** One vote per user: status 2 agree, 1 refuse; none once the question has ended. */
	public static JSONObject dealConsultationInfo(JSONObject p) throws Exception {
		JSONObject q = find("consultation", "consultation_id", p.opt("consultation_id"));
		if (!p.has("userid") || q == null || ended(q))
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

	// ---- the staff pages: residents' requests of the staff user's estates

	public static JSONObject getCompaintList(JSONObject p) throws Exception {
		return page(ofEstates("compaint", "compaint_", p), p, "compaintList");
	}

	public static JSONObject getCompaintInfo(JSONObject p) throws Exception {
		return info("compaint", "compaint_", p, "compaintInfoOfProperty");
	}

	public static JSONObject acceptCompaintInfo(JSONObject p) throws Exception {
		return accept("compaint", "compaint_", p);
	}

	public static JSONObject getRepairList(JSONObject p) throws Exception {
		return page(ofEstates("repair", "repair_", p), p, "repairList");
	}

	public static JSONObject getRepairInfo(JSONObject p) throws Exception {
		return info("repair", "repair_", p, "repairInfoOfProperty");
	}

	public static JSONObject acceptRepairInfo(JSONObject p) throws Exception {
		return accept("repair", "repair_", p);
	}

	public static JSONObject getManageBoxList(JSONObject p) throws Exception {
		return page(ofEstates("manage", "manageBox_", p), p, "manageBoxList");
	}

	public static JSONObject getManageBoxInfo(JSONObject p) throws Exception {
		return info("manage", "manageBox_", p, "manageBoxInfo");
	}

	/** The questions of the staff user's estates: query_type "1" still open (clos_time not past), "2" closed. */
	public static JSONObject getConsultationList(JSONObject p) throws Exception {
		List<String> estates = staffEstates(p);
		List<JSONObject> rows = new ArrayList<JSONObject>();
		List<JSONObject> t = Store.table("consultation");
		synchronized (t) {
			for (JSONObject r : t)
				if (estates.contains(r.optString("vallage_id")) && ended(r) != "1".equals(p.optString("query_type")))
					rows.add(r);
		}
		return page(rows, p, "consultationList");
	}

	/** One question of the staff user's estates with its votes. */
	public static JSONObject getConsultationInfoByProperty(JSONObject p) throws Exception {
		JSONObject r = find("consultation", "consultation_id", p.opt("consultation_id"));
		if (r == null || !staffEstates(p).contains(r.optString("vallage_id")))
			return failed();
		return getConsultationInfoById(p);
	}

	/** A new question to one of the staff user's estates, open until clos_time ("yyyy-M-d"). */
	public static JSONObject saveConsultationInfo(JSONObject p) throws Exception {
		if (!staffEstates(p).contains(p.optString("vallage_id")) || p.optString("title").length() == 0
				|| p.optString("content").length() == 0 || day(p.optString("clos_time")) == null)
			return failed();
		JSONObject r = new JSONObject();
		r.put("consultation_id", Store.nextId("consultation"));
		r.put("vallage_id", p.optString("vallage_id"));
		r.put("userid", p.opt("userid"));
		r.put("consultation_title", p.optString("title"));
		r.put("consultation_content", p.optString("content"));
		r.put("clos_time", p.optString("clos_time"));
		long ms = now();
		r.put("create_ms", ms);
		r.put("create_date", format(ms));
		List<JSONObject> t = Store.table("consultation");
		synchronized (t) {
			t.add(r);
		}
		return new JSONObject();
	}

	/** Whether a question has ended: its clos_time is a day before today. */
	private static boolean ended(JSONObject r) {
		Date close = day(r.optString("clos_time"));
		return close != null && close.before(day(new SimpleDateFormat("yyyy-M-d", Locale.CHINA).format(new Date())));
	}

	/** The estates of a staff user, as the staff login answers them in vallageInfo; none for others. */
	static List<String> staffEstates(JSONObject p) throws Exception {
		List<String> ids = new ArrayList<String>();
		JSONObject u = AccountApi.userById(p.optString("userid"));
		if (u == null)
			return ids;
		synchronized (Store.table("user")) {
			if (!"2".equals(u.optString("user_flag")))
				return ids;
		}
		JSONArray v = AccountApi.staffInfo(u).getJSONArray("vallageInfo");
		for (int i = 0; i < v.length(); i++)
			ids.add(v.getJSONObject(i).optString("vallage_id"));
		return ids;
	}

	/**
	 * The requests of a table in the staff user's estates, as the staff pages read them; query_type "2" accepted
	 * (ordered and paged by the moment each was accepted), else not.
	 */
	private static List<JSONObject> ofEstates(String table, String prefix, JSONObject p) throws Exception {
		List<String> estates = staffEstates(p);
		boolean accepted = "2".equals(p.optString("query_type"));
		List<JSONObject> rows = new ArrayList<JSONObject>();
		List<JSONObject> t = Store.table(table);
		synchronized (t) {
			for (JSONObject r : t)
				if (estates.contains(r.optString("vallage_id"))
						&& (!p.has("query_type") || accepted == "2".equals(r.optString("accept_status"))))
					rows.add(r);
		}
		for (int i = 0; i < rows.size(); i++) {
			rows.set(i, ofProperty(rows.get(i), table, prefix));
			if (accepted)
				rows.get(i).put("create_ms", rows.get(i).optLong("accept_ms"));
		}
		return rows;
	}

	/** One request of the staff user's estates under key, with its pictures. */
	private static JSONObject info(String table, String prefix, JSONObject p, String key) throws Exception {
		String idKey = ("manage".equals(table) ? "manage_" : prefix) + "id";
		JSONObject r = find(table, idKey, p.opt(prefix + "id"));
		if (r == null || !staffEstates(p).contains(r.optString("vallage_id")))
			return failed();
		JSONObject o = ofProperty(r, table, prefix);
		o.put("pic_path", pictures(o));
		return new JSONObject().put(key, o);
	}

	/** Accepts a request of the staff user's estates: done (accept_status "2") with the staff's text as remark. */
	private static JSONObject accept(String table, String prefix, JSONObject p) throws Exception {
		JSONObject r = find(table, prefix + "id", p.opt(prefix + "id"));
		if (r == null || !staffEstates(p).contains(r.optString("vallage_id")) || p.optString("accept_content").length() == 0)
			return failed();
		synchronized (Store.table(table)) {
			long ms = now();
			r.put("accept_status", "2");
			r.put("accept_date", format(ms));
			r.put("accept_ms", ms);
			r.put("accept_remark", p.optString("accept_content"));
			r.put("accept_userid", p.opt("userid"));
		}
		return new JSONObject();
	}

	/** A request with the keys of the staff pages (prefix id, title, content, create_*, type_name, is_accept, ...). */
	private static JSONObject ofProperty(JSONObject r, String table, String prefix) throws Exception {
		JSONObject o;
		synchronized (Store.table(table)) {
			o = new JSONObject(r.toString());
		}
		String own = "manage".equals(table) ? "manage_" : prefix;
		o.put(prefix + "id", o.opt(own + "id"));
		o.put(prefix + "title", o.optString(own + "title"));
		o.put(prefix + "content", o.optString(own + "content"));
		o.put(prefix + "create_time", o.optString("create_date"));
		o.put(prefix + "create_user_id", o.optString("userid"));
		JSONObject u = AccountApi.userById(o.optString("userid"));
		synchronized (Store.table("user")) {
			o.put(prefix + "create_user_name", u == null ? "" : u.optString("user_name"));
			o.put(prefix + "create_user_mobile", u == null ? "" : u.optString("mobile"));
			o.put(prefix + "create_user_address", u == null ? "" : u.optString("address"));
		}
		o.put(prefix + "type_name", typeName(o.optString("type_code")));
		o.put(prefix + "is_accept", "2".equals(o.optString("accept_status")) ? "2" : "0");
		o.put(prefix + "accept_remark", o.optString("accept_remark"));
		o.put(prefix + "evaluate_status", "0".equals(o.optString("evaluate_status", "0")) ? "" : o.optString("evaluate_status"));
		return o;
	}

	/** The name of a type code of the seed's system types, "" if none. */
	private static String typeName(String code) throws Exception {
		JSONArray kinds = (JSONArray) Store.seed("sysType");
		for (int i = 0; i < kinds.length(); i++) {
			JSONArray types = kinds.getJSONObject(i).getJSONArray("type_list");
			for (int k = 0; k < types.length(); k++)
				if (code.equals(types.getJSONObject(k).optString("type_code")))
					return types.getJSONObject(k).optString("type_name");
		}
		return "";
	}

	/** A day "yyyy-M-d", or null. */
	private static Date day(String s) {
		try {
			SimpleDateFormat f = new SimpleDateFormat("yyyy-M-d", Locale.CHINA);
			f.setLenient(false);
			return f.parse(s.trim());
		} catch (Exception e) {
			return null;
		}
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
			o.put("pic_path", pictures(r));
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

	/** The pictures of a row: its max_img_name ('#'-joined names under OSS "buss/") as [{max_pic_path}]. */
	private static JSONArray pictures(JSONObject r) throws Exception {
		return Backend.pictures("buss/", r.optString("max_img_name"));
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
