// Stands in for the account part of the app's backend: login, sign-up, SMS codes, passwords, profile, regions, types, app version.
package backend;

import java.net.URLDecoder;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Table "user": residents (user_flag "0") and staff (user_flag "2"), keyed by user_id; residents also carry owner_id
 * (= user_id) and the UserInfo keys (seat, unit, house, ...). Table "mess_code": the last SMS code per mobile.
 */
public class AccountApi {

	private static final Random random = new Random();

	public static JSONObject login(JSONObject p) throws Exception {
		String flag = p.optString("user_flag", "0");
		JSONObject u = findUser(flag, p.optString("login_name"));
		if (u == null || !u.optString("password").equals(p.optString("password")))
			return status(138001);
		synchronized (Store.table("user")) {
			u.put("registration_id", p.optString("registration_id"));
			u.put("login_device_type", p.optString("login_device_type"));
			u.put("uuid", p.optString("uuid"));
		}
		if ("2".equals(flag))
			return staffInfo(u);
		return new JSONObject().put("userInfo", userInfo(u));
	}

	/** Resident sign-up (RegisterUserActivity, RegisterOwnerProcessSecondFragment). */
	public static JSONObject registered(JSONObject p) throws Exception {
		String mobile = p.optString("mobile").trim();
		if (mobile.length() == 0 || p.optString("password").length() == 0)
			return status(138000);
		if (findUser("0", mobile) != null)
			return status(138002);
		if (p.has("code") && !checkCode(mobile, p.optString("code")))
			return status(138006);
		List<JSONObject> users = Store.table("user");
		synchronized (users) {
			JSONObject u = new JSONObject(p.toString());
			int id = Store.nextId("user");
			u.put("user_id", id);
			u.put("owner_id", id);
			u.put("user_flag", "0");
			u.put("mobile", mobile);
			u.put("seat", p.optString("seat_num"));
			u.put("unit", p.optString("unit_num"));
			u.put("house", p.optString("house_num"));
			u.put("owner_type", p.optString("owner_type", "0"));
			users.add(u);
		}
		return status(0);
	}

	/** Checks the SMS code of step 1 of the two-step sign-up. */
	public static JSONObject registedByVaildateCode(JSONObject p) throws Exception {
		String mobile = p.optString("mobile").trim();
		if (findUser("0", mobile) != null)
			return status(138002);
		return status(checkCode(mobile, p.optString("code")) ? 0 : 138006);
	}

	/** Makes a 6-digit code for mobile, keeps it and answers it in "code". mess_flag 1 sign-up, 2 password reset. */
	public static JSONObject getMessCode(JSONObject p) throws Exception {
		String mobile = p.optString("mobile").trim();
		if (mobile.length() == 0)
			return status(138000);
		String flag = p.optString("mess_flag");
		if ("1".equals(flag) && findUser("0", mobile) != null)
			return status(138002);
		if ("2".equals(flag) && findUser("0", mobile) == null)
			return status(138001);
		String code = String.valueOf(100000 + random.nextInt(900000));
		List<JSONObject> codes = Store.table("mess_code");
		synchronized (codes) {
			JSONObject row = find(codes, "mobile", mobile);
			if (row == null) {
				row = new JSONObject().put("mobile", mobile);
				codes.add(row);
			}
			row.put("code", code).put("mess_flag", flag);
		}
		return new JSONObject().put("code", code);
	}

	/** Forgotten password: mobile, code (from getMessCode), new password. */
	public static JSONObject retrievePassword(JSONObject p) throws Exception {
		String mobile = p.optString("mobile").trim();
		JSONObject u = findUser("0", mobile);
		if (u == null)
			return status(138001);
		if (!checkCode(mobile, p.optString("code")))
			return status(138006);
		if (p.optString("password").length() == 0)
			return status(138000);
		synchronized (Store.table("user")) {
			u.put("password", p.optString("password"));
		}
		return status(0);
	}

	/** Change password of a signed-in user (resident or staff). */
	public static JSONObject updatePassword(JSONObject p) throws Exception {
		JSONObject u = userById(p.optString("userid"));
		if (u == null || !u.optString("password").equals(p.optString("old_password")))
			return status(138001);
		if (p.optString("new_password").length() == 0)
			return status(138000);
		synchronized (Store.table("user")) {
			u.put("password", p.optString("new_password"));
		}
		return status(0);
	}

