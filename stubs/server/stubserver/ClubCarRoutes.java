/*
 * Part of the server replacement (see StubServer.java): the routes of the club, accident
 * photos, new cars, dealers, adverts and articles, computed from the store and the request.
 */
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Routes of the server replacement for the adverts and articles, the club (events, forum, photo
 * wall, partner companies), the user's cars, accident photos and new cars (brands, dealers,
 * write-ups, specifications, photos, questions, search): see StubServer. Lists are newest first
 * where users write to them.
 */
class ClubCarRoutes {
	static void register(final StubServer s) {
		// --- adverts and articles ---

		// The adverts of the asked banner type.
		s.route("/other/adver_list", new StubServer.Route() {
			public JSONObject handle(StubServer.Call c) throws Exception {
				JSONArray rows = s.where("adverts", "adver_type", c.json.optString("adver_type"));
				JSONArray out = new JSONArray();
				for (int i = 0; i < rows.length(); i++) {
					JSONObject a = rows.getJSONObject(i);
					out.put(new JSONObject().put("adver_id", a.getString("adver_id"))
							.put("adver_img", a.getJSONObject("adver_img")).put("adver_link", a.optString("adver_link")));
				}
				return StubServer.ok(out);
			}
		});

		// One advert's page. Its red packet (bonus_flag 1) is offered until the signed-in user has
		// claimed it; without a session the page is shown all the same.
		s.route("/other/adver_info", new StubServer.Route() {
			public JSONObject handle(StubServer.Call c) throws Exception {
				JSONObject a = s.find("adverts", "adver_id", c.json.optString("adver_id"));
				if (a == null) {
					throw new StubServer.Fail(101, "没有该广告");
				}
				JSONObject info = new JSONObject(a.toString());
				info.remove("adver_img");
				JSONObject bonus = s.find("bonuses", "bonus_id", a.optString("bonus_id"));
				String uid = uidOrNull(s, c);
				info.put("bonus_flag", bonus != null && (uid == null || claimed(s, uid, bonus) == null) ? 1 : 0);
				if (bonus != null) {
					info.put("bonus_img", bonus.getJSONObject("bonus_img"));
				}
				return StubServer.ok(info);
			}
		});

		// The signed-in user claims a red packet, once.
		s.route("/other/get_bonus", new StubServer.Route() {
			public JSONObject handle(StubServer.Call c) throws Exception {
				String uid = s.uid(c);
				JSONObject bonus = s.find("bonuses", "bonus_id", c.json.optString("bonus_id"));
				if (bonus == null) {
					throw new StubServer.Fail(101, "没有该红包");
				}
				if (claimed(s, uid, bonus) != null) {
					throw new StubServer.Fail(104, "您已领取过该红包");
				}
				// As OrderRoutes keeps the user's coupons: bonus_type 0 is good for any order.
				s.table("user_bonuses").put(new JSONObject().put("uid", uid).put("bonus_id", bonus.getString("bonus_id"))
						.put("bonus_type", bonus.optInt("bonus_type", 0)));
				return StubServer.ok(null);
			}
		});

		// The articles of the asked category, without their content, paged.
		s.route("/article_list", new StubServer.Route() {
			public JSONObject handle(StubServer.Call c) throws Exception {
				JSONArray rows = s.where("articles", "cat_id", String.valueOf(c.json.optInt("cat_id")));
				JSONArray out = new JSONArray();
				for (int i = 0; i < rows.length(); i++) {
					JSONObject a = new JSONObject(rows.getJSONObject(i).toString());
					a.remove("content");
					out.put(a);
				}
				return pagedArray(c, out);
			}
		});

		// One article's HTML.
		s.route("/article", new StubServer.Route() {
			public JSONObject handle(StubServer.Call c) throws Exception {
				JSONObject a = s.find("articles", "article_id", c.json.optString("article_id"));
				if (a == null) {
					throw new StubServer.Fail(101, "没有该文章");
				}
				return StubServer.ok(a.getString("content"));
			}
		});

		// --- club ---

		// The events of the asked type (0 current, 1 history), paged.
		s.route("/club/event_list", new StubServer.Route() {
			public JSONObject handle(StubServer.Call c) throws Exception {
				return pagedArray(c, s.where("events", "event_type", String.valueOf(c.json.optInt("event_type"))));
			}
		});

		// One event, with is_regist 1 when the signed-in user has signed up for it.
		s.route("/club/event_info", new StubServer.Route() {
			public JSONObject handle(StubServer.Call c) throws Exception {
				JSONObject e = s.find("events", "event_id", c.json.optString("event_id"));
				if (e == null) {
					throw new StubServer.Fail(101, "没有该活动");
				}
				String uid = uidOrNull(s, c);
				return StubServer.ok(new JSONObject(e.toString()).put("is_regist",
						uid != null && registration(s, uid, e.getString("event_id")) != null ? 1 : 0));
			}
		});

		// Signs the signed-in user up for an event that has not begun, once.
		s.route("/club/req_event", new StubServer.Route() {
			public JSONObject handle(StubServer.Call c) throws Exception {
				String uid = s.uid(c);
				JSONObject e = s.find("events", "event_id", c.json.optString("event_id"));
				if (e == null) {
					throw new StubServer.Fail(101, "没有该活动");
				}
				if (e.optInt("event_state") != 1) {
					throw new StubServer.Fail(105, "活动已开始，不能报名了");
				}
				if (registration(s, uid, e.getString("event_id")) != null) {
					throw new StubServer.Fail(104, "您已报名");
				}
				if (c.json.optString("phonenum").length() < 8 || c.json.optString("username").length() < 2) {
					throw new StubServer.Fail(102, "请填写姓名和手机号");
				}
				JSONObject reg = new JSONObject(c.json.toString());
				reg.remove("session");
				s.table("event_regs").put(reg.put("user_id", uid).put("addtime", BaseRoutes.now()));
				return StubServer.ok(null);
			}
		});

		// The events the signed-in user has signed up for, last sign-up first, all at once.
		s.route("/user/event_list", new StubServer.Route() {
			public JSONObject handle(StubServer.Call c) throws Exception {
				JSONArray regs = s.where("event_regs", "user_id", s.uid(c));
				JSONArray out = new JSONArray();
				for (int i = regs.length() - 1; i >= 0; i--) {
					JSONObject e = s.find("events", "event_id", regs.getJSONObject(i).optString("event_id"));
					if (e != null) {
						out.put(e);
					}
				}
				return StubServer.ok(out);
			}
		});

		// The posts under parent_id ("0": the topics), newest first, paged.
		s.route("/club/bbs_list", new StubServer.Route() {
			public JSONObject handle(StubServer.Call c) throws Exception {
				JSONArray rows = s.where("bbs", "parent_id", c.json.optString("parent_id"));
				JSONArray out = new JSONArray();
				for (int i = rows.length() - 1; i >= 0; i--) {
					JSONObject b = new JSONObject(rows.getJSONObject(i).toString());
					JSONObject user = s.find("users", "id", b.optString("user_id"));
					b.put("nickname", user == null ? "" : user.optString("nickname"));
					b.put("user_img", photo(user == null ? "" : user.optString("user_img")));
					b.remove("user_id");
					out.put(b);
				}
				return pagedArray(c, out);
			}
		});

		// A post or reply of the signed-in user (bbsWriteRequest: parent_id "0" or an existing
		// post, content, an optional image), or, without parent_id, a photo for the photo wall
		// (bbsPhotoUploadRequest: address and the image). data is the new id.
		s.route("/club/bbs_write", new StubServer.Route() {
			public JSONObject handle(StubServer.Call c) throws Exception {
				String uid = s.uid(c);
				String file = c.files.isEmpty() ? null : c.files.values().iterator().next();
				String id = s.newId();
				if (!c.json.has("parent_id")) {
					if (file == null) {
						throw new StubServer.Fail(102, "请选择照片");
					}
					s.table("bbs_photos").put(new JSONObject().put("photo_id", id).put("user_id", uid)
							.put("address", c.json.optString("address")).put("url", file).put("counting", 0)
							.put("addtime", BaseRoutes.now()));
					return StubServer.ok(id);
				}
				String parent = c.json.optString("parent_id");
				if (!"0".equals(parent) && s.find("bbs", "bbs_id", parent) == null) {
					throw new StubServer.Fail(101, "该帖子不存在");
				}
				if (c.json.optString("content").trim().isEmpty()) {
					throw new StubServer.Fail(102, "请输入内容");
				}
				JSONArray photos = new JSONArray();
				if (file != null) {
					photos.put(photo(file));
				}
				s.table("bbs").put(new JSONObject().put("bbs_id", id).put("parent_id", parent).put("user_id", uid)
						.put("content", c.json.getString("content")).put("addtime", BaseRoutes.now()).put("photos", photos));
				return StubServer.ok(id);
			}
		});

		// The photo wall, newest first, paged.
		s.route("/club/bbsphoto_list", new StubServer.Route() {
			public JSONObject handle(StubServer.Call c) throws Exception {
				JSONArray rows = s.table("bbs_photos");
				JSONArray out = new JSONArray();
				for (int i = rows.length() - 1; i >= 0; i--) {
					JSONObject p = rows.getJSONObject(i);
					JSONObject user = s.find("users", "id", p.optString("user_id"));
					out.put(new JSONObject().put("photo_id", p.getString("photo_id"))
							.put("nickname", user == null ? "" : user.optString("nickname"))
							.put("address", p.optString("address")).put("photo_img", photo(p.getString("url"))));
				}
				return pagedArray(c, out);
			}
		});

		// Counts one view of a photo of the wall.
		s.route("/club/bbs_counting", new StubServer.Route() {
			public JSONObject handle(StubServer.Call c) throws Exception {
				JSONObject p = s.find("bbs_photos", "photo_id", c.json.optString("bbs_id"));
				if (p == null) {
					throw new StubServer.Fail(101, "没有该照片");
				}
				p.put("counting", p.optInt("counting") + 1);
				return StubServer.ok(null);
			}
		});

		// The signed-in user's posts and replies (with their first image, if any) and, as bbs_id
		// "0", the photos they put on the wall, newest first, all at once.
		s.route("/club/my_bbs", new StubServer.Route() {
			public JSONObject handle(StubServer.Call c) throws Exception {
				String uid = s.uid(c);
				ArrayList<JSONObject> mine = new ArrayList<JSONObject>();
				JSONArray rows = s.where("bbs", "user_id", uid);
				for (int i = rows.length() - 1; i >= 0; i--) {
					JSONObject b = rows.getJSONObject(i);
					JSONArray photos = b.optJSONArray("photos");
					mine.add(new JSONObject().put("bbs_id", b.getString("bbs_id")).put("content", b.optString("content"))
							.put("addtime", b.optString("addtime"))
							.put("photo", photos != null && photos.length() > 0 ? photos.getJSONObject(0) : new JSONObject()));
				}
				rows = s.where("bbs_photos", "user_id", uid);
				for (int i = rows.length() - 1; i >= 0; i--) {
					JSONObject p = rows.getJSONObject(i);
					mine.add(new JSONObject().put("bbs_id", "0").put("content", "").put("addtime", p.optString("addtime"))
							.put("photo", photo(p.getString("url"))));
				}
				Collections.sort(mine, new Comparator<JSONObject>() {
					public int compare(JSONObject a, JSONObject b) {
						return b.optString("addtime").compareTo(a.optString("addtime"));
					}
				});
				return StubServer.ok(new JSONArray(mine));
			}
		});

		// The partner companies of the asked category, paged.
		s.route("/club/othercomp_list", new StubServer.Route() {
			public JSONObject handle(StubServer.Call c) throws Exception {
				return pagedArray(c, s.where("comps", "comp_cat", String.valueOf(c.json.optInt("comp_cat"))));
			}
		});

		// The shops of one partner company.
		s.route("/club/othercomp_info", new StubServer.Route() {
			public JSONObject handle(StubServer.Call c) throws Exception {
				String id = c.json.optString("comp_id");
				if (s.find("comps", "comp_id", id) == null) {
					throw new StubServer.Fail(101, "没有该商家");
				}
				return StubServer.ok(s.where("comp_shops", "comp_id", id));
			}
		});

		// --- the user's cars ---

		// The signed-in user's cars (car_id, family_name) and the details of the asked one (the
		// first for 0); car_info is {} when the user has none.
		s.route("/user/my_carinfo", new StubServer.Route() {
			public JSONObject handle(StubServer.Call c) throws Exception {
				String uid = s.uid(c);
				JSONArray cars = s.where("my_cars", "user_id", uid);
				JSONArray list = new JSONArray();
				JSONObject info = new JSONObject();
				for (int i = 0; i < cars.length(); i++) {
					JSONObject car = myCar(s, cars.getJSONObject(i));
					list.put(new JSONObject().put("car_id", car.getInt("car_id")).put("family_name", car.optString("family_name")));
					if (i == 0 || car.getInt("car_id") == c.json.optInt("car_id")) {
						info = car;
					}
				}
				return StubServer.ok(new JSONObject().put("car_list", list).put("car_info", info));
			}
		});

		// Saves a car of the signed-in user: car_id 0 adds one. car_family must be a stored family.
		s.route("/user/update_carinfo1", new StubServer.Route() {
			public JSONObject handle(StubServer.Call c) throws Exception {
				String uid = s.uid(c);
				if (s.find("families", "family_id", c.json.optString("car_family")) == null) {
					throw new StubServer.Fail(102, "请选择车系列");
				}
				JSONObject car;
				if (c.json.optInt("car_id") == 0) {
					car = new JSONObject().put("car_id", Integer.parseInt(s.newId())).put("user_id", uid);
					s.table("my_cars").put(car);
				} else {
					car = ownCar(s, uid, c.json.optInt("car_id"));
				}
				String[] keys = {"car_family", "car_info", "car_color", "car_displace", "car_distype", "car_gearbox",
						"car_address", "car_number", "car_framenum", "car_opentime"};
				for (String key : keys) {
					car.put(key, c.json.optString(key));
				}
				car.put("car_mileage", c.json.optDouble("car_mileage", 0)).put("car_my_mileage", c.json.optDouble("car_my_mileage", 0));
				return StubServer.ok(null);
			}
		});

		// Saves a car's inspection, insurance and maintenance dates.
		s.route("/user/update_carinfo2", new StubServer.Route() {
			public JSONObject handle(StubServer.Call c) throws Exception {
				JSONObject car = ownCar(s, s.uid(c), c.json.optInt("car_id"));
				for (String key : new String[] {"car_MOT", "car_instime1", "car_instime2", "car_maintain"}) {
					car.put(key, c.json.optString(key));
				}
				return StubServer.ok(null);
			}
		});

		s.route("/user/delete_carinfo", new StubServer.Route() {
			public JSONObject handle(StubServer.Call c) throws Exception {
				JSONObject car = ownCar(s, s.uid(c), c.json.optInt("car_id"));
				JSONArray cars = s.table("my_cars");
				for (int i = 0; i < cars.length(); i++) {
					if (cars.get(i) == car) {
						cars.remove(i);
						break;
					}
				}
				return StubServer.ok(null);
			}
		});

		// --- accident photos ---

		// Every accident photo, newest first, with its poster's nickname and phone, paged.
		s.route("/trouble/photo_list", new StubServer.Route() {
			public JSONObject handle(StubServer.Call c) throws Exception {
				JSONArray rows = s.table("acc_photos");
				JSONArray out = new JSONArray();
				for (int i = rows.length() - 1; i >= 0; i--) {
					JSONObject p = rows.getJSONObject(i);
					JSONObject user = s.find("users", "id", p.optString("user_id"));
					out.put(new JSONObject().put("photo_id", p.getString("photo_id"))
							.put("nickname", user == null ? "" : user.optString("nickname"))
							.put("phonenum", user == null ? "" : user.optString("mobile_phone"))
							.put("photo_img", photo(p.getString("url"))));
				}
				return pagedArray(c, out);
			}
		});

		// The signed-in user's accident photo (any one file part); data is its served URL.
		s.route("/trouble/photo_upload", new StubServer.Route() {
			public JSONObject handle(StubServer.Call c) throws Exception {
				String uid = s.uid(c);
				if (c.files.isEmpty()) {
					throw new StubServer.Fail(102, "请选择照片");
				}
				String url = c.files.values().iterator().next();
				s.table("acc_photos").put(new JSONObject().put("photo_id", s.newId()).put("user_id", uid).put("url", url));
				return StubServer.ok(url);
			}
		});

		// --- new cars ---

		s.route("/car/brand_list", new StubServer.Route() {
			public JSONObject handle(StubServer.Call c) throws Exception {
				return StubServer.ok(s.table("brands"));
			}
		});

		// The dealers offering the asked car, or any car of the family when carinfo_id is "",
		// with that offer's id and price (the lowest of the family's offers there).
		s.route("/car/agency_list", new StubServer.Route() {
			public JSONObject handle(StubServer.Call c) throws Exception {
				String carinfo = c.json.optString("carinfo_id");
				JSONArray agencies = s.table("agencies");
				JSONArray out = new JSONArray();
				for (int i = 0; i < agencies.length(); i++) {
					JSONObject a = agencies.getJSONObject(i);
					JSONObject best = null;
					JSONArray offers = offers(s, c.json.optString("family_id"), a.getString("agency_id"));
					for (int j = 0; j < offers.length(); j++) {
						JSONObject o = offers.getJSONObject(j);
						if ((carinfo.isEmpty() || carinfo.equals(o.getString("carinfo_id")))
								&& (best == null || o.getDouble("newcar_price") < best.getDouble("newcar_price"))) {
							best = o;
						}
					}
					if (best != null) {
						out.put(new JSONObject(a.toString()).put("newcar_id", best.getString("newcar_id"))
								.put("newcar_price", best.getString("newcar_price")));
					}
				}
				return StubServer.ok(out);
			}
		});

		// The family's write-ups, with the first one's HTML.
		s.route("/car/detail_list", new StubServer.Route() {
			public JSONObject handle(StubServer.Call c) throws Exception {
				JSONArray rows = s.where("details", "family_id", c.json.optString("family_id"));
				JSONArray list = new JSONArray();
				for (int i = 0; i < rows.length(); i++) {
					JSONObject d = rows.getJSONObject(i);
					list.put(new JSONObject().put("detail_id", d.getString("detail_id")).put("detail_name", d.getString("detail_name")));
				}
				return StubServer.ok(new JSONObject().put("detail_list", list)
						.put("first_detail", rows.length() > 0 ? rows.getJSONObject(0).getString("data") : ""));
			}
		});

		s.route("/car/detail_info", new StubServer.Route() {
			public JSONObject handle(StubServer.Call c) throws Exception {
				JSONObject d = s.find("details", "detail_id", c.json.optString("detail_id"));
				if (d == null) {
					throw new StubServer.Fail(101, "没有该详解");
				}
				return StubServer.ok(d.getString("data"));
			}
		});

		// A car's specifications, one {infoval_value: title, infoval_detail: value} per line.
		s.route("/car/carinfo_detail", new StubServer.Route() {
			public JSONObject handle(StubServer.Call c) throws Exception {
				JSONObject car = s.find("cars", "carinfo_id", c.json.optString("carinfo_id"));
				if (car == null) {
					throw new StubServer.Fail(101, "没有该车型");
				}
				String[][] lines = {{"车型", car.optString("carinfo_name")}, {"厂商指导价", car.optDouble("carinfo_price") + "万"},
						{"排量", car.optString("carinfo_displace") + "L"}, {"排放标准", car.optString("carinfo_distype")},
						{"变速箱", car.optString("gearbox")}, {"级别", car.optString("kind")},
						{"车身结构", car.optString("framework")}, {"燃料", car.optString("fuel")}};
				JSONArray out = new JSONArray();
				for (String[] line : lines) {
					out.put(new JSONObject().put("infoval_value", line[0]).put("infoval_detail", line[1]));
				}
				return StubServer.ok(out);
			}
		});

		// The photo filters of a family: its cars, the colours and the categories (with their
		// photo counts) of its photos, those of carinfo_id only when it is given.
		s.route("/car/photo_main", new StubServer.Route() {
			public JSONObject handle(StubServer.Call c) throws Exception {
				String family = c.json.optString("family_id");
				JSONArray photos = photos(s, family, c.json.optString("carinfo_id"), "", "");
				Set<String> colors = new LinkedHashSet<String>();
				for (int i = 0; i < photos.length(); i++) {
					colors.add(photos.getJSONObject(i).getString("color"));
				}
				JSONArray cats = s.table("photo_cats");
				JSONArray catList = new JSONArray();
				for (int i = 0; i < cats.length(); i++) {
					JSONObject cat = cats.getJSONObject(i);
					catList.put(new JSONObject(cat.toString()).put("photo_cnt",
							photos(s, family, c.json.optString("carinfo_id"), "", cat.getString("cat_id")).length()));
				}
				return StubServer.ok(new JSONObject().put("carinfo_list", s.where("cars", "family_id", family))
						.put("color_list", new JSONArray(colors)).put("cat_list", catList));
			}
		});

		// Every category, in cat_list's order, with its count and first 6 photos for the filters.
		s.route("/car/photo_main2", new StubServer.Route() {
			public JSONObject handle(StubServer.Call c) throws Exception {
				JSONArray cats = s.table("photo_cats");
				JSONArray out = new JSONArray();
				for (int i = 0; i < cats.length(); i++) {
					JSONObject cat = cats.getJSONObject(i);
					JSONArray photos = photos(s, c.json.optString("family_id"), c.json.optString("carinfo_id"),
							c.json.optString("color"), cat.getString("cat_id"));
					JSONArray first = new JSONArray();
					for (int j = 0; j < photos.length() && j < 6; j++) {
						first.put(photo(photos.getJSONObject(j).getString("url")));
					}
					out.put(new JSONObject(cat.toString()).put("photo_cnt", photos.length()).put("photo_img", first));
				}
				return StubServer.ok(out);
			}
		});

		// The photos for the filters, paged.
		s.route("/car/photo_list", new StubServer.Route() {
			public JSONObject handle(StubServer.Call c) throws Exception {
				JSONArray photos = photos(s, c.json.optString("family_id"), c.json.optString("carinfo_id"),
						c.json.optString("color"), c.json.optString("cat_id"));
				JSONArray out = new JSONArray();
				for (int i = 0; i < photos.length(); i++) {
					out.put(photo(photos.getJSONObject(i).getString("url")));
				}
				return StubServer.paged(c, out, "photo_list", null);
			}
		});

		// The asked dealer's offers for the family's cars. Each name starts with its year (2024款 …),
		// so no carinfo_year is sent beside it.
		s.route("/car/carinfo_list", new StubServer.Route() {
			public JSONObject handle(StubServer.Call c) throws Exception {
				JSONArray offers = offers(s, c.json.optString("family_id"), c.json.optString("agency_id"));
				JSONArray out = new JSONArray();
				for (int i = 0; i < offers.length(); i++) {
					JSONObject o = offers.getJSONObject(i);
					String name = s.find("cars", "carinfo_id", o.getString("carinfo_id")).getString("carinfo_name");
					out.put(new JSONObject().put("newcar_id", o.getString("newcar_id")).put("carinfo_name", name));
				}
				return StubServer.ok(out);
			}
		});

		// The signed-in user's question about stored offers (newcar_ids, comma separated); data
		// is the question's id.
		s.route("/car/req_question", new StubServer.Route() {
			public JSONObject handle(StubServer.Call c) throws Exception {
				String uid = s.uid(c);
				String ids = c.json.optString("newcar_ids");
				for (String id : ids.split(",")) {
					if (s.find("newcars", "newcar_id", id.trim()) == null) {
						throw new StubServer.Fail(102, "请选择车型");
					}
				}
				if (c.json.optString("username").isEmpty() || c.json.optString("phonenum").isEmpty()) {
					throw new StubServer.Fail(102, "请填写姓名和电话");
				}
				String id = s.newId();
				s.table("questions").put(new JSONObject().put("question_id", id).put("user_id", uid)
						.put("username", c.json.getString("username")).put("phonenum", c.json.getString("phonenum"))
						.put("newcar_ids", ids).put("state", 0).put("addtime", BaseRoutes.now()));
				return StubServer.ok(Integer.parseInt(id));
			}
		});

		// The families with cars matching every given filter (brand, displacement and price
		// ranges where "0" is open, kind, country, gearbox, framework, fuel), each with those
		// cars, paged by family.
		s.route("/car/search_carinfo", new StubServer.Route() {
			public JSONObject handle(StubServer.Call c) throws Exception {
				JSONObject q = c.json;
				JSONArray families = s.table("families");
				JSONArray out = new JSONArray();
				for (int i = 0; i < families.length(); i++) {
					JSONObject f = families.getJSONObject(i);
					String brand = q.optString("carbrand_id");
					if (!brand.isEmpty() && !"0".equals(brand) && !brand.equals(f.optString("carbrand_id"))) {
						continue;
					}
					JSONArray cars = s.where("cars", "family_id", f.getString("family_id"));
					JSONArray found = new JSONArray();
					for (int j = 0; j < cars.length(); j++) {
						JSONObject car = cars.getJSONObject(j);
						if (inRange(car.optDouble("carinfo_displace", 0), q.optString("displace1"), q.optString("displace2"))
								&& inRange(car.optDouble("carinfo_price", 0), q.optString("price1"), q.optString("price2"))
								&& matches(q, car, "kind") && matches(q, car, "country") && matches(q, car, "gearbox")
								&& matches(q, car, "framework") && matches(q, car, "fuel")) {
							found.put(car);
						}
					}
					if (found.length() > 0) {
						out.put(new JSONObject().put("family_info", BaseRoutes.family(s, f)).put("carinfo_list", found));
					}
				}
				return pagedArray(c, out);
			}
		});
	}

