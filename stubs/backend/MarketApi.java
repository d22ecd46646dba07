// Stands in for the backend's market part: shops, dishes, reviews, carts, addresses, orders, payments and the user centre.
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Seed "market": shops ("firm": id, name, mobile, coordinate_x = longitude, coordinate_y = latitude, comment 0..10,
 * address, salestime, profile, photo), dishes ("dish": id, c_firm_id, p_type_code = a dish category of sysType 98,
 * class_name, name, money, special, photo) and the estates' positions ("vallage"). Tables: "shopping" (cart rows: id,
 * s_user_id, c_firm_id, c_dish_info_id, copy, create_time), "dish_review" (id, s_user_id, c_firm_id, c_dish_info_id,
 * business_type, order_water, comment, content, user_name, head_pic_path, create_time, create_ms), "user_address" (id,
 * s_user_id, name, mobile, address, is_default, create_time, create_ms), "order" (order_water, s_user_id, c_firm_id,
 * addressid, items [c_dish_info_id, name, money, copy, photo_min_path], number, moneys, status "0" unfinished / "1"
 * finished (set by the shop, outside the app), delivery_status "0" waiting / "1" on the way / "2" done, express_name,
 * express_mobile, is_review, business_type, pay_status "0" unpaid / "1" paid / "2" failed, pay_type, create_time,
 * create_ms) and "pay" (prepay_id, nonce_str, order_water, s_user_id, money). Texts are kept as the app sent them.
 */
public class MarketApi {

	/** Shops within this distance (m) of an estate or a position are near it. */
	static final double NEAR = 3000;

	// ---- shops and dishes

	public static JSONObject firmInfoList(JSONObject p) throws Exception {
		String type = p.optString("type");
		double[] at = null;
		if ("2".equals(type)) {
			try {
				at = new double[] { Double.parseDouble(p.optString("coordinate_x")), Double.parseDouble(p.optString("coordinate_y")) };
			} catch (NumberFormatException e) {
				at = null;
			}
		} else {
			JSONObject v = find(seed("vallage"), "vallage_id", p.optString("vallage_property_id"));
			if (v != null)
				at = new double[] { v.getDouble("coordinate_x"), v.getDouble("coordinate_y") };
		}
		JSONArray list = new JSONArray();
		if (at != null)
			for (JSONObject f : seed("firm"))
				if (distance(at, new double[] { f.getDouble("coordinate_x"), f.getDouble("coordinate_y") }) <= NEAR)
					list.put(firmOut(f));
		JSONObject answer = new JSONObject();
		answer.put("pro_coordinate_x", at == null ? "0.0" : String.valueOf(at[0]));
		answer.put("pro_coordinate_y", at == null ? "0.0" : String.valueOf(at[1]));
		answer.put("firmInfoList", list);
		return answer;
	}

	/** The dishes of a shop in one category, grouped by class_name in the seed's order. */
	public static JSONObject dishInfoList(JSONObject p) throws Exception {
		Map<String, JSONArray> groups = new LinkedHashMap<String, JSONArray>();
		for (JSONObject d : seed("dish"))
			if (d.optString("c_firm_id").equals(p.optString("firmid")) && d.optString("p_type_code").equals(p.optString("p_type_code"))) {
				if (!groups.containsKey(d.optString("class_name")))
					groups.put(d.optString("class_name"), new JSONArray());
				groups.get(d.optString("class_name")).put(dishOut(d));
			}
		JSONArray product = new JSONArray();
		for (Map.Entry<String, JSONArray> g : groups.entrySet())
			product.put(new JSONObject().put("class_name", g.getKey()).put("dishInfoList", g.getValue()));
		return new JSONObject().put("product", product);
	}

	public static JSONObject firmInfo(JSONObject p) throws Exception {
		JSONObject f = find(seed("firm"), "id", p.optString("firmid"));
		return f == null ? failed() : new JSONObject().put("firminfo", firmOut(f));
	}

	public static JSONObject dishInfo(JSONObject p) throws Exception {
		JSONObject d = find(seed("dish"), "id", p.optString("dishid"));
		if (d == null || !d.optString("c_firm_id").equals(p.optString("firmid")))
			return failed();
		return new JSONObject().put("dishInfo", dishOut(d));
	}

