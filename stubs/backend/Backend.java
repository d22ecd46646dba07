// Stands in for the app's HTTP backend (bussiness/api, bussiness/html) and the OSS file host, in memory on 127.0.0.1.
package backend;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

import org.json.JSONArray;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class Backend {

	/** The status of a request name no class answers (the app shows its generic failure). */
	public static final int UNKNOWN = 100000;

	/** The same key and IV as com.dalritor.whwyt.utils.Des3Util. */
	private static final String KEY = "whwyt@dalritor#bussiness";
	private static final String IV = "01234567";

	private static final String[] APIS = { "backend.AccountApi", "backend.ServicesApi", "backend.InfoApi",
			"backend.NeighbourApi", "backend.PropertyApi", "backend.MarketApi", "backend.DoorApi" };

	private static String address;

	/** Starts the server once (daemon threads) and sets the system property whwyt.server; returns host:port. */
	public static synchronized String start() {
		if (address != null)
			return address;
		try {
			final HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
			server.createContext("/", new HttpHandler() {
				public void handle(HttpExchange ex) throws IOException {
					try {
						serve(ex);
					} catch (Throwable t) {
						t.printStackTrace();
						reply(ex, 500, "text/plain", String.valueOf(t).getBytes("UTF-8"));
					} finally {
						ex.close();
					}
				}
			});
			server.setExecutor(Executors.newCachedThreadPool(new ThreadFactory() {
				public Thread newThread(Runnable r) {
					Thread t = new Thread(r, "backend");
					t.setDaemon(true);
					return t;
				}
			}));
			// the dispatcher thread takes the daemon flag of the thread that starts the server
			Thread starter = new Thread(new Runnable() {
				public void run() {
					server.start();
				}
			});
			starter.setDaemon(true);
			starter.start();
			starter.join();
			address = "127.0.0.1:" + server.getAddress().getPort();
			System.setProperty("whwyt.server", address);
			return address;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** The address at which the app reads a file stored by the OSS stand-in under key. */
	public static String ossUrl(String key) {
		return "http://" + start() + "/oss/" + key;
	}

	/** '#'-joined names of files uploaded under OSS dir ("buss/", "vallage/") as [{max_pic_path}]. */
	public static JSONArray pictures(String dir, String names) throws Exception {
		JSONArray pics = new JSONArray();
		for (String name : names.split("#"))
			if (name.trim().length() > 0)
				pics.put(new JSONObject().put("max_pic_path", ossUrl(dir + name.trim())));
		return pics;
	}

	public static void main(String[] args) throws Exception {
		System.out.println(start());
		Thread.sleep(Long.MAX_VALUE);
	}

	private static void serve(HttpExchange ex) throws Exception {
		// the app sends //bussiness/...: a URI would read "bussiness" as its host
		String raw = ex.getRequestURI().toString();
		String query = raw.indexOf('?') < 0 ? null : raw.substring(raw.indexOf('?') + 1);
		String path = URLDecoder.decode(raw.replaceFirst("\\?.*", ""), "UTF-8").replaceAll("/+", "/");
		if (path.startsWith("/bussiness/api/")) {
			String name = path.substring("/bussiness/api/".length());
			Map<String, String> form = parseForm(query);
			form.putAll(parseForm(new String(readAll(ex.getRequestBody()), "UTF-8")));
			String biz = form.get("biz");
			JSONObject params = biz == null || biz.length() == 0 ? new JSONObject() : new JSONObject(decode(biz));
			JSONObject answer = call(name, params);
			reply(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes("UTF-8"));
		} else if (path.startsWith("/bussiness/html/")) {
			InputStream in = Backend.class.getResourceAsStream("/backend/html/" + new File(path).getName());
			if (in == null)
				reply(ex, 404, "text/plain", "not found".getBytes("UTF-8"));
			else
				reply(ex, 200, "text/html; charset=utf-8", readAll(in));
		} else if (path.startsWith("/oss/")) {
			File dir = new File(System.getProperty("whwyt.oss.dir", System.getProperty("java.io.tmpdir") + "/whwyt-oss"));
			File f = new File(dir, path.substring("/oss/".length()));
			if (!f.isFile() || !f.getCanonicalPath().startsWith(dir.getCanonicalPath()))
				reply(ex, 404, "text/plain", "not found".getBytes("UTF-8"));
			else
				reply(ex, 200, "application/octet-stream", readAll(new FileInputStream(f)));
		} else {
			reply(ex, 404, "text/plain", "not found".getBytes("UTF-8"));
		}
	}

	/** Finds public static JSONObject name(JSONObject) in the first API class that has it. */
	static JSONObject call(String name, JSONObject params) throws Exception {
		for (String c : APIS) {
			Class<?> cls;
			try {
				cls = Class.forName(c);
			} catch (ClassNotFoundException e) {
				continue;
			}
			Method m;
			try {
				m = cls.getMethod(name, JSONObject.class);
			} catch (NoSuchMethodException e) {
				continue;
			}
			if (!Modifier.isStatic(m.getModifiers()))
				continue;
			JSONObject answer;
			try {
				answer = (JSONObject) m.invoke(null, params);
			} catch (InvocationTargetException e) {
				throw (Exception) e.getCause();
			}
			if (answer == null)
				answer = new JSONObject();
			if (!answer.has("status"))
				answer.put("status", 0);
			return answer;
		}
		System.err.println("backend: no API " + name + " " + params);
		return new JSONObject().put("status", UNKNOWN);
	}

	private static String decode(String biz) throws Exception {
		Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE,
				SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(KEY.getBytes("UTF-8"))),
				new IvParameterSpec(IV.getBytes("UTF-8")));
		return new String(cipher.doFinal(Base64.getMimeDecoder().decode(biz)), "UTF-8");
	}

	private static Map<String, String> parseForm(String s) throws Exception {
		Map<String, String> m = new HashMap<String, String>();
		if (s == null || s.length() == 0)
			return m;
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0)
				m.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
		}
		return m;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		for (int n; (n = in.read(b)) > 0;)
			out.write(b, 0, n);
		in.close();
		return out.toByteArray();
	}

	private static void reply(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}
}