	/** paged(), with data the page itself (the list replies whose data is the array). */
	static JSONObject pagedArray(StubServer.Call c, JSONArray all) throws Exception {
		JSONObject reply = StubServer.paged(c, all, "list", null);
		return reply.put("data", reply.getJSONObject("data").getJSONArray("list"));
	}

	/** The uid of the call's session, or null when it has none that is open. */
	static String uidOrNull(StubServer s, StubServer.Call c) {
		try {
			return s.uid(c);
		} catch (StubServer.Fail f) {
			return null;
		}
	}

	/** A PHOTO of one served image. */
	static JSONObject photo(String url) throws Exception {
		return new JSONObject().put("small", url).put("thumb", url).put("url", url);
	}

	static JSONObject claimed(StubServer s, String uid, JSONObject bonus) throws Exception {
		JSONArray rows = s.where("user_bonuses", "uid", uid);
		for (int i = 0; i < rows.length(); i++) {
			if (bonus.getString("bonus_id").equals(rows.getJSONObject(i).optString("bonus_id"))) {
				return rows.getJSONObject(i);
			}
		}
		return null;
	}

	static JSONObject registration(StubServer s, String uid, String eventId) throws Exception {
		JSONArray rows = s.where("event_regs", "user_id", uid);
		for (int i = 0; i < rows.length(); i++) {
			if (eventId.equals(rows.getJSONObject(i).optString("event_id"))) {
				return rows.getJSONObject(i);
			}
		}
		return null;
	}

