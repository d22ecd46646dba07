// Stands in for the database of the app's backend: in-memory tables plus the seed file of reference data.
package backend;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Store {

	private static final Map<String, List<JSONObject>> tables = new HashMap<String, List<JSONObject>>();
	private static final Map<String, Integer> ids = new HashMap<String, Integer>();
	private static JSONObject seed;

	/**
	 * The rows of a table; synchronize on the list when using it. On first use it holds a copy of
	 * the rows of the seed array of the same name (e.g. "vallage", ids 1..n), else it is empty.
	 */
	public static synchronized List<JSONObject> table(String name) {
		List<JSONObject> t = tables.get(name);
		if (t == null) {
			t = new ArrayList<JSONObject>();
			Object rows = seed(name);
			if (rows instanceof JSONArray) {
				try {
					for (int i = 0; i < ((JSONArray) rows).length(); i++)
						t.add(new JSONObject(((JSONArray) rows).getJSONObject(i).toString()));
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
				ids.put(name, t.size());
			}
			tables.put(name, t);
		}
		return t;
	}

	/** The next id of a table: 1, 2, 3 ... (after the seeded rows). */
	public static synchronized int nextId(String name) {
		table(name);
		Integer i = ids.get(name);
		int n = i == null ? 1 : i + 1;
		ids.put(name, n);
		return n;
	}

	/** The value under key in stubs/backend/seed.json, or null. */
	public static synchronized Object seed(String key) {
		if (seed == null) {
			try {
				InputStream in = Store.class.getResourceAsStream("/backend/seed.json");
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] b = new byte[8192];
				for (int n; (n = in.read(b)) > 0;)
					out.write(b, 0, n);
				in.close();
				seed = new JSONObject(new String(out.toByteArray(), "UTF-8"));
			} catch (Exception e) {
				throw new RuntimeException("backend/seed.json", e);
			}
		}
		return seed.opt(key);
	}
}
