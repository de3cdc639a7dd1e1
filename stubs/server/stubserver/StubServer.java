/*
 * The server replacement: a small HTTP server (the JDK's com.sun.net.httpserver) that answers
 * the app's routes from a store loaded from seed.json beside it. Each request's "json" form
 * field (and its multipart file parts) is read, the reply computed from the store, and writes
 * kept in memory. Run it by itself with: StubServer [port]
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StubServer {
	/** One route: computes the reply to a call from the store. */
	public interface Route {
		JSONObject handle(Call call) throws Exception;
	}

	/** A reply with succeed 0, thrown by a route. */
	public static class Fail extends Exception {
		final int code;

		public Fail(int code, String desc) {
			super(desc);
			this.code = code;
		}
	}

	/** One request: its route, its "json" field, its other fields and its uploaded files. */
	public static class Call {
		public String path;
		public JSONObject json = new JSONObject();
		public Map<String, String> fields = new HashMap<String, String>();
		public Map<String, String> files = new HashMap<String, String>();
	}

	private final HttpServer http;
	private final Map<String, Route> routes = new HashMap<String, Route>();
	private final Map<String, String> sessions = new HashMap<String, String>();
	private final File uploads;
	/** The store: seed.json as loaded, changed by the writes. Lock on the server to use it. */
	public final JSONObject db;
	private int nextId = 1000;

	public StubServer(int port) throws IOException, JSONException {
		InputStream in = StubServer.class.getResourceAsStream("seed.json");
		db = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		in.close();
		uploads = Files.createTempDirectory("stubserver").toFile();
		BaseRoutes.register(this);
		ClubCarRoutes.register(this);
		OrderRoutes.register(this);
		UserRoutes.register(this);
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.setExecutor(Executors.newFixedThreadPool(4));
		http.createContext("/", this::serve);
		http.start();
	}

	public static StubServer start(int port) throws IOException, JSONException {
		return new StubServer(port);
	}

	public static void main(String[] args) throws Exception {
		StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("server replacement on " + s.url());
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public String url() {
		return "http://127.0.0.1:" + port();
	}

	public void stop() {
		http.stop(0);
	}

	public void route(String path, Route route) {
		routes.put(path, route);
	}

	public synchronized String newId() {
		return String.valueOf(nextId++);
	}

	/** Opens a session for a stored user, as a sign-in does: returns its sid. */
	public synchronized String openSession(String uid) {
		String sid = UUID.randomUUID().toString().replace("-", "");
		sessions.put(sid, uid);
		return sid;
	}

	public synchronized void closeSession(String sid) {
		sessions.remove(sid);
	}

	/**
	 * Stores an event that concerns user uid (an order that changed state: type NEWCAR, OLDCAR,
	 * MAINTAIN, RESCUE or TAX with val its id; EVENT with val the event_id; CHAT with val the
	 * chat_parent), which /user/check_alarm delivers to that user once.
	 */
	public synchronized void alarm(String uid, String type, String val, String content) {
		try {
			table("alarms").put(new JSONObject().put("alarm_id", newId()).put("user_id", uid)
					.put("alarm_type", type).put("alarm_val", val).put("alarm_content", content));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The uid of the call's session (the "session" object of its json), or a Fail. */
	public synchronized String uid(Call call) throws Fail {
		JSONObject session = call.json.optJSONObject("session");
		String uid = session == null ? null : sessions.get(session.optString("sid"));
		if (uid == null || !uid.equals(session.optString("uid"))) {
			throw new Fail(100, "请先登录");
		}
		return uid;
	}

	/** The stored array under key, made where missing. */
	public synchronized JSONArray table(String key) {
		JSONArray a = db.optJSONArray(key);
		if (a == null) {
			a = new JSONArray();
			try {
				db.put(key, a);
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
		}
		return a;
	}

	/** The first row of a table whose field equals value, or null. */
	public synchronized JSONObject find(String table, String field, String value) {
		JSONArray a = table(table);
		for (int i = 0; i < a.length(); i++) {
			JSONObject row = a.optJSONObject(i);
			if (row != null && value != null && value.equals(row.optString(field))) {
				return row;
			}
		}
		return null;
	}

	/** The rows of a table whose field equals value, in order. */
	public synchronized JSONArray where(String table, String field, String value) {
		JSONArray out = new JSONArray();
		JSONArray a = table(table);
		for (int i = 0; i < a.length(); i++) {
			JSONObject row = a.optJSONObject(i);
			if (row != null && value != null && value.equals(row.optString(field))) {
				out.put(row);
			}
		}
		return out;
	}

	public static JSONObject ok(Object data) throws JSONException {
		JSONObject reply = new JSONObject();
		reply.put("status", new JSONObject().put("succeed", 1));
		if (data != null) {
			reply.put("data", data);
		}
		return reply;
	}

	public static JSONObject fail(int code, String desc) throws JSONException {
		return new JSONObject().put("status",
				new JSONObject().put("succeed", 0).put("error_code", code).put("error_desc", desc));
	}

	/**
	 * The page that the request's "pagination" {page, count} asks for (page 1 of 10 where it
	 * gives none), put under listKey in data (when data isn't null) and as "paginated" {total,
	 * count, more} at the top level.
	 */
	public static JSONObject paged(Call call, JSONArray all, String listKey, JSONObject data) throws JSONException {
		JSONObject p = call.json.optJSONObject("pagination");
		int page = Math.max(1, p == null ? 1 : p.optInt("page", 1));
		int count = p == null || p.optInt("count") <= 0 ? 10 : p.optInt("count");
		JSONArray slice = new JSONArray();
		for (int i = (page - 1) * count; i < all.length() && i < page * count; i++) {
			slice.put(all.get(i));
		}
		if (data == null) {
			data = new JSONObject();
		}
		data.put(listKey, slice);
		JSONObject reply = ok(data);
		reply.put("paginated", new JSONObject().put("total", all.length()).put("count", slice.length())
				.put("more", all.length() > page * count ? 1 : 0));
		return reply;
	}

	private void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		byte[] out;
		String type = "application/json; charset=utf-8";
		try {
			if (path.startsWith("/files/")) {
				File f = new File(uploads, path.substring(7).replace("/", ""));
				out = f.isFile() ? Files.readAllBytes(f.toPath()) : new byte[0];
				type = "image/jpeg";
			} else {
				Call call = read(ex);
				call.path = path;
				Route route = routes.get(path);
				JSONObject reply;
				if (route == null) {
					reply = fail(404, "no route " + path);
				} else {
					try {
						synchronized (this) {
							reply = route.handle(call);
						}
					} catch (Fail f) {
						reply = fail(f.code, f.getMessage());
					}
				}
				out = reply.toString().getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			e.printStackTrace();
			ex.sendResponseHeaders(500, -1);
			ex.close();
			return;
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}

	private Call read(HttpExchange ex) throws IOException, JSONException {
		Call call = new Call();
		byte[] body = ex.getRequestBody().readAllBytes();
		String ct = ex.getRequestHeaders().getFirst("Content-Type");
		if (ct != null && ct.startsWith("multipart/form-data")) {
			readMultipart(call, body, ct.substring(ct.indexOf("boundary=") + 9).replace("\"", ""));
		} else {
			String query = ex.getRequestURI().getRawQuery();
			String form = new String(body, StandardCharsets.UTF_8);
			if (query != null) {
				form = form.isEmpty() ? query : form + "&" + query;
			}
			for (String pair : form.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					call.fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
							URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		String json = call.fields.get("json");
		if (json != null && !json.isEmpty()) {
			call.json = new JSONObject(json);
		}
		return call;
	}

	private void readMultipart(Call call, byte[] body, String boundary) throws IOException {
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length + 2;
			int next = indexOf(body, delim, start);
			if (next < 0) {
				break;
			}
			int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
			byte[] value = java.util.Arrays.copyOfRange(body, headerEnd + 4, next - 2);
			String name = attr(headers, "name");
			String filename = attr(headers, "filename");
			if (filename != null) {
				String stored = newId() + "_" + new File(filename).getName().replaceAll("[^A-Za-z0-9._]", "");
				FileOutputStream fos = new FileOutputStream(new File(uploads, stored));
				fos.write(value);
				fos.close();
				call.files.put(name, url() + "/files/" + stored);
			} else if (name != null) {
				call.fields.put(name, new String(value, StandardCharsets.UTF_8));
			}
			pos = next;
		}
	}

	private static String attr(String headers, String key) {
		int i = headers.indexOf(key + "=\"");
		if (i < 0) {
			return null;
		}
		int from = i + key.length() + 2;
		return headers.substring(from, headers.indexOf('"', from));
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer: for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

}