	/** A stored car of the user as MY_CAR reads it, with its brand's and family's names. */
	static JSONObject myCar(StubServer s, JSONObject car) throws Exception {
		JSONObject out = new JSONObject(car.toString());
		out.remove("user_id");
		JSONObject family = s.find("families", "family_id", car.optString("car_family"));
		JSONObject brand = family == null ? null : s.find("brands", "carbrand_id", family.optString("carbrand_id"));
		return out.put("family_name", family == null ? "" : family.optString("family_name"))
				.put("brand_name", brand == null ? "" : brand.optString("carbrand_name"));
	}

	/** The stored row of the user's car car_id, or a Fail. */
	static JSONObject ownCar(StubServer s, String uid, int carId) throws Exception {
		JSONArray cars = s.where("my_cars", "user_id", uid);
		for (int i = 0; i < cars.length(); i++) {
			if (cars.getJSONObject(i).optInt("car_id") == carId) {
				return cars.getJSONObject(i);
			}
		}
		throw new StubServer.Fail(101, "没有该车辆");
	}

	/** The dealer's offers for cars of the family. */
	static JSONArray offers(StubServer s, String familyId, String agencyId) throws Exception {
		JSONArray rows = s.where("newcars", "agency_id", agencyId);
		JSONArray out = new JSONArray();
		for (int i = 0; i < rows.length(); i++) {
			JSONObject car = s.find("cars", "carinfo_id", rows.getJSONObject(i).getString("carinfo_id"));
			if (car != null && car.optString("family_id").equals(familyId)) {
				out.put(rows.getJSONObject(i));
			}
		}
		return out;
	}