	/** The profile of a resident (PersonalInfoSettingUI / PersonalInfoSettingActivity). */
	public static JSONObject getUserInfo(JSONObject p) throws Exception {
		JSONObject u = userById(p.optString("userid"));
		if (u == null)
			return status(138001);
		JSONObject o = new JSONObject();
		synchronized (Store.table("user")) {
			for (String k : new String[] { "address", "genger", "seat", "unit", "house", "user_name", "house_area",
					"id_card", "email", "affection_tel1", "affection_tel2", "affection_tel3" })
				o.put(k, u.optString(k));
		}
		return new JSONObject().put("ownerInfo", o);
	}

	public static JSONObject updateUserInfo(JSONObject p) throws Exception {
		JSONObject u = userById(p.optString("userid"));
		if (u == null)
			return status(138001);
		synchronized (Store.table("user")) {
			for (String k : new String[] { "user_name", "email", "house_area", "seat", "unit", "house", "address",
					"genger", "id_card" })
				if (p.has(k))
					u.put(k, p.optString(k));
			if (p.has("affection_tel")) {
				String[] tels = p.optString("affection_tel").split("#");
				for (int i = 1; i <= 3; i++)
					u.put("affection_tel" + i, i <= tels.length ? tels[i - 1] : "");
			}
			return new JSONObject().put("address", u.optString("address"));
		}
	}

	/** Tenant moving: the mobile must belong to a resident of the chosen community. */
	public static JSONObject validateUserInfo(JSONObject p) throws Exception {
		JSONObject u = findUser("0", p.optString("mobile").trim());
		if (u == null || u.optInt("vallage_id") != p.optInt("vallage_id"))
			return status(138001);
		return status(0);
	}

	/** Tenant moving: keeps the request for the estate's staff. */
	public static JSONObject saveReviewInfo(JSONObject p) throws Exception {
		List<JSONObject> reviews = Store.table("review");
		synchronized (reviews) {
			JSONObject r = new JSONObject(p.toString());
			r.put("review_id", Store.nextId("review"));
			reviews.add(r);
		}
		return status(0);
	}

	/** The estates of an area whose name holds the search text (vallage_name or searchTxt; "" lists all). */
	public static JSONObject getVallageInfo(JSONObject p) throws Exception {
		return new JSONObject().put("vallage", search("vallage", "vallage_name", p.optString("area_code"),
				p.optString("vallage_name", p.optString("searchTxt"))));
	}

	/** The rows of table in an area whose name (under nameKey) holds key ("" lists all), as copies. */
	static JSONArray search(String table, String nameKey, String area, String key) throws Exception {
		key = plain(key).trim();
		JSONArray list = new JSONArray();
		List<JSONObject> all = Store.table(table);
		synchronized (all) {
			for (JSONObject r : all)
				if (area.equals(r.optString("area_code")) && plain(r.optString(nameKey)).contains(key))
					list.put(new JSONObject(r.toString()));
		}
		return list;
	}

	/** A new estate typed by name during sign-up (vallage_type "0" village, "1" community); answers its vallage_id. */
	public static JSONObject saveVallage(JSONObject p) throws Exception {
		if (plain(p.optString("vallage_name")).trim().length() == 0 || p.optString("area_code").length() == 0)
			return status(138000);
		List<JSONObject> all = Store.table("vallage");
		synchronized (all) {
			JSONObject v = new JSONObject(p.toString());
			int id = Store.nextId("vallage");
			v.put("vallage_id", id);
			v.put("property_id", p.optInt("property_id", 0));
			v.put("vallage_pic_path", new JSONArray());
			v.put("is_pic_exist", "0");
			v.put("vallage_signed_contract", p.optString("vallage_signed_contract", "0"));
			all.add(v);
			return new JSONObject().put("vallage_id", id);
		}
	}

	public static JSONObject getSysType(JSONObject p) throws Exception {
		return new JSONObject().put("typeInfo", Store.seed("sysType"));
	}

	public static JSONObject getOrgInfo(JSONObject p) throws Exception {
		return new JSONObject().put("province", Store.seed("province"));
	}

	public static JSONObject getAppVersion(JSONObject p) throws Exception {
		JSONObject v = new JSONObject(Store.seed("appVersion").toString());
		v.put("is_update", p.optInt("old_version", 0) < v.optInt("app_new_version") ? 1 : 0);
		return v;
	}

	// ---- shared rows

