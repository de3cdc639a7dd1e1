/*
 * Part of the server replacement (see StubServer.java): the routes of the user, sign-in,
 * points, chat, calculators, alarms, regions, goods and the cart, computed from the store and
 * the request.
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Random;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Routes of the server replacement for the user centre: sign-in, profile and password, id codes,
 * points, chats, alarms and the calculator rates. Tables: "users" (with "password"), "idcodes"
 * {phone, idcode}, "points" {user_id, change_desc, pay_points (signed), change_time}, "chats"
 * {chat_parent, user_id, chat_type, target}, "chat_messages" {chat_parent, user_id, content,
 * addtime}, "alarms" (see StubServer.alarm), "calc" (the calc_list rows), "regions" {region_id,
 * parent_id ("0" for a province), region_name}, the points shop's "goods" {goods_id, goods_name,
 * goods_img {thumb}, goods_point} and "carts" {rec_id, user_id, goods_id, goods_number}. See
 * StubServer.
 */
class UserRoutes {
	static void register(final StubServer s) {
		s.route("/user/signin", new StubServer.Route() {
			public JSONObject handle(StubServer.Call c) throws Exception {
				JSONObject user = s.find("users", "mobile_phone", c.json.optString("phone"));
				if (user == null) {
					return StubServer.fail(11, "该手机号未注册");
				}
				if (!user.optString("password").equals(c.json.optString("password"))) {
					return StubServer.fail(12, "密码错误");
				}
				String uid = user.getString("id");
				return StubServer.ok(new JSONObject()
						.put("session", new JSONObject().put("uid", uid).put("sid", s.openSession(uid)))
						.put("user", userJson(s, user)));
			}
		});
		s.route("/user/info", new StubServer.Route() {
			public JSONObject handle(StubServer.Call c) throws Exception {
				return StubServer.ok(userJson(s, s.find("users", "id", s.uid(c))));
			}
		});
		s.route("/user/modify", new StubServer.Route() {
			public JSONObject handle(StubServer.Call c) throws Exception {
				JSONObject user = s.find("users", "id", s.uid(c));
				String phone = c.json.optString("mobile_phone");
				JSONObject other = s.find("users", "mobile_phone", phone);
				if (other != null && other != user) {
					return StubServer.fail(13, "该手机号已被使用");
				}
				if (phone.length() > 0) {
					user.put("mobile_phone", phone);
				}
				if (c.json.optString("user_fullname").length() > 0) {
					user.put("nickname", c.json.optString("user_fullname"));
				}
				user.put("sex", c.json.optInt("sex", user.optInt("sex")));
				user.put("birthday", c.json.optString("birthday"));
				if (c.files.containsKey("user_img")) {
					user.put("user_img", c.files.get("user_img"));
				}
				return StubServer.ok(null);
			}
		});
		s.route("/user/modifyPassword", new StubServer.Route() {
			public JSONObject handle(StubServer.Call c) throws Exception {
				JSONObject user = s.find("users", "id", s.uid(c));
				String pass = c.json.optString("new_passwd");
				if (pass.length() < 6 || pass.length() > 20) {
					return StubServer.fail(14, "密码须为6到20位");
				}
				user.put("password", pass);
				return StubServer.ok(null);
			}
		});
		s.route("/user/req_idcode", new StubServer.Route() {
			public JSONObject handle(StubServer.Call c) throws Exception {
				String phone = c.json.optString("phone");
				if (phone.length() < 6) {
					return StubServer.fail(15, "手机号码不正确");
				}
				// join_check 1 (signing up) asks for a phone that no user has yet.
				if (c.json.optInt("join_check") == 1 && s.find("users", "mobile_phone", phone) != null) {
					return StubServer.fail(16, "该手机号已注册");
				}
				// One code per phone: a new request replaces the last. There is no SMS here, so the
				// code is printed (tests read the "idcodes" table).
				JSONObject row = s.find("idcodes", "phone", phone);
				if (row == null) {
					row = new JSONObject().put("phone", phone);
					s.table("idcodes").put(row);
				}
				row.put("idcode", String.valueOf(100000 + new Random().nextInt(900000)));
				System.out.println("idcode for " + phone + ": " + row.getString("idcode"));
				return StubServer.ok(null);
			}
		});
		s.route("/user/findpassword", new StubServer.Route() {
			public JSONObject handle(StubServer.Call c) throws Exception {
				String phone = c.json.optString("phone");
				JSONObject code = s.find("idcodes", "phone", phone);
				if (code == null || !code.getString("idcode").equals(c.json.optString("idcode"))) {
					return StubServer.fail(17, "验证码错误");
				}
				JSONObject user = s.find("users", "mobile_phone", phone);
				if (user == null) {
					return StubServer.fail(11, "该手机号未注册");
				}
				if (c.json.optString("new_passwd").length() == 0) {
					return StubServer.fail(14, "请输入新的密码");
				}
				user.put("password", c.json.optString("new_passwd"));
				code.put("idcode", "");
				return StubServer.ok(null);
			}
		});
		s.route("/user/point_in_history", new StubServer.Route() {
			public JSONObject handle(StubServer.Call c) throws Exception {
				JSONArray in = points(s, s.uid(c), 1, "", "");
				// The sums per month, newest month first.
				TreeMap<String, Integer> sums = new TreeMap<String, Integer>();
				for (int i = 0; i < in.length(); i++) {
					String ym = in.getJSONObject(i).getString("change_time").substring(0, 7);
					sums.put(ym, (sums.containsKey(ym) ? sums.get(ym) : 0) + in.getJSONObject(i).getInt("pay_points"));
				}
				JSONArray stats = new JSONArray();
				for (String ym : sums.descendingKeySet()) {
					stats.put(new JSONObject().put("year", ym.substring(0, 4)).put("month", ym.substring(5))
							.put("sum", String.valueOf(sums.get(ym))));
				}
				return StubServer.paged(c, in, "point_history", new JSONObject().put("month_stats", stats));
			}
		});
		s.route("/user/point_out_history", new StubServer.Route() {
			public JSONObject handle(StubServer.Call c) throws Exception {
				JSONArray out = points(s, s.uid(c), -1, c.json.optString("year"), c.json.optString("month"));
				// pointOutResponse reads data as the array itself.
				JSONObject reply = StubServer.paged(c, out, "list", null);
				return reply.put("data", reply.getJSONObject("data").getJSONArray("list"));
			}
		});
		s.route("/chat/chat_list", new StubServer.Route() {
			public JSONObject handle(StubServer.Call c) throws Exception {
				String uid = s.uid(c);
				String type = String.valueOf(c.json.optInt("chat_type"));
				String target = c.json.optString("chat_target");
				// One chat per user, type and target, seen from either side of it.
				JSONObject chat = null;
				JSONArray chats = s.table("chats");
				for (int i = 0; i < chats.length() && chat == null; i++) {
					JSONObject row = chats.getJSONObject(i);
					if (type.equals(row.optString("chat_type"))
							&& (uid.equals(row.optString("user_id")) && target.equals(row.optString("target"))
							|| target.equals(row.optString("user_id")) && uid.equals(row.optString("target")))) {
						chat = row;
					}
				}
				if (chat == null) {
					chat = new JSONObject().put("chat_parent", s.newId()).put("user_id", uid)
							.put("chat_type", type).put("target", target);
					chats.put(chat);
				}
				JSONArray messages = s.where("chat_messages", "chat_parent", chat.getString("chat_parent"));
				JSONArray newest = new JSONArray();
				for (int i = messages.length() - 1; i >= 0; i--) {
					JSONObject m = messages.getJSONObject(i);
					JSONObject author = s.find("users", "id", m.getString("user_id"));
					newest.put(new JSONObject(m.toString()).put("nickname", author == null ? "" : author.optString("nickname"))
							.put("user_img", new JSONObject().put("thumb", author == null ? "" : author.optString("user_img"))));
				}
				return StubServer.paged(c, newest, "chat_list", new JSONObject().put("chat_parent", chat.getString("chat_parent")));
			}
		});
		s.route("/chat/send_message", new StubServer.Route() {
			public JSONObject handle(StubServer.Call c) throws Exception {
				String uid = s.uid(c);
				JSONObject chat = s.find("chats", "chat_parent", c.json.optString("chat_parent"));
				if (chat == null || !uid.equals(chat.optString("user_id")) && !uid.equals(chat.optString("target"))) {
					return StubServer.fail(18, "会话不存在");
				}
				String content = c.json.optString("content");
				if (content.length() == 0) {
					return StubServer.fail(19, "请输入内容");
				}
				s.table("chat_messages").put(new JSONObject().put("chat_parent", chat.getString("chat_parent"))
						.put("user_id", uid).put("content", content).put("addtime", now()));
				// The other side of the chat, when it is a user, is told of the message.
				String other = uid.equals(chat.optString("user_id")) ? chat.optString("target") : chat.optString("user_id");
				if (s.find("users", "id", other) != null) {
					s.alarm(other, "CHAT", chat.getString("chat_parent"),
							s.find("users", "id", uid).optString("nickname") + "：" + content);
				}
				return StubServer.ok(null);
			}
		});
		s.route("/chat/my_chat", new StubServer.Route() {
			public JSONObject handle(StubServer.Call c) throws Exception {
				String uid = s.uid(c);
				// The user's chats that hold a message, seen from the user's side: target and
				// targetId name the other side. The chat with the newest message comes first.
				ArrayList<JSONObject> mine = new ArrayList<JSONObject>();
				JSONArray chats = s.table("chats");
				for (int i = 0; i < chats.length(); i++) {
					JSONObject chat = chats.getJSONObject(i);
					JSONArray messages = s.where("chat_messages", "chat_parent", chat.getString("chat_parent"));
					if (messages.length() == 0
							|| !uid.equals(chat.optString("user_id")) && !uid.equals(chat.optString("target"))) {
						continue;
					}
					JSONObject last = messages.getJSONObject(messages.length() - 1);
					String other = uid.equals(chat.optString("user_id")) ? chat.optString("target") : chat.optString("user_id");
					JSONObject who = s.find("users", "id", other);
					mine.add(new JSONObject().put("chat_parent", chat.getString("chat_parent"))
							.put("chat_type", chat.optInt("chat_type")).put("lasttime", last.getString("addtime"))
							.put("content", last.getString("content")).put("targetId", other)
							.put("target", who == null ? "" : who.optString("nickname")));
				}
				Collections.sort(mine, new Comparator<JSONObject>() {
					public int compare(JSONObject a, JSONObject b) {
						return b.optString("lasttime").compareTo(a.optString("lasttime"));
					}
				});
				// mychatResponse reads data as the array itself.
				return StubServer.ok(new JSONArray(mine));
			}
		});
		s.route("/region", new StubServer.Route() {
			public JSONObject handle(StubServer.Call c) throws Exception {
				String parent = c.json.optString("parent_id", "0");
				return StubServer.ok(new JSONObject().put("regions", s.where("regions", "parent_id", parent)));
			}
		});
		s.route("/search_goods", new StubServer.Route() {
			public JSONObject handle(StubServer.Call c) throws Exception {
				return StubServer.ok(new JSONObject().put("goods_list", s.table("goods")));
			}
		});
		s.route("/cart/list", new StubServer.Route() {
			public JSONObject handle(StubServer.Call c) throws Exception {
				// The user's cart rows with their goods, and the points they cost together.
				JSONArray rows = s.where("carts", "user_id", s.uid(c));
				JSONArray list = new JSONArray();
				int total = 0;
				for (int i = 0; i < rows.length(); i++) {
					JSONObject row = rows.getJSONObject(i);
					JSONObject goods = s.find("goods", "goods_id", row.getString("goods_id"));
					list.put(new JSONObject(goods.toString()).put("rec_id", row.getString("rec_id"))
							.put("goods_number", row.getInt("goods_number")));
					total += goods.getInt("goods_point") * row.getInt("goods_number");
				}
				return StubServer.ok(new JSONObject().put("goods_list", list).put("total_point", total));
			}
		});
		s.route("/cart/update", new StubServer.Route() {
			public JSONObject handle(StubServer.Call c) throws Exception {
				JSONObject row = cartRow(s, c);
				if (c.json.optInt("new_number") < 1) {
					return StubServer.fail(21, "数量至少为1");
				}
				row.put("goods_number", c.json.optInt("new_number"));
				return StubServer.ok(null);
			}
		});
		s.route("/cart/delete", new StubServer.Route() {
			public JSONObject handle(StubServer.Call c) throws Exception {
				JSONObject row = cartRow(s, c);
				JSONArray carts = s.table("carts");
				for (int i = 0; i < carts.length(); i++) {
					if (carts.get(i) == row) {
						carts.remove(i);
						break;
					}
				}
				return StubServer.ok(null);
			}
		});
		s.route("/user/check_alarm", new StubServer.Route() {
			public JSONObject handle(StubServer.Call c) throws Exception {
				// The alarms not yet delivered to the user, each delivered once.
				JSONArray alarms = s.where("alarms", "user_id", s.uid(c));
				JSONArray fresh = new JSONArray();
				for (int i = 0; i < alarms.length(); i++) {
					JSONObject a = alarms.getJSONObject(i);
					if (!a.optBoolean("delivered")) {
						a.put("delivered", true);
						fresh.put(a);
					}
				}
				return StubServer.ok(new JSONObject().put("alarm_list", fresh));
			}
		});
		s.route("/other/calcprice_info", new StubServer.Route() {
			public JSONObject handle(StubServer.Call c) throws Exception {
				return StubServer.ok(new JSONObject().put("calc_list", s.table("calc")));
			}
		});
	}