	/** The family's photos matching each filter that is not "". */
	static JSONArray photos(StubServer s, String familyId, String carinfoId, String color, String catId) throws Exception {
		JSONArray rows = s.where("photos", "family_id", familyId);
		JSONArray out = new JSONArray();
		for (int i = 0; i < rows.length(); i++) {
			JSONObject p = rows.getJSONObject(i);
			if ((carinfoId.isEmpty() || carinfoId.equals(p.optString("carinfo_id")))
					&& (color.isEmpty() || color.equals(p.optString("color")))
					&& (catId.isEmpty() || catId.equals(p.optString("cat_id")))) {
				out.put(p);
			}
		}
		return out;
	}

	/** Whether value lies in [low, high], where a bound of "", "0" or "0.0" is open. */
	static boolean inRange(double value, String low, String high) {
		double lo = low.isEmpty() ? 0 : Double.parseDouble(low);
		double hi = high.isEmpty() ? 0 : Double.parseDouble(high);
		return (lo == 0 || value >= lo) && (hi == 0 || value <= hi);
	}

	/** Whether the car has the asked value of the attribute, or none was asked. */
	static boolean matches(JSONObject q, JSONObject car, String key) {
		return q.optString(key).isEmpty() || q.optString(key).equals(car.optString(key));
	}
}
