// Stands in for the staff part of the app's backend: staff sign-up, property companies, estates, service staff, qualifications, public facilities, owners.
package backend;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Staff rows live in table "user" (user_flag "2", read by AccountApi.login/staffInfo); companies in "property",
 * estates in "vallage", the estates' service staff in "vallage_user", the company's qualifications in "vallage_naturl",
 * the estates' public facilities in "vallage_public" (pictures as [{max_pic_path}] of OSS "vallage/" names).
 * The owners are the residents of table "user". SMS codes share table "mess_code". The staff pages read what belongs
 * to the sender's company and estates (ServicesApi.staffEstates).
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
		return new JSONObject().put("propertyList", AccountApi.search("property", "property_company_name",
				p.optString("area_code"), p.optString("searchTxt")));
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
		return new JSONObject().put("vallageList", AccountApi.search("vallage", "vallage_name",
				p.optString("area_code"), p.optString("searchTxt")));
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

	/** The service staff of the staff user's estates. */
	public static JSONObject getVallageUserInfo(JSONObject p) throws Exception {
		List<String> estates = ServicesApi.staffEstates(p);
		JSONArray list = new JSONArray();
		List<JSONObject> all = Store.table("vallage_user");
		synchronized (all) {
			for (JSONObject r : all)
				if (estates.contains(r.optString("vallage_id")))
					list.put(new JSONObject(r.toString()));
		}
		return new JSONObject().put("vallageUserInfo", list);
	}

	public static JSONObject addVallageUserInfo(JSONObject p) throws Exception {
		JSONObject v = AccountApi.vallage(p.optInt("vallage_id"));
		if (v == null || !ServicesApi.staffEstates(p).contains(p.optString("vallage_id")))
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
		List<String> estates = ServicesApi.staffEstates(p);
		List<JSONObject> all = Store.table("vallage_user");
		synchronized (all) {
			JSONObject r = AccountApi.find(all, "vallage_user_id", p.optString("vallage_user_id"));
			if (r == null || !estates.contains(r.optString("vallage_id")))
				return AccountApi.status(138000);
			for (String k : new String[] { "vallage_user_name", "vallage_user_job", "vallage_user_age", "user_sex",
					"vallage_user_mobile", "vallage_user_id_card", "vallage_user_address", "vallage_user_is_login",
					"vallage_user_is_operation" })
				r.put(k, p.optString(k));
		}
		return AccountApi.status(0);
	}

	public static JSONObject deleteVallageUserInfo(JSONObject p) throws Exception {
		List<String> estates = ServicesApi.staffEstates(p);
		List<JSONObject> all = Store.table("vallage_user");
		synchronized (all) {
			JSONObject r = AccountApi.find(all, "vallage_user_id", p.optString("vallage_user_id"));
			if (r == null || !estates.contains(r.optString("vallage_id")))
				return AccountApi.status(138000);
			all.remove(r);
		}
		return AccountApi.status(0);
	}

	// ---- the company's qualifications and the estates' public facilities

	/** The qualifications of the staff user's company. */
	public static JSONObject getVallageNaturl(JSONObject p) throws Exception {
		return new JSONObject().put("vallageNaturlInfo", rows("vallage_naturl", "property_id", companyOf(p)));
	}

	/** A qualification of the staff user's company; pictures are the names uploaded under OSS "vallage/". */
	public static JSONObject addVallageNaturlInfo(JSONObject p) throws Exception {
		if (companyOf(p).isEmpty() || plain(p.optString("vallage_naturl_name")).trim().length() == 0)
			return AccountApi.status(138000);
		JSONObject r = new JSONObject().put("property_id", p.optString("property_id"))
				.put("vallage_naturl_name", p.optString("vallage_naturl_name"))
				.put("vallage_naturl_detail", p.optString("vallage_naturl_detail"))
				.put("pic_path", pictures(p.optString("vallage_naturl_pic")));
		add("vallage_naturl", r.put("id", Store.nextId("vallage_naturl")));
		return AccountApi.status(0);
	}

	/** The public facilities of the staff user's estates, each with its estate's name. */
	public static JSONObject getVallagePublic(JSONObject p) throws Exception {
		JSONArray list = rows("vallage_public", "vallage_id", ServicesApi.staffEstates(p));
		for (int i = 0; i < list.length(); i++) {
			JSONObject v = AccountApi.vallage(list.getJSONObject(i).optInt("vallage_id"));
			synchronized (Store.table("vallage")) {
				list.getJSONObject(i).put("vallage_name", v == null ? "" : v.optString("vallage_name"));
			}
		}
		return new JSONObject().put("vallagePublicInfo", list);
	}

	/** A public facility of one of the staff user's estates. */
	public static JSONObject addVallagePublicInfo(JSONObject p) throws Exception {
		if (!ServicesApi.staffEstates(p).contains(p.optString("vallage_id"))
				|| plain(p.optString("vallage_public_name")).trim().length() == 0)
			return AccountApi.status(138000);
		JSONObject r = new JSONObject().put("vallage_id", p.optString("vallage_id"))
				.put("vallage_public_name", p.optString("vallage_public_name"))
				.put("vallage_public_detail", p.optString("vallage_public_detail"))
				.put("pic_path", pictures(p.optString("vallage_public_pic")));
		add("vallage_public", r.put("vallage_public_id", Store.nextId("vallage_public")));
		return AccountApi.status(0);
	}

	// ---- the estates of the staff user, their owners, the company

	/** The staff user's estates (ApiUrls.getVallageInfoOfProperty). */
	public static JSONObject getVallageInfoByProperty(JSONObject p) throws Exception {
		JSONArray list = new JSONArray();
		for (String id : ServicesApi.staffEstates(p)) {
			JSONObject v = AccountApi.vallage(Integer.parseInt(id));
			synchronized (Store.table("vallage")) {
				JSONObject o = new JSONObject(v.toString());
				JSONArray pics = o.optJSONArray("vallage_pic_path");
				o.put("vallage_pic_path", pics == null ? new JSONArray() : pics);
				o.put("is_pic_exist", pics == null || pics.length() == 0 ? "0" : "1");
				list.put(o);
			}
		}
		return new JSONObject().put("vallageList", list);
	}

	/** The details of one of the staff user's estates; the picture names sent replace its pictures. */
	public static JSONObject updateVallageInfo(JSONObject p) throws Exception {
		JSONObject v = AccountApi.vallage(p.optInt("vallage_id"));
		if (v == null || !ServicesApi.staffEstates(p).contains(p.optString("vallage_id"))
				|| plain(p.optString("vallage_name")).trim().length() == 0)
			return AccountApi.status(138000);
		synchronized (Store.table("vallage")) {
			for (String k : new String[] { "vallage_name", "vallage_address", "vallage_scale", "vallage_neighborhood_name",
					"vallage_detail", "vallage_ec_tel", "vallage_signed_contract", "vallage_build_time" })
				v.put(k, p.optString(k));
			v.put("scale", p.optString("vallage_scale"));
			v.put("ec_tel", p.optString("vallage_ec_tel"));
			v.put("vallage_pic_path", pictures(p.optString("vallage_pic_path")));
		}
		// the staff users of the estate show its name (a community's as their title)
		List<JSONObject> users = Store.table("user");
		synchronized (users) {
			for (JSONObject u : users)
				if ("2".equals(u.optString("user_flag")) && p.optString("vallage_id").equals(u.optString("vallage_id"))) {
					u.put("vallage_name", p.optString("vallage_name"));
					if ("1".equals(u.optString("user_type")))
						u.put("index_title", p.optString("vallage_name"));
				}
		}
		return AccountApi.status(0);
	}

	/**
	 * The owners of an estate's building and unit: its residents (user_flag "0") who registered there, paged in the
	 * order they registered. A resident counts as audited (status "1") unless its row says audit_status "0".
	 */
	public static JSONObject getOwnerInfo(JSONObject p) throws Exception {
		if (!ServicesApi.staffEstates(p).contains(p.optString("vallage_id")))
			return AccountApi.status(138000);
		String seat = plain(p.optString("seat")), unit = plain(p.optString("unit"));
		List<JSONObject> rows = new ArrayList<JSONObject>();
		List<JSONObject> users = Store.table("user");
		synchronized (users) {
			for (JSONObject u : users) {
				if (!"0".equals(u.optString("user_flag")) || !p.optString("vallage_id").equals(u.optString("vallage_id"))
						|| !seat.equals(plain(u.optString("seat"))) || !unit.equals(plain(u.optString("unit")))
						|| !u.optString("audit_status", "1").equals(p.optString("status", "1")))
					continue;
				String address = u.optString("address");
				if (address.length() == 0)
					address = URLEncoder.encode(plain(u.optString("seat")) + plain(u.optString("unit")) + plain(u.optString("house")),
							"UTF-8");
				rows.add(new JSONObject().put("owner_id", u.optInt("owner_id")).put("user_id", u.optInt("user_id"))
						.put("owner_name", u.optString("user_name")).put("owner_mobile", u.optString("mobile"))
						.put("owner_address", address).put("owner_head_pic", u.optString("head_pic_path"))
						.put("house_area", u.optString("house_area")).put("create_ms", u.optInt("user_id")));
			}
		}
		return ServicesApi.page(rows, p, "ownerInfoList");
	}

	/** The staff user's company. */
	public static JSONObject getPropertyInfo(JSONObject p) throws Exception {
		if (companyOf(p).isEmpty())
			return AccountApi.status(138000);
		List<JSONObject> all = Store.table("property");
		synchronized (all) {
			JSONObject c = AccountApi.find(all, "property_id", p.optString("property_id"));
			if (c == null)
				return AccountApi.status(138000);
			return new JSONObject().put("property_info", new JSONObject(c.toString()));
		}
	}

	/** The details of the staff user's company, kept as sent. */
	public static JSONObject updatePropertyInfo(JSONObject p) throws Exception {
		if (companyOf(p).isEmpty() || plain(p.optString("property_company_name")).trim().length() == 0)
			return AccountApi.status(138000);
		List<JSONObject> all = Store.table("property");
		synchronized (all) {
			JSONObject c = AccountApi.find(all, "property_id", p.optString("property_id"));
			if (c == null)
				return AccountApi.status(138000);
			for (String k : new String[] { "property_company_name", "customer_mobile", "registration_number", "address",
					"registered_capital", "operating_period", "legal_person", "property_level", "finance_person",
					"engineering_person" })
				c.put(k, p.optString(k));
		}
		return AccountApi.status(0);
	}

	/** [property_id] when the sender is a staff user of the company it names, else []. */
	private static List<String> companyOf(JSONObject p) throws Exception {
		List<String> ids = new ArrayList<String>();
		JSONObject u = AccountApi.userById(p.optString("userid"));
		if (u != null)
			synchronized (Store.table("user")) {
				if ("2".equals(u.optString("user_flag")) && u.optString("property_id").length() > 0
						&& u.optString("property_id").equals(p.optString("property_id")))
					ids.add(u.optString("property_id"));
			}
		return ids;
	}

	/** Copies of the rows of a table whose key is one of the values. */
	private static JSONArray rows(String table, String key, List<String> values) throws Exception {
		JSONArray list = new JSONArray();
		List<JSONObject> all = Store.table(table);
		synchronized (all) {
			for (JSONObject r : all)
				if (values.contains(r.optString(key)))
					list.put(new JSONObject(r.toString()));
		}
		return list;
	}

	private static void add(String table, JSONObject row) {
		List<JSONObject> all = Store.table(table);
		synchronized (all) {
			all.add(row);
		}
	}

	/** '#'-joined picture names (uploaded under OSS "vallage/") as [{max_pic_path}]. */
	private static JSONArray pictures(String names) throws Exception {
		return Backend.pictures("vallage/", plain(names));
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