	// ---- reviews

	public static JSONObject reviewInfoList(JSONObject p) throws Exception {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		List<JSONObject> t = Store.table("dish_review");
		synchronized (t) {
			for (JSONObject r : t)
				if (r.optString("c_dish_info_id").equals(p.optString("dishid")) && r.optString("c_firm_id").equals(p.optString("firmid")))
					rows.add(r);
		}
		return ServicesApi.page(rows, p, "cReviewInfoList");
	}

	/** A review of a dish (business_type "1") or of a finished order of the user (order_water), once per order. */
	public static JSONObject addReviewInfo(JSONObject p) throws Exception {
		JSONObject u = AccountApi.userById(p.optString("userid"));
		if (u == null || p.optString("content").length() == 0)
			return failed();
		String water = p.optString("order_water");
		if (water.length() > 0) {
			JSONObject o = order(p, water);
			synchronized (Store.table("order")) {
				if (o == null || !"1".equals(o.optString("status")) || "1".equals(o.optString("is_review")))
					return failed();
				o.put("is_review", "1");
			}
		} else if (find(seed("dish"), "id", p.optString("dishid")) == null) {
			return failed();
		}
		JSONObject r = new JSONObject();
		r.put("id", String.valueOf(Store.nextId("dish_review")));
		r.put("s_user_id", p.optString("userid"));
		r.put("c_firm_id", p.optString("firmid"));
		r.put("c_dish_info_id", p.optString("dishid"));
		r.put("business_type", p.optString("business_type"));
		r.put("order_water", water);
		r.put("comment", p.optString("comment"));
		r.put("content", p.optString("content"));
		synchronized (Store.table("user")) {
			r.put("user_name", u.optString("user_name"));
			r.put("head_pic_path", u.optString("head_pic_path"));
		}
		stamp(r);
		add("dish_review", r);
		return new JSONObject();
	}

	// ---- cart

	/** Puts copy portions of a dish into the user's cart (added to the row of the same dish). */
	public static JSONObject addShoppingInfo(JSONObject p) throws Exception {
		JSONObject d = find(seed("dish"), "id", p.optString("dishid"));
		int copy = number(p.optString("copy"));
		if (AccountApi.userById(p.optString("userid")) == null || d == null
				|| !d.optString("c_firm_id").equals(p.optString("firmid")) || copy < 1)
			return failed();
		List<JSONObject> t = Store.table("shopping");
		synchronized (t) {
			for (JSONObject r : t)
				if (r.optString("s_user_id").equals(p.optString("userid")) && r.optString("c_dish_info_id").equals(d.optString("id"))) {
					r.put("copy", String.valueOf(number(r.optString("copy")) + copy));
					return new JSONObject();
				}
			JSONObject r = new JSONObject();
			r.put("id", String.valueOf(Store.nextId("shopping")));
			r.put("s_user_id", p.optString("userid"));
			r.put("c_firm_id", d.optString("c_firm_id"));
			r.put("c_dish_info_id", d.optString("id"));
			r.put("copy", String.valueOf(copy));
			r.put("create_time", ServicesApi.format(ServicesApi.now()));
			t.add(r);
		}
		return new JSONObject();
	}

	/** The user's cart, one entry per shop. */
	public static JSONObject shoppingInfoList(JSONObject p) throws Exception {
		Map<String, JSONArray> shops = new LinkedHashMap<String, JSONArray>();
		for (JSONObject r : ofUser("shopping", p)) {
			JSONObject d = find(seed("dish"), "id", r.optString("c_dish_info_id"));
			JSONObject o = dishOut(d);
			o.put("id", r.optString("id"));
			o.put("c_dish_info_id", d.optString("id"));
			o.put("copy", r.optString("copy"));
			o.put("create_time", r.optString("create_time"));
			if (!shops.containsKey(d.optString("c_firm_id")))
				shops.put(d.optString("c_firm_id"), new JSONArray());
			shops.get(d.optString("c_firm_id")).put(o);
		}
		JSONArray list = new JSONArray();
		for (Map.Entry<String, JSONArray> s : shops.entrySet())
			list.put(new JSONObject().put("s_user_id", p.optString("userid")).put("c_firm_id", s.getKey())
					.put("c_firm_name", firmName(s.getKey())).put("business_type", "1").put("shoppingInfoListVO", s.getValue()));
		return new JSONObject().put("shoppingListVO", list);
	}

