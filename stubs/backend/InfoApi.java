// Stands in for the backend's estate information: notices, owners' committee, SOS help, estate overview, personal (fee) notices, feedback, life pictures.
package backend;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Tables: "notice" (mess_id, vallage_id, area_code, type "3" estate / "2" government / "1" system, mess_title,
 * mess_content, mess_create_date "yyyy-MM-dd HH:mm:ss", create_ms, userid; staff's saveNotice adds type "3" rows of
 * their estate, the seed's "notice" rows are the government and system ones; a row without type is an estate notice).
 * "expensesCall" (expenses_call_id, vallage_id, userid of the staff, target_user_id = the owner_id it is for,
 * expenses_title, price, total, house_area, start_date, end_date, create_date, create_ms; written by staff's
 * saveExpensesCall, read here as the owner's personal notices of type code "1").
 * "seek_help" (help_id, userid, owner_id, vallage_id, user_address, affection_tel, create_date),
 * "feedback" (response_id, userid, content, mobile, create_date).
 * Staff pages (getNoticeList, getExpensesCallList, ...) read the rows of their estates (ServicesApi.staffEstates);
 * searchOwner lists the residents of table "user" as owners.
 * Seed "info": committee members per estate, life pictures (file names under bussiness/html/).
 * Texts are kept as the app encoded them; texts made here are encoded as the app's CommUtils.encode does.
 */
public class InfoApi {

	/** The personal notice type code of a fee notice. */
	static final String EXPENSES_CALL = "1";

	/** The notices of the user's estate (type 3), area (type 2) or everyone (type 1), newest first, paged. */
	public static JSONObject getNoticeInfo(JSONObject p) throws Exception {
		String type = p.optString("type");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		List<JSONObject> t = Store.table("notice");
		synchronized (t) {
			for (JSONObject r : t) {
				if (!type.equals(r.optString("type", "3")))
					continue;
				if ("3".equals(type) && !ServicesApi.same(r.opt("vallage_id"), p.opt("vallage_id"))
						|| "2".equals(type) && r.optString("area_code").length() > 0
								&& !r.optString("area_code").equals(p.optString("area_code")))
					continue;
				JSONObject o = new JSONObject(r.toString());
				if (!o.has("create_ms"))
					o.put("create_date", o.optString("mess_create_date"));
				rows.add(o);
			}
		}
		return ServicesApi.page(rows, p, "messInfo");
	}

	/** Sends the help call of the user: kept with the address and the relatives' numbers it goes to. */
	public static JSONObject seekHelp(JSONObject p) throws Exception {
		JSONObject u = AccountApi.userById(p.optString("userid"));
		if (u == null)
			return AccountApi.status(ServicesApi.FAILED);
		JSONObject r = new JSONObject();
		r.put("help_id", Store.nextId("seek_help"));
		for (String k : new String[] { "userid", "owner_id", "vallage_id", "user_address" })
			r.put(k, p.optString(k));
		JSONArray tels = new JSONArray();
		synchronized (Store.table("user")) {
			for (String k : new String[] { "affection_tel1", "affection_tel2", "affection_tel3" })
				if (u.optString(k).length() > 0)
					tels.put(u.optString(k));
		}
		r.put("affection_tel", tels);
		r.put("create_date", ServicesApi.format(ServicesApi.now()));
		List<JSONObject> t = Store.table("seek_help");
		synchronized (t) {
			t.add(r);
		}
		return new JSONObject();
	}

	/** The overview of an estate: its texts, property company, number of registered residents and pictures. */
	public static JSONObject getUserVallageInfo(JSONObject p) throws Exception {
		JSONObject v = AccountApi.vallage(p.optInt("vallage_id"));
		if (v == null)
			return AccountApi.status(ServicesApi.FAILED);
		JSONObject i = new JSONObject();
		int registered = 0;
		synchronized (Store.table("vallage")) {
			i.put("vallage_id", v.optInt("vallage_id"));
			i.put("vallage_name", v.optString("vallage_name"));
			i.put("neighborhood_name", v.optString("vallage_neighborhood_name"));
			i.put("vallage_address", v.optString("vallage_address"));
			i.put("vallage_detail", v.optString("vallage_detail"));
			i.put("vallage_tel", v.optString("vallage_tel", v.optString("vallage_ec_tel")));
			i.put("vallage_pic", pictures(v.opt("vallage_pic_path")));
			String propertyId = v.optString("property_id");
			String propertyName = "";
			List<JSONObject> props = Store.table("property");
			synchronized (props) {
				JSONObject company = AccountApi.find(props, "property_id", propertyId);
				if (company != null)
					propertyName = company.optString("property_company_name");
			}
			i.put("property_name", propertyName);
		}
		List<JSONObject> users = Store.table("user");
		synchronized (users) {
			for (JSONObject u : users)
				if ("0".equals(u.optString("user_flag")) && u.optInt("vallage_id") == p.optInt("vallage_id"))
					registered++;
		}
		i.put("registor_num", String.valueOf(registered));
		return new JSONObject().put("vallageInfo", i);
	}

	/** An estate's pictures as [{max_pic_path}]: from [{max_pic_path}], [url] or '#'-joined names under OSS "vallage/". */
	private static JSONArray pictures(Object stored) throws Exception {
		JSONArray pics = new JSONArray();
		if (stored instanceof JSONArray) {
			JSONArray a = (JSONArray) stored;
			for (int k = 0; k < a.length(); k++) {
				Object o = a.get(k);
				String path = o instanceof JSONObject ? ((JSONObject) o).optString("max_pic_path") : String.valueOf(o);
				if (path.length() > 0)
					pics.put(new JSONObject().put("max_pic_path", path));
			}
		} else if (stored != null) {
			return Backend.pictures("vallage/", String.valueOf(stored));
		}
		return pics;
	}

	/** The user's personal notices: the fee notices staff made for the user's owner_id, newest first, paged. */
	public static JSONObject getPersonalNoticeList(JSONObject p) throws Exception {
		JSONObject u = AccountApi.userById(p.optString("userid"));
		List<JSONObject> rows = new ArrayList<JSONObject>();
		if (u != null) {
			String ownerId;
			synchronized (Store.table("user")) {
				ownerId = u.optString("owner_id");
			}
			List<JSONObject> t = Store.table("expensesCall");
			synchronized (t) {
				for (JSONObject r : t) {
					if (!ownerId.equals(r.optString("target_user_id")))
						continue;
					JSONObject n = new JSONObject();
					n.put("personal_notice_id", r.optInt("expenses_call_id"));
					n.put("personal_notice_type_code", EXPENSES_CALL);
					n.put("personal_notice_title", r.optString("expenses_title", r.optString("title")));
					n.put("create_date", r.optString("create_date"));
					n.put("create_ms", ServicesApi.ms(r));
					n.put("read_status", r.optString("read_status", "0"));
					rows.add(n);
				}
			}
		}
		return ServicesApi.page(rows, p, "personalNotice");
	}

	/** One personal notice of the user, as expensesCallInfo {title, create_date, content}; it is read from then on. */
	public static JSONObject getPersonalNoticeInfo(JSONObject p) throws Exception {
		JSONObject u = AccountApi.userById(p.optString("userid"));
		if (u == null || !EXPENSES_CALL.equals(p.optString("personal_notice_type_code")))
			return AccountApi.status(ServicesApi.FAILED);
		String ownerId;
		synchronized (Store.table("user")) {
			ownerId = u.optString("owner_id");
		}
		List<JSONObject> t = Store.table("expensesCall");
		synchronized (t) {
			for (JSONObject r : t) {
				if (!ServicesApi.same(r.opt("expenses_call_id"), p.opt("personal_notice_id"))
						|| !ownerId.equals(r.optString("target_user_id")))
					continue;
				r.put("read_status", "1");
				String content = "物业费缴费通知：单价" + r.optString("price") + "元/平方米/月，面积" + r.optString("house_area")
						+ "平方米，缴费期间" + r.optString("start_date") + "至" + r.optString("end_date") + "，合计"
						+ r.optString("total") + "元。请及时缴纳。";
				JSONObject i = new JSONObject();
				i.put("title", r.optString("expenses_title", r.optString("title")));
				i.put("create_date", r.optString("create_date"));
				i.put("content", URLEncoder.encode(content, "UTF-8"));
				return new JSONObject().put("expensesCallInfo", i);
			}
		}
		return AccountApi.status(ServicesApi.FAILED);
	}

	/** Keeps a user's feedback. */
	public static JSONObject saveResponseInfo(JSONObject p) throws Exception {
		if (AccountApi.userById(p.optString("userid")) == null || p.optString("content").length() == 0)
			return AccountApi.status(ServicesApi.FAILED);
		JSONObject r = new JSONObject();
		r.put("response_id", Store.nextId("feedback"));
		r.put("userid", p.optString("userid"));
		r.put("content", p.optString("content"));
		r.put("mobile", p.optString("mobile"));
		r.put("create_date", ServicesApi.format(ServicesApi.now()));
		List<JSONObject> t = Store.table("feedback");
		synchronized (t) {
			t.add(r);
		}
		return new JSONObject();
	}

	/** The life picture of a kind ("1".."7"): lifeInfo {pic_path}, "" when there is none. */
	public static JSONObject getLifeInfo(JSONObject p) throws Exception {
		String name = info().getJSONObject("lifeInfo").optString(p.optString("type"));
		String path = name.length() == 0 ? "" : "http://" + Backend.start() + "/bussiness/html/" + name;
		return new JSONObject().put("lifeInfo", new JSONObject().put("pic_path", path));
	}

	/** The owners' committee of an estate: vallageCommitteeInfo[]. */
	public static JSONObject getVallageCommittee(JSONObject p) throws Exception {
		JSONArray members = new JSONArray();
		JSONArray all = info().getJSONArray("committee");
		for (int k = 0; k < all.length(); k++) {
			JSONObject m = all.getJSONObject(k);
			if (ServicesApi.same(m.opt("vallage_id"), p.opt("vallage_id")))
				members.put(new JSONObject(m.toString()));
		}
		return new JSONObject().put("vallageCommitteeInfo", members);
	}

	// ---- the staff pages: notices, fee notices and the owners they are for

	/** The staff list of notices: their estates' notices (type 3), else as the residents read them. */
	public static JSONObject getNoticeList(JSONObject p) throws Exception {
		if (!"3".equals(p.optString("type")))
			return getNoticeInfo(p);
		List<String> estates = ServicesApi.staffEstates(p);
		List<JSONObject> rows = new ArrayList<JSONObject>();
		List<JSONObject> t = Store.table("notice");
		synchronized (t) {
			for (JSONObject r : t)
				if ("3".equals(r.optString("type", "3")) && estates.contains(r.optString("vallage_id")))
					rows.add(r);
		}
		return ServicesApi.page(rows, p, "messInfo");
	}

	/** A notice of one of the staff user's estates. */
	public static JSONObject saveNotice(JSONObject p) throws Exception {
		JSONObject v = AccountApi.vallage(p.optInt("vallage_id"));
		if (v == null || !ServicesApi.staffEstates(p).contains(p.optString("vallage_id"))
				|| p.optString("title").length() == 0 || p.optString("content").length() == 0)
			return AccountApi.status(ServicesApi.FAILED);
		JSONObject r = new JSONObject();
		r.put("mess_id", Store.nextId("notice"));
		r.put("vallage_id", v.optInt("vallage_id"));
		r.put("area_code", v.optString("area_code"));
		r.put("type", "3");
		r.put("mess_title", p.optString("title"));
		r.put("mess_content", p.optString("content"));
		long ms = ServicesApi.now();
		r.put("mess_create_date", ServicesApi.format(ms));
		r.put("create_ms", ms);
		r.put("userid", p.opt("userid"));
		List<JSONObject> t = Store.table("notice");
		synchronized (t) {
			t.add(r);
		}
		return new JSONObject();
	}

	/** The fee notices of the staff user's estates, with the owner's name, newest first, paged. */
	public static JSONObject getExpensesCallList(JSONObject p) throws Exception {
		List<String> estates = ServicesApi.staffEstates(p);
		List<JSONObject> rows = new ArrayList<JSONObject>();
		List<JSONObject> t = Store.table("expensesCall");
		synchronized (t) {
			for (JSONObject r : t) {
				if (!estates.contains(r.optString("vallage_id")))
					continue;
				JSONObject o = new JSONObject(r.toString());
				o.put("expenses_id", r.optInt("expenses_call_id"));
				o.put("start_time", r.optString("start_date"));
				o.put("end_time", r.optString("end_date"));
				rows.add(o);
			}
		}
		for (JSONObject o : rows) {
			JSONObject owner = owner(o.optString("target_user_id"));
			synchronized (Store.table("user")) {
				o.put("owner_name", owner == null ? "" : owner.optString("user_name"));
			}
		}
		return ServicesApi.page(rows, p, "expensesList");
	}

	/** A fee notice of one of the staff user's estates for an owner (target_user_id = owner_id). */
	public static JSONObject saveExpensesCall(JSONObject p) throws Exception {
		if (!ServicesApi.staffEstates(p).contains(p.optString("vallage_id")) || p.optString("title").length() == 0
				|| owner(p.optString("target_user_id")) == null)
			return AccountApi.status(ServicesApi.FAILED);
		JSONObject r = new JSONObject();
		r.put("expenses_call_id", Store.nextId("expensesCall"));
		r.put("expenses_title", p.optString("title"));
		for (String k : new String[] { "vallage_id", "userid", "target_user_id", "price", "total", "house_area",
				"start_date", "end_date" })
			r.put(k, p.optString(k));
		long ms = ServicesApi.now();
		r.put("create_ms", ms);
		r.put("create_date", ServicesApi.format(ms));
		List<JSONObject> t = Store.table("expensesCall");
		synchronized (t) {
			t.add(r);
		}
		return new JSONObject();
	}

	/**
	 * The owners (residents) of an estate's building and unit whose name holds searchTxt, paged in the order they
	 * registered (their id stands for the time).
	 */
	public static JSONObject searchOwner(JSONObject p) throws Exception {
		String seat = URLDecoder.decode(p.optString("seat"), "UTF-8");
		String unit = URLDecoder.decode(p.optString("unit"), "UTF-8");
		String key = URLDecoder.decode(p.optString("searchTxt"), "UTF-8").trim();
		List<JSONObject> rows = new ArrayList<JSONObject>();
		List<JSONObject> users = Store.table("user");
		synchronized (users) {
			for (JSONObject u : users) {
				if (!"0".equals(u.optString("user_flag")) || !ServicesApi.same(u.opt("vallage_id"), p.opt("vallage_id"))
						|| !seat.equals(URLDecoder.decode(u.optString("seat"), "UTF-8"))
						|| !unit.equals(URLDecoder.decode(u.optString("unit"), "UTF-8"))
						|| !URLDecoder.decode(u.optString("user_name"), "UTF-8").contains(key))
					continue;
				JSONObject o = new JSONObject();
				o.put("owner_id", u.optInt("owner_id"));
				o.put("user_id", u.optInt("user_id"));
				o.put("owner_name", u.optString("user_name"));
				o.put("owner_mobile", u.optString("mobile"));
				o.put("owner_address", u.optString("address"));
				o.put("owner_head_pic", u.optString("head_pic_path"));
				o.put("house_area", u.optString("house_area"));
				o.put("create_ms", u.optInt("user_id"));
				rows.add(o);
			}
		}
		return ServicesApi.page(rows, p, "ownerInfoList");
	}

	/** The resident whose owner_id is id, or null. */
	private static JSONObject owner(String id) {
		List<JSONObject> users = Store.table("user");
		synchronized (users) {
			for (JSONObject u : users)
				if ("0".equals(u.optString("user_flag")) && id.length() > 0 && id.equals(u.optString("owner_id")))
					return u;
		}
		return null;
	}

	private static JSONObject info() {
		return (JSONObject) Store.seed("info");
	}
}