	/**
	 * The user as the app reads it: the stored row without its password, with the points computed
	 * from the "points" table (pay_points what is left, rank_points all earned, spand_points all
	 * spent, prev_month earned in the last calendar month).
	 */
	static JSONObject userJson(StubServer s, JSONObject user) throws Exception {
		JSONObject out = new JSONObject(user.toString());
		out.remove("password");
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.MONTH, -1);
		String prev = new SimpleDateFormat("yyyy-MM").format(cal.getTime());
		int earned = 0, spent = 0, prevMonth = 0;
		JSONArray rows = s.where("points", "user_id", user.getString("id"));
		for (int i = 0; i < rows.length(); i++) {
			int p = rows.getJSONObject(i).getInt("pay_points");
			if (p > 0) {
				earned += p;
				if (rows.getJSONObject(i).getString("change_time").startsWith(prev)) {
					prevMonth += p;
				}
			} else {
				spent -= p;
			}
		}
		return out.put("pay_points", earned - spent).put("rank_points", earned)
				.put("spand_points", spent).put("prev_month", prevMonth);
	}

	/**
	 * The user's points earned (sign 1) or spent (sign -1), newest first, of the year and month
	 * where given.
	 */
	static JSONArray points(StubServer s, String uid, int sign, String year, String month) throws Exception {
		JSONArray rows = s.where("points", "user_id", uid);
		JSONArray out = new JSONArray();
		for (int i = rows.length() - 1; i >= 0; i--) {
			JSONObject row = rows.getJSONObject(i);
			String time = row.getString("change_time");
			if (row.getInt("pay_points") * sign > 0
					&& (year.length() == 0 || time.startsWith(year))
					&& (month.length() == 0 || Integer.parseInt(month) == Integer.parseInt(time.substring(5, 7)))) {
				out.put(new JSONObject().put("change_desc", row.getString("change_desc"))
						.put("pay_points", String.valueOf(row.getInt("pay_points"))).put("change_time", time));
			}
		}
		return out;
	}

	/** The signed-in user's cart row of the call's rec_id, or a Fail. */
	static JSONObject cartRow(StubServer s, StubServer.Call c) throws Exception {
		String uid = s.uid(c);
		JSONObject row = s.find("carts", "rec_id", c.json.optString("rec_id"));
		if (row == null || !uid.equals(row.optString("user_id"))) {
			throw new StubServer.Fail(20, "购物车中没有该商品");
		}
		return row;
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