	public static JSONObject deleteShoppingInfo(JSONObject p) throws Exception {
		return remove("shopping", p, "id", p.optString("id")) ? new JSONObject() : failed();
	}

	// ---- addresses

	public static JSONObject userAddressList(JSONObject p) throws Exception {
		return ServicesApi.page(ofUser("user_address", p), p, "userAdderssList");
	}

	public static JSONObject addUserAddress(JSONObject p) throws Exception {
		if (AccountApi.userById(p.optString("userid")) == null || p.optString("name").length() == 0
				|| !p.optString("mobile").matches("1\\d{10}") || p.optString("address").length() == 0)
			return failed();
		JSONObject r = new JSONObject();
		r.put("id", String.valueOf(Store.nextId("user_address")));
		r.put("s_user_id", p.optString("userid"));
		r.put("name", p.optString("name"));
		r.put("mobile", p.optString("mobile"));
		r.put("address", p.optString("address"));
		r.put("is_default", "0");
		stamp(r);
		add("user_address", r);
		return new JSONObject().put("id", r.getString("id"));
	}

	public static JSONObject deleteUserAddress(JSONObject p) throws Exception {
		return remove("user_address", p, "id", p.optString("id")) ? new JSONObject() : failed();
	}

	/** Makes one of the user's addresses the default one (is_default "1"). */
	public static JSONObject updateUserAddress(JSONObject p) throws Exception {
		List<JSONObject> mine = ofUser("user_address", p);
		if (find(mine, "id", p.optString("id")) == null || !"1".equals(p.optString("is_default")))
			return failed();
		synchronized (Store.table("user_address")) {
			for (JSONObject r : mine)
				r.put("is_default", r.optString("id").equals(p.optString("id")) ? "1" : "0");
		}
		return new JSONObject();
	}

	// ---- orders

