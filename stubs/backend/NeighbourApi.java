// Stands in for the backend's neighbourhood part: car-pool and goods-swap posts, their comments and replies, done marks and reports.
package backend;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Tables "carpool" and "barter" (one row per post): id, create_user_id, create_user_name, create_user_mobile (from the
 * "user" table), area_code, title, content, type_code, type_name (the type code: the car-pool detail reads "1" as
 * "has a car"), tel_open_status ("1" shown / "0" hidden), status ("0" new, "2" done, "3" reported), done_user_id,
 * max_img_name ('#'-joined names under OSS "buss/"), create_date, create_ms; car-pools also start_place, end_place,
 * line_info, depart_date. Tables "carpool_comment" and "barter_comment": comment_id, the post id (neighorhordCarpool_id
 * or barter_id), comment_user_id, comment_user_name, comment_user_mobile, comment_user_head_pic, comment_date,
 * comment_content, createOrRelp_user_id, is_doner ("1" = the user the post was done with), reply [reply_id,
 * reply_user_id, reply_user_name, reply_user_mobile, reply_date, reply_content, createOrRelp_user_id], newest first.
 * Tables "carpool_tip" and "barter_tip": the reports. Texts are kept as the app sent them.
 */
public class NeighbourApi {

	private static final Kind CAR = new Kind("carpool", "neighorhordCarpool_id", "neighborhordCarpoolInfo", "carInfo");
	private static final Kind BARTER = new Kind("barter", "barter_id", "barterInfoList", "barterInfo");

	public static JSONObject getCarInfo(JSONObject p) throws Exception {
		return list(CAR, p);
	}

	public static JSONObject saveCarInfo(JSONObject p) throws Exception {
		return save(CAR, p, "start_place", "end_place", "line_info", "depart_date");
	}

	public static JSONObject getCarCommentInfo(JSONObject p) throws Exception {
		return detail(CAR, p);
	}

	public static JSONObject saveCarCommentInfo(JSONObject p) throws Exception {
		return comment(CAR, p);
	}

	public static JSONObject dealCarInfo(JSONObject p) throws Exception {
		return deal(CAR, p);
	}

	public static JSONObject tipCarInfo(JSONObject p) throws Exception {
		return tip(CAR, p);
	}

	public static JSONObject getBarterInfo(JSONObject p) throws Exception {
		return list(BARTER, p);
	}

	public static JSONObject saveBarterInfo(JSONObject p) throws Exception {
		return save(BARTER, p);
	}

	public static JSONObject getBarterCommentInfo(JSONObject p) throws Exception {
		return detail(BARTER, p);
	}

	public static JSONObject saveBarterCommentInfo(JSONObject p) throws Exception {
		return comment(BARTER, p);
	}

	public static JSONObject dealBarterInfo(JSONObject p) throws Exception {
		return deal(BARTER, p);
	}

	public static JSONObject tipBarterInfo(JSONObject p) throws Exception {
		return tip(BARTER, p);
	}

	/** query_type 1: the posts of the area; 2: the user's own; 3: those the user commented on. Newest first, paged. */
	private static JSONObject list(Kind k, JSONObject p) throws Exception {
		String type = p.optString("query_type");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		List<JSONObject> t = Store.table(k.table);
		synchronized (t) {
			for (JSONObject r : t)
				if ("1".equals(type) ? ServicesApi.same(r.opt("area_code"), p.opt("area_code"))
						: "2".equals(type) ? ServicesApi.same(r.opt("create_user_id"), p.opt("userid"))
								: "3".equals(type) && !comments(k, r.opt("id"), p.opt("userid")).isEmpty())
					rows.add(r);
		}
		return ServicesApi.page(rows, p, k.listKey);
	}

	/** A new post of the user; the screens refuse an empty title or text, so must the server. */
	private static JSONObject save(Kind k, JSONObject p, String... extra) throws Exception {
		if (!p.has("userid") || p.optString("title").length() == 0 || p.optString("content").length() == 0)
			return failed();
		JSONObject u = user(p.opt("userid"));
		JSONObject r = new JSONObject();
		r.put("id", Store.nextId(k.table));
		r.put("create_user_id", p.optInt("userid"));
		r.put("create_user_name", u.optString("user_name"));
		r.put("create_user_mobile", u.optString("mobile"));
		for (String key : new String[] { "area_code", "title", "content", "type_code", "max_img_name" })
			r.put(key, p.optString(key));
		for (String key : extra)
			r.put(key, p.optString(key));
		r.put("type_name", p.optString("type_code"));
		r.put("tel_open_status", p.optString("tel_open_status", "0"));
		r.put("status", "0");
		long ms = ServicesApi.now();
		r.put("create_ms", ms);
		r.put("create_date", ServicesApi.format(ms));
		List<JSONObject> t = Store.table(k.table);
		synchronized (t) {
			t.add(r);
		}
		return new JSONObject();
	}

	/** The post with its pictures and comments: its creator sees every thread, anyone else his own. */
	private static JSONObject detail(Kind k, JSONObject p) throws Exception {
		JSONObject r = post(k, p.opt(k.idKey));
		if (r == null)
			return failed();
		JSONObject info;
		synchronized (Store.table(k.table)) {
			info = new JSONObject(r.toString());
		}
		info.put("pic_path", Backend.pictures("buss/", r.optString("max_img_name")));
		boolean creator = ServicesApi.same(r.opt("create_user_id"), p.opt("userid"));
		JSONArray comments = new JSONArray();
		List<JSONObject> t = Store.table(k.table + "_comment");
		synchronized (t) {
			for (JSONObject c : comments(k, r.opt("id"), creator ? null : p.opt("userid")))
				comments.put(new JSONObject(c.toString()));
		}
		info.put("commentInfo", comments);
		return new JSONObject().put(k.detailKey, info);
	}

