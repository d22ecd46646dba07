// Stands in for the staff part of the app's backend: staff sign-up, property companies, estate details, service staff.
package backend;

import java.net.URLDecoder;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Staff rows live in table "user" (user_flag "2", read by AccountApi.login/staffInfo); companies in "property",
 * estates in "vallage", the estates' service staff in "vallage_user". SMS codes share table "mess_code".
 */
public class PropertyApi {

	private static final Random random = new Random();

	/** The SMS code of a staff sign-up (answered by SMS only, not in the reply). */
	public static JSONObject getCodeByProperty(JSONObject p) throws Exception {
		String mobile = p.optString("mobile").trim();
		if (mobile.length() == 0)
			return AccountApi.status(138000);
		if (AccountApi.findUser("2", mobile) != null)
			return AccountApi.status(138002);
		List<JSONObject> codes = Store.table("mess_code");
		synchronized (codes) {
			JSONObject row = AccountApi.find(codes, "mobile", mobile);
			if (row == null) {
				row = new JSONObject().put("mobile", mobile);
				codes.add(row);
			}
			row.put("code", String.valueOf(100000 + random.nextInt(900000))).put("mess_flag", "property");
		}
		return AccountApi.status(0);
	}

	/** Staff sign-up: the company and estate follow (perfectPropertyInfo, perfectVallageInfo). */
	public static JSONObject registeredProperty(JSONObject p) throws Exception {
		String mobile = p.optString("mobile").trim();
		if (mobile.length() == 0 || p.optString("password").length() == 0)
			return AccountApi.status(138000);
		if (AccountApi.findUser("2", mobile) != null)
			return AccountApi.status(138002);
		List<JSONObject> codes = Store.table("mess_code");
		synchronized (codes) {
			JSONObject row = AccountApi.find(codes, "mobile", mobile);
			if (row == null || !row.optString("code").equals(p.optString("code").trim()))
				return AccountApi.status(138006);
		}
		List<JSONObject> users = Store.table("user");
		synchronized (users) {
			int id = Store.nextId("user");
			users.add(new JSONObject().put("user_id", id).put("user_flag", "2").put("mobile", mobile)
					.put("login_name", mobile).put("user_name", p.optString("user_name"))
					.put("password", p.optString("password")).put("user_type", "0").put("is_operation", "1"));
			return new JSONObject().put("user_id", id);
		}
	}

	/** The companies of an area whose name holds searchTxt ("" lists all). */
	public static JSONObject searchProperty(JSONObject p) throws Exception {
		String area = p.optString("area_code");
		String key = plain(p.optString("searchTxt")).trim();
		JSONArray list = new JSONArray();
		List<JSONObject> all = Store.table("property");
		synchronized (all) {
			for (JSONObject c : all)
				if (area.equals(c.optString("area_code")) && plain(c.optString("property_company_name")).contains(key))
					list.put(new JSONObject(c.toString()));
		}
		return new JSONObject().put("propertyList", list);
	}

	/** A new company typed by name; answers its property_id. */
	public static JSONObject savePropertyInfo(JSONObject p) throws Exception {
		if (plain(p.optString("property_company_name")).trim().length() == 0 || p.optString("area_code").length() == 0)
			return AccountApi.status(138000);
		List<JSONObject> all = Store.table("property");
		synchronized (all) {
			int id = Store.nextId("property");
			all.add(new JSONObject().put("property_id", id).put("area_code", p.optString("area_code"))
					.put("property_company_name", p.optString("property_company_name")));
			return new JSONObject().put("property_id", id);
		}
	}

	/** The details of a company. */
	public static JSONObject perfectPropertyInfo(JSONObject p) throws Exception {
		List<JSONObject> all = Store.table("property");
		synchronized (all) {
			JSONObject c = AccountApi.find(all, "property_id", p.optString("property_id"));
			if (c == null)
				return AccountApi.status(138000);
			for (String k : new String[] { "customer_mobile", "legal_person", "registered_capital", "operating_period",
					"registration_number", "address", "property_level", "finance_person", "engineering_person", "chang_remark" })
				c.put(k, p.optString(k));
		}
		return AccountApi.status(0);
	}