	/**
	 * Orders dataList ("firmId:dishId:count" joined by '#') to one of the user's addresses: one order per shop. From the
	 * cart (is_whether "1") the ordered dishes leave the cart.
	 */
	public static JSONObject addOrderInfo(JSONObject p) throws Exception {
		if (find(ofUser("user_address", p), "id", p.optString("addressid")) == null)
			return failed();
		Map<String, JSONArray> orders = new LinkedHashMap<String, JSONArray>();
		for (String entry : p.optString("dataList").split("#")) {
			String[] f = entry.split(":");
			JSONObject d = f.length == 3 ? find(seed("dish"), "id", f[1]) : null;
			if (d == null || !d.optString("c_firm_id").equals(f[0]) || number(f[2]) < 1)
				return failed();
			if (!orders.containsKey(f[0]))
				orders.put(f[0], new JSONArray());
			orders.get(f[0]).put(new JSONObject().put("c_dish_info_id", d.optString("id")).put("name", d.optString("name"))
					.put("money", d.optString("money")).put("copy", String.valueOf(number(f[2])))
					.put("photo_min_path", url(d.optString("photo"))));
		}
		for (Map.Entry<String, JSONArray> e : orders.entrySet()) {
			int number = 0;
			double moneys = 0;
			for (int i = 0; i < e.getValue().length(); i++) {
				JSONObject item = e.getValue().getJSONObject(i);
				number += item.getInt("copy");
				moneys += item.getDouble("money") * item.getInt("copy");
				if ("1".equals(p.optString("is_whether")))
					remove("shopping", p, "c_dish_info_id", item.getString("c_dish_info_id"));
			}
			JSONObject o = new JSONObject();
			stamp(o);
			o.put("order_water", new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date(o.getLong("create_ms")))
					+ String.format("%04d", Store.nextId("order")));
			o.put("s_user_id", p.optString("userid"));
			o.put("c_firm_id", e.getKey());
			o.put("addressid", p.optString("addressid"));
			o.put("items", e.getValue());
			o.put("number", String.valueOf(number));
			o.put("moneys", String.format(Locale.US, "%.2f", moneys));
			o.put("status", "0");
			o.put("delivery_status", "0");
			o.put("express_name", "");
			o.put("express_mobile", "");
			o.put("is_review", "0");
			o.put("business_type", "1");
			o.put("pay_status", "0");
			add("order", o);
		}
		return new JSONObject();
	}

	/** The user's orders of a status ("0" unfinished, "1" finished), newest first, paged. */
	public static JSONObject orderInfoList(JSONObject p) throws Exception {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		synchronized (Store.table("order")) {
			for (JSONObject o : ofUser("order", p))
				if (o.optString("status").equals(p.optString("status"))) {
					JSONObject r = new JSONObject();
					for (String k : new String[] { "order_water", "create_time", "number", "moneys", "is_review", "c_firm_id",
							"business_type", "create_ms" })
						r.put(k, o.opt(k));
					rows.add(r);
				}
		}
		return ServicesApi.page(rows, p, "firmInfoList");
	}

	public static JSONObject orderDish(JSONObject p) throws Exception {
		JSONObject o = order(p, p.optString("order_water"));
		if (o == null)
			return failed();
		JSONObject a = new JSONObject();
		synchronized (Store.table("order")) {
			a.put("firmid", o.optString("c_firm_id"));
			a.put("name", firmName(o.optString("c_firm_id")));
			for (String k : new String[] { "order_water", "number", "moneys", "delivery_status", "express_name", "express_mobile" })
				a.put(k, o.optString(k));
			a.put("cReviewInfoList", new JSONArray(o.getJSONArray("items").toString()));
		}
		return a;
	}

	/** Deletes a finished order of the user. */
	public static JSONObject orderDelete(JSONObject p) throws Exception {
		JSONObject o = order(p, p.optString("order_water"));
		if (o == null || !"1".equals(o.optString("status")))
			return failed();
		return remove("order", p, "order_water", o.optString("order_water")) ? new JSONObject() : failed();
	}

	// ---- payment (the billing services themselves are stand-ins in the app: they answer unpaid)

	/** A WeChat prepayment for one of the user's orders: answers prepay_id and nonce_str. */
	public static JSONObject payadvance(JSONObject p) throws Exception {
		if (order(p, p.optString("order_water")) == null)
			return failed();
		JSONObject r = new JSONObject();
		r.put("prepay_id", "wx" + ServicesApi.now() + Store.nextId("pay"));
		r.put("nonce_str", Long.toHexString(Double.doubleToLongBits(Math.random())));
		r.put("order_water", p.optString("order_water"));
		r.put("s_user_id", p.optString("userid"));
		r.put("money", p.optString("money"));
		add("pay", r);
		return new JSONObject().put("prepay_id", r.getString("prepay_id")).put("nonce_str", r.getString("nonce_str"));
	}

	/** The outcome of a payment of the user's order (pay_order = order_water): pay_status "1" paid, "2" failed. */
	public static JSONObject paycomplete(JSONObject p) throws Exception {
		JSONObject o = order(p, p.optString("pay_order"));
		if (o == null)
			return failed();
		synchronized (Store.table("order")) {
			o.put("pay_status", "1".equals(o.optString("pay_status")) ? "1" : p.optString("pay_status"));
			o.put("pay_type", p.optString("pay_type"));
			o.put("pay_money", p.optString("pay_money"));
			o.put("pay_way", p.optString("way"));
		}
		return new JSONObject();
	}

	// ---- user centre

	/** Points, unfinished orders, cart rows and unread personal notices of the user. */
	public static JSONObject userCenter(JSONObject p) throws Exception {
		JSONObject u = AccountApi.userById(p.optString("userid"));
		if (u == null)
			return failed();
		int orders = 0, news = 0;
		for (JSONObject o : ofUser("order", p))
			if ("0".equals(o.optString("status")))
				orders++;
		String owner;
		synchronized (Store.table("user")) {
			owner = u.optString("owner_id");
		}
		List<JSONObject> t = Store.table("expensesCall");
		synchronized (t) {
			for (JSONObject r : t)
				if (owner.equals(r.optString("target_user_id")) && !"1".equals(r.optString("read_status")))
					news++;
		}
		JSONObject a = new JSONObject();
		a.put("points", u.optString("points", "0"));
		a.put("balance", u.optString("balance", "0"));
		a.put("order_count", String.valueOf(orders));
		a.put("shop_count", String.valueOf(ofUser("shopping", p).size()));
		a.put("mynews_count", String.valueOf(news));
		return a;
	}

	/** The user's new picture, uploaded to the OSS stand-in under vallage/<head_pic_name>. */
	public static JSONObject uploadUserHeadPic(JSONObject p) throws Exception {
		JSONObject u = AccountApi.userById(p.optString("userid"));
		if (u == null || p.optString("head_pic_name").length() == 0)
			return failed();
		String path = Backend.ossUrl("vallage/" + p.optString("head_pic_name"));
		synchronized (Store.table("user")) {
			u.put("head_pic_path", path);
		}
		return new JSONObject().put("head_pic_path", path);
	}

	// ---- rows

	private static JSONObject firmOut(JSONObject f) throws Exception {
		JSONObject o = new JSONObject();
		for (String k : new String[] { "id", "name", "mobile", "coordinate_x", "coordinate_y", "comment", "address", "salestime", "profile" })
			o.put(k, f.optString(k));
		o.put("photo_min_path", url(f.optString("photo")));
		o.put("photo_max_path", url(f.optString("photo")));
		return o;
	}

	private static JSONObject dishOut(JSONObject d) throws Exception {
		JSONObject o = new JSONObject();
		for (String k : new String[] { "id", "c_firm_id", "name", "money", "special" })
			o.put(k, d.optString(k));
		o.put("c_firm_name", firmName(d.optString("c_firm_id")));
		o.put("photo_min_path", url(d.optString("photo")));
		o.put("photo_max_path", url(d.optString("photo")));
		return o;
	}

	private static String firmName(String id) {
		JSONObject f = find(seed("firm"), "id", id);
		return f == null ? "" : f.optString("name");
	}

	/** A picture served beside the seed (bussiness/html). */
	private static String url(String file) {
		return "http://" + Backend.start() + "/bussiness/html/" + file;
	}

	private static List<JSONObject> seed(String key) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		JSONArray a = ((JSONObject) Store.seed("market")).optJSONArray(key);
		for (int i = 0; i < a.length(); i++)
			rows.add(a.optJSONObject(i));
		return rows;
	}

	/** The order of the user with that order_water, or null. */
	private static JSONObject order(JSONObject p, String water) {
		return water.length() == 0 ? null : find(ofUser("order", p), "order_water", water);
	}

	private static List<JSONObject> ofUser(String table, JSONObject p) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		List<JSONObject> t = Store.table(table);
		synchronized (t) {
			for (JSONObject r : t)
				if (r.optString("s_user_id").equals(p.optString("userid")) && p.optString("userid").length() > 0)
					rows.add(r);
		}
		return rows;
	}

	/** Removes the user's rows whose key has that value; false if there was none. */
	private static boolean remove(String table, JSONObject p, String key, String value) {
		boolean found = false;
		List<JSONObject> t = Store.table(table);
		synchronized (t) {
			for (JSONObject r : ofUser(table, p))
				if (r.optString(key).equals(value))
					found |= t.remove(r);
		}
		return found;
	}

	private static void add(String table, JSONObject r) {
		List<JSONObject> t = Store.table(table);
		synchronized (t) {
			t.add(r);
		}
	}

	private static void stamp(JSONObject r) throws Exception {
		long ms = ServicesApi.now();
		r.put("create_ms", ms);
		r.put("create_time", ServicesApi.format(ms));
	}

	private static JSONObject find(List<JSONObject> rows, String key, String value) {
		for (JSONObject r : rows)
			if (r.optString(key).equals(value))
				return r;
		return null;
	}

	private static int number(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Metres between two {longitude, latitude} points. */
	private static double distance(double[] a, double[] b) {
		double rad = Math.PI / 180, dLat = (b[1] - a[1]) * rad, dLng = (b[0] - a[0]) * rad;
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(a[1] * rad) * Math.cos(b[1] * rad) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}

	private static JSONObject failed() throws Exception {
		return new JSONObject().put("status", ServicesApi.FAILED);
	}
}
