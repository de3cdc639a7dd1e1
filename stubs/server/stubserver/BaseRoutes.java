/*
 * Part of the server replacement (see StubServer.java): the routes of search, car basics,
 * rescue, used-car questions and the shop, computed from the store and the request.
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/** Routes of the server replacement for the search, car basics, rescue and shop: see StubServer. */
class BaseRoutes {
	static void register(final StubServer s) {
		s.route("/other/vvshop_url", new StubServer.Route() {
			public JSONObject handle(StubServer.Call c) throws Exception {
				JSONObject shop = s.db.getJSONObject("vvshop");
				return StubServer.ok(new JSONObject().put("vvshop_1", shop.getString("vvshop_1"))
						.put("vvshop_2", shop.getString("vvshop_2")));
			}
		});

		// Every stored brand.
		s.route("/search/brand_list", new StubServer.Route() {
			public JSONObject handle(StubServer.Call c) throws Exception {
				return StubServer.ok(s.table("brands"));
			}
		});

		// The families of the asked brand; brand "0" (the list's "*" section) gives every family.
		s.route("/car/family_list", new StubServer.Route() {
			public JSONObject handle(StubServer.Call c) throws Exception {
				String brand = c.json.optString("carbrand_id");
				JSONArray all = s.table("families");
				JSONArray out = new JSONArray();
				for (int i = 0; i < all.length(); i++) {
					JSONObject f = all.getJSONObject(i);
					if ("0".equals(brand) || brand.equals(f.optString("carbrand_id"))) {
						out.put(family(s, f));
					}
				}
				return StubServer.ok(out);
			}
		});

		// The asked attribute groups ("kind,country,..."), each as stored.
		s.route("/search/attribute_list", new StubServer.Route() {
			public JSONObject handle(StubServer.Call c) throws Exception {
				JSONObject attrs = s.db.getJSONObject("attributes");
				JSONObject data = new JSONObject();
				for (String name : c.json.optString("attr_name").split(",")) {
					name = name.trim();
					if (attrs.has(name)) {
						data.put(name, attrs.getJSONArray(name));
					}
				}
				return StubServer.ok(data);
			}
		});

		// The family and its cars (only those in production when only_new is 1), paged as asked.
		s.route("/car/family_info", new StubServer.Route() {
			public JSONObject handle(StubServer.Call c) throws Exception {
				String id = c.json.optString("family_id");
				JSONObject f = s.find("families", "family_id", id);
				if (f == null) {
					throw new StubServer.Fail(101, "没有该车系");
				}
				JSONArray cars = s.where("cars", "family_id", id);
				JSONArray shown = new JSONArray();
				for (int i = 0; i < cars.length(); i++) {
					if (c.json.optInt("only_new") != 1 || cars.getJSONObject(i).optInt("in_production") == 1) {
						shown.put(cars.get(i));
					}
				}
				return StubServer.paged(c, shown, "carinfo_list", new JSONObject().put("family_info", family(s, f)));
			}
		});

		// The colors of the asked car, or of every car of the family for car "0" (as the car
		// screen asks) or none.
		s.route("/car/carinfo_color", new StubServer.Route() {
			public JSONObject handle(StubServer.Call c) throws Exception {
				String carinfo = c.json.optString("carinfo_id");
				JSONArray cars = carinfo.isEmpty() || "0".equals(carinfo)
						? s.where("cars", "family_id", c.json.optString("family_id"))
						: s.where("cars", "carinfo_id", carinfo);
				Set<String> colors = new LinkedHashSet<String>();
				for (int i = 0; i < cars.length(); i++) {
					JSONArray own = cars.getJSONObject(i).optJSONArray("colors");
					for (int j = 0; own != null && j < own.length(); j++) {
						colors.add(own.getString(j));
					}
				}
				return StubServer.ok(new JSONObject().put("color_list", new JSONArray(colors)));
			}
		});

		s.route("/trouble/insurance_phone", new StubServer.Route() {
			public JSONObject handle(StubServer.Call c) throws Exception {
				return StubServer.ok(s.db.getJSONObject("phones").getString("insurance_phone"));
			}
		});

		s.route("/trouble/rescue_phone", new StubServer.Route() {
			public JSONObject handle(StubServer.Call c) throws Exception {
				return StubServer.ok(s.db.getJSONObject("phones").getString("rescue_phone"));
			}
		});

		// Stores the signed-in user's rescue request as a rescue order (ORDER_RESCUE keys).
		s.route("/trouble/req_rescue", new StubServer.Route() {
			public JSONObject handle(StubServer.Call c) throws Exception {
				String uid = s.uid(c);
				JSONObject j = c.json;
				if (j.optString("phonenum").isEmpty() || j.optString("address").isEmpty()) {
					throw new StubServer.Fail(102, "请填写电话和位置");
				}
				s.table("rescues").put(new JSONObject().put("req_id", s.newId()).put("uid", uid)
						.put("username", j.optString("username")).put("phone", j.optString("phonenum"))
						.put("state", 0).put("addtime", now()).put("req_type", "rescue")
						.put("req_address", j.optString("address"))
						.put("req_posX", j.optDouble("currposX", 0)).put("req_posY", j.optDouble("currposY", 0)));
				return StubServer.ok(null);
			}
		});

		// Stores the signed-in user's used-car question (buy "1", sell "2", exchange "3") with the
		// served URLs of its photos photo_img0, photo_img1, ... in order.
		s.route("/oldcar/req_question", new StubServer.Route() {
			public JSONObject handle(StubServer.Call c) throws Exception {
				String uid = s.uid(c);
				JSONObject row = new JSONObject(c.json.toString());
				if (!row.optString("req_type").matches("[123]")) {
					throw new StubServer.Fail(103, "请求类型错误");
				}
				row.remove("session");
				row.remove("img_paths");
				JSONArray photos = new JSONArray();
				for (int i = 0; c.files.containsKey("photo_img" + i); i++) {
					photos.put(c.files.get("photo_img" + i));
				}
				row.put("req_id", s.newId()).put("uid", uid).put("state", 0).put("addtime", now())
						.put("phone", row.optString("phonenum")).put("photos", photos);
				s.table("oldcar_questions").put(row);
				return StubServer.ok(null);
			}
		});
	}

	/** A family row as the app reads it: detail_cnt counts its stored cars. */
	static JSONObject family(StubServer s, JSONObject f) throws Exception {
		return new JSONObject(f.toString()).put("detail_cnt", s.where("cars", "family_id", f.getString("family_id")).length());
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}
}