	/** status "1": a new comment on the post; "2": a reply in the thread of comment_id (newest first). */
	private static JSONObject comment(Kind k, JSONObject p) throws Exception {
		JSONObject r = post(k, p.opt(k.idKey));
		String content = p.optString("content");
		if (r == null || !p.has("userid") || content.length() == 0)
			return failed();
		JSONObject u = user(p.opt("userid"));
		long ms = ServicesApi.now();
		String date = ServicesApi.format(ms);
		List<JSONObject> t = Store.table(k.table + "_comment");
		synchronized (t) {
			if ("1".equals(p.optString("status"))) {
				JSONObject c = new JSONObject();
				c.put("comment_id", Store.nextId(k.table + "_comment"));
				c.put(k.idKey, r.optString("id"));
				c.put("comment_user_id", p.optInt("userid"));
				c.put("comment_user_name", u.optString("user_name"));
				c.put("comment_user_mobile", u.optString("mobile"));
				c.put("comment_user_head_pic", u.optString("head_pic_path"));
				c.put("comment_date", date);
				c.put("comment_content", content);
				c.put("createOrRelp_user_id", p.optString("createOrRelp_user_id"));
				c.put("is_doner", "0");
				c.put("reply", new JSONArray());
				t.add(c);
			} else if ("2".equals(p.optString("status"))) {
				JSONObject c = null;
				for (JSONObject x : t)
					if (ServicesApi.same(x.opt("comment_id"), p.opt("comment_id")) && ServicesApi.same(x.opt(k.idKey), r.opt("id")))
						c = x;
				if (c == null)
					return failed();
				JSONArray old = c.getJSONArray("reply");
				JSONArray replies = new JSONArray();
				replies.put(new JSONObject().put("reply_id", Store.nextId(k.table + "_reply")).put("reply_user_id", p.optInt("userid"))
						.put("reply_user_name", u.optString("user_name")).put("reply_user_mobile", u.optString("mobile"))
						.put("reply_date", date).put("reply_content", content)
						.put("createOrRelp_user_id", p.optString("createOrRelp_user_id")));
				for (int i = 0; i < old.length(); i++)
					replies.put(old.get(i));
				c.put("reply", replies);
			} else {
				return failed();
			}
		}
		return new JSONObject().put("commentOrReply_content", content).put("commentOrReply_time", date);
	}

	/** The creator marks the post done with the commenter done_user_id. */
	private static JSONObject deal(Kind k, JSONObject p) throws Exception {
		JSONObject r = post(k, p.opt(k.idKey));
		if (r == null || !ServicesApi.same(r.opt("create_user_id"), p.opt("userid")) || "2".equals(r.optString("status")))
			return failed();
		List<JSONObject> done = comments(k, r.opt("id"), p.opt("done_user_id"));
		if (done.isEmpty())
			return failed();
		synchronized (Store.table(k.table + "_comment")) {
			for (JSONObject c : done)
				c.put("is_doner", "1");
		}
		synchronized (Store.table(k.table)) {
			r.put("status", "2");
			r.put("done_user_id", p.optInt("done_user_id"));
		}
		return new JSONObject();
	}

	/** Keeps the report (type_code = the reason's place in the screen's list) and marks a post not yet done as reported. */
	private static JSONObject tip(Kind k, JSONObject p) throws Exception {
		JSONObject r = post(k, p.opt(k.idKey));
		if (r == null || !p.has("userid"))
			return failed();
		List<JSONObject> t = Store.table(k.table + "_tip");
		synchronized (t) {
			t.add(new JSONObject().put("tip_id", Store.nextId(k.table + "_tip")).put(k.idKey, r.opt("id"))
					.put("userid", p.opt("userid")).put("type_code", p.opt("type_code")).put("content", p.optString("content"))
					.put("create_date", ServicesApi.format(ServicesApi.now())));
		}
		synchronized (Store.table(k.table)) {
			if (!"2".equals(r.optString("status")))
				r.put("status", "3");
		}
		return new JSONObject();
	}

	/** The comments on post id, in the order written; only those of userid unless it is null. */
	private static List<JSONObject> comments(Kind k, Object id, Object userid) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		List<JSONObject> t = Store.table(k.table + "_comment");
		synchronized (t) {
			for (JSONObject c : t)
				if (ServicesApi.same(c.opt(k.idKey), id) && (userid == null || ServicesApi.same(c.opt("comment_user_id"), userid)))
					rows.add(c);
		}
		return rows;
	}

	private static JSONObject post(Kind k, Object id) {
		List<JSONObject> t = Store.table(k.table);
		synchronized (t) {
			for (JSONObject r : t)
				if (ServicesApi.same(r.opt("id"), id))
					return r;
		}
		return null;
	}

	private static JSONObject user(Object id) {
		JSONObject u = AccountApi.userById(String.valueOf(id));
		return u == null ? new JSONObject() : u;
	}

	private static JSONObject failed() throws Exception {
		return new JSONObject().put("status", ServicesApi.FAILED);
	}

	/** Where car-pools and swaps differ: tables, the id key the app sends, the keys it reads. */
	private static final class Kind {
		final String table, idKey, listKey, detailKey;

		Kind(String table, String idKey, String listKey, String detailKey) {
			this.table = table;
			this.idKey = idKey;
			this.listKey = listKey;
			this.detailKey = detailKey;
		}
	}
}