	/** The UserInfo of a resident row, with its estate. */
	static JSONObject userInfo(JSONObject u) throws Exception {
		JSONObject v = vallage(u.optInt("vallage_id"));
		JSONObject i = new JSONObject();
		synchronized (Store.table("user")) {
			for (String k : new String[] { "registration_id", "user_name", "email", "genger", "address", "mobile",
					"id_card", "area_code", "house", "unit", "seat", "house_area", "owner_type", "affection_tel1",
					"affection_tel2", "affection_tel3", "login_device_type", "head_pic_path" })
				i.put(k, u.optString(k));
			i.put("user_id", u.optInt("user_id"));
			i.put("owner_id", u.optInt("owner_id"));
			i.put("vallage_id", u.optInt("vallage_id"));
			i.put("vallage_name", u.optString("vallage_name", v == null ? "" : v.optString("vallage_name")));
		}
		i.put("vallage_address", v == null ? "" : v.optString("vallage_address"));
		i.put("vallage_ec_mobile", v == null ? "" : v.optString("vallage_ec_tel"));
		i.put("property_id", v == null ? "" : v.optString("property_id"));
		i.put("vallage_property", new JSONObject().put("vallage_id", u.optInt("vallage_id"))
				.put("property_id", v == null ? 0 : v.optInt("property_id")).put("login_name", u.optString("mobile"))
				.put("login_device_type", u.optString("login_device_type"))
				.put("registration_id", u.optString("registration_id")));
		i.put("property_advert_img_path", adverts("property_advert"));
		i.put("life_advert_img_path", adverts("life_advert"));
		return i;
	}

	/**
	 * The staff login answer (PropertyUserInfo): the row's keys, its estates in vallageInfo, and is_preferce_info
	 * ("0" once the row has a property_id, unless the row says otherwise).
	 */
	static JSONObject staffInfo(JSONObject u) throws Exception {
		JSONObject s;
		synchronized (Store.table("user")) {
			s = new JSONObject(u.toString());
		}
		s.remove("password");
		String propertyId = s.optString("property_id");
		boolean hasProperty = propertyId.length() > 0 && !"0".equals(propertyId);
		if (!s.has("is_preferce_info"))
			s.put("is_preferce_info", hasProperty ? "0" : "1");
		JSONArray vallages = new JSONArray();
		List<JSONObject> all = Store.table("vallage");
		synchronized (all) {
			for (JSONObject v : all)
				if (hasProperty && propertyId.equals(v.optString("property_id"))
						|| s.optInt("vallage_id") != 0 && s.optInt("vallage_id") == v.optInt("vallage_id"))
					vallages.put(new JSONObject(v.toString()));
		}
		s.put("vallageInfo", vallages);
		return s;
	}

	/** The estate of an id, or null. */
	static JSONObject vallage(int id) {
		List<JSONObject> all = Store.table("vallage");
		synchronized (all) {
			for (JSONObject v : all)
				if (v.optInt("vallage_id") == id)
					return v;
		}
		return null;
	}

	/** The user of a user_flag whose mobile (or login_name) is name. */
	static JSONObject findUser(String flag, String name) throws Exception {
		name = plain(name).trim();
		List<JSONObject> users = Store.table("user");
		synchronized (users) {
			for (JSONObject u : users)
				if (flag.equals(u.optString("user_flag")) && name.length() > 0 && (name.equals(plain(u.optString("mobile")).trim())
						|| name.equals(plain(u.optString("login_name")).trim())))
					return u;
		}
		return null;
	}

	static JSONObject userById(String id) {
		List<JSONObject> users = Store.table("user");
		synchronized (users) {
			return find(users, "user_id", id);
		}
	}

	static JSONObject find(List<JSONObject> rows, String key, String value) {
		for (JSONObject r : rows)
			if (r.optString(key).equals(value))
				return r;
		return null;
	}

	private static boolean checkCode(String mobile, String code) {
		List<JSONObject> codes = Store.table("mess_code");
		synchronized (codes) {
			JSONObject row = find(codes, "mobile", mobile);
			return row != null && code.trim().length() > 0 && row.optString("code").equals(code.trim());
		}
	}

	/** A login name as typed: the app sends it through CommUtils.encode (a URL encoding of the text). */
	private static String plain(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	/** The adverts of the seed under key, their pictures at the backend's address. */
	private static JSONArray adverts(String key) throws Exception {
		JSONArray a = new JSONArray(Store.seed(key).toString());
		for (int k = 0; k < a.length(); k++) {
			JSONObject ad = a.getJSONObject(k);
			ad.put("advert_img_path", "http://" + Backend.start() + "/bussiness/html/" + ad.getString("advert_img_path"));
		}
		return a;
	}

	static JSONObject status(int status) throws Exception {
		return new JSONObject().put("status", status);
	}
}