	/** The estates of an area whose name holds searchTxt ("" lists all). */
	public static JSONObject searchVallage(JSONObject p) throws Exception {
		String area = p.optString("area_code");
		String key = plain(p.optString("searchTxt")).trim();
		JSONArray list = new JSONArray();
		List<JSONObject> all = Store.table("vallage");
		synchronized (all) {
			for (JSONObject v : all)
				if (area.equals(v.optString("area_code")) && plain(v.optString("vallage_name")).contains(key))
					list.put(new JSONObject(v.toString()));
		}
		return new JSONObject().put("vallageList", list);
	}

	/**
	 * The details of the staff user's estate: the estate joins the company, the user gets company and estate
	 * (the staff login then answers is_preferce_info "0"); an estate of type "1" makes a community user.
	 */
	public static JSONObject perfectVallageInfo(JSONObject p) throws Exception {
		JSONObject v = AccountApi.vallage(p.optInt("vallage_id"));
		JSONObject u = AccountApi.userById(p.optString("user_id"));
		if (v == null || u == null || !"2".equals(u.optString("user_flag")))
			return AccountApi.status(138000);
		JSONObject c;
		List<JSONObject> props = Store.table("property");
		synchronized (props) {
			c = AccountApi.find(props, "property_id", p.optString("property_id"));
		}
		synchronized (Store.table("vallage")) {
			for (String k : new String[] { "vallage_address", "vallage_measure", "vallage_builds", "owner_nums", "scale",
					"ec_tel", "vallage_detail" })
				v.put(k, p.optString(k));
			v.put("vallage_scale", p.optString("scale"));
			v.put("vallage_ec_tel", p.optString("ec_tel"));
			v.put("property_id", p.optInt("property_id"));
		}
		String company = c == null ? "" : c.optString("property_company_name");
		synchronized (Store.table("user")) {
			u.put("property_id", p.optString("property_id"));
			u.put("vallage_id", v.optString("vallage_id"));
			u.put("vallage_name", v.optString("vallage_name"));
			u.put("areacode", v.optString("area_code"));
			u.put("property_company_name", company);
			u.put("user_type", "1".equals(v.optString("vallage_type")) ? "1" : "0");
			u.put("index_title", "1".equals(v.optString("vallage_type")) ? v.optString("vallage_name") : company);
		}
		return AccountApi.status(0);
	}

	// ---- service staff of the estates (PropertyServicePersonal pages)

	/** The service staff of an estate. */
	public static JSONObject getVallageUserInfo(JSONObject p) throws Exception {
		JSONArray list = new JSONArray();
		List<JSONObject> all = Store.table("vallage_user");
		synchronized (all) {
			for (JSONObject r : all)
				if (r.optString("vallage_id").equals(p.optString("vallage_id")))
					list.put(new JSONObject(r.toString()));
		}
		return new JSONObject().put("vallageUserInfo", list);
	}

	public static JSONObject addVallageUserInfo(JSONObject p) throws Exception {
		JSONObject v = AccountApi.vallage(p.optInt("vallage_id"));
		if (v == null)
			return AccountApi.status(138000);
		List<JSONObject> all = Store.table("vallage_user");
		synchronized (all) {
			JSONObject r = new JSONObject(p.toString());
			r.remove("userid");
			r.remove("uuid");
			r.put("vallage_user_id", Store.nextId("vallage_user"));
			r.put("vallage_name", v.optString("vallage_name"));
			all.add(r);
		}
		return AccountApi.status(0);
	}

	public static JSONObject updateVallageUserInfo(JSONObject p) throws Exception {
		List<JSONObject> all = Store.table("vallage_user");
		synchronized (all) {
			JSONObject r = AccountApi.find(all, "vallage_user_id", p.optString("vallage_user_id"));
			if (r == null)
				return AccountApi.status(138000);
			for (String k : new String[] { "vallage_user_name", "vallage_user_job", "vallage_user_age", "user_sex",
					"vallage_user_mobile", "vallage_user_id_card", "vallage_user_address", "vallage_user_is_login",
					"vallage_user_is_operation" })
				r.put(k, p.optString(k));
		}
		return AccountApi.status(0);
	}

	public static JSONObject deleteVallageUserInfo(JSONObject p) throws Exception {
		List<JSONObject> all = Store.table("vallage_user");
		synchronized (all) {
			JSONObject r = AccountApi.find(all, "vallage_user_id", p.optString("vallage_user_id"));
			if (r == null)
				return AccountApi.status(138000);
			all.remove(r);
		}
		return AccountApi.status(0);
	}

	/** A text as typed: the app sends it through CommUtils.encode (a URL encoding of the text). */
	private static String plain(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}
}
