/*
 * Part of the server replacement (see StubServer.java): the routes of used cars, managers,
 * drivers, maintenance, coupons and orders, computed from the store and the request.
 */
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Routes of the server replacement for used cars, managers, agencies, taxis, maintenance, coupons
 * and the user's orders. Tables: "managers" {user_id (a "users" row), manager_type, agency_id},
 * "companies" (COMPANY_INFO rows by agency_id), "oldcars" {oldcar_id, carinfo_id (a "cars" row),
 * sale_state, the OLDCAR_INFO keys}, "oldcar_collects" {uid, oldcar_id}, "caradmins" {region, the
 * CARADMIN keys}, "tax_companies" {company_id, comp_code, comp_pw}, "tax_codes" {code,
 * company_id}, "tax_orders", "maintain_prices" {baseprice by service_type, first_price by
 * req_type}, "maintain_services" {service_type, carinfo_id ("" for every car), cat_name, the
 * MAINTAIN keys}, "user_bonuses" {uid, bonus_id (a "bonuses" row), bonus_type, req_id of the
 * order holding it}, "maintain_orders". The order lists also read and cancel the rows other
 * routes store in "oldcar_questions", "questions" (new cars) and "rescues" (see ORDER_TABLES).
 * See StubServer.
 */
class OrderRoutes {
	static final String[] MAINTAIN_TYPES = {"", "常规保养", "内饰清洗", "4S店预约", "上门保养维修", "上门取送", "道路救援"};
	static final String[] OLDCAR_TYPES = {"", "我要买车", "我要卖车", "我要置换"};
	/** req_maintain of a rescue (req_type 6) is the kind of help, not service ids. */
	static final String[] RESCUE_KINDS = {"上门搭电", "上门换胎", "上门拖车"};
	/** Per ORDER.order_type: the table of those orders, its id key and its user key. */
	static final String[][] ORDER_TABLES = {
			{"maintain", "maintain_orders", "req_id", "uid"}, {"tax", "tax_orders", "req_id", "uid"},
			{"oldcar", "oldcar_questions", "req_id", "uid"}, {"newcar", "questions", "question_id", "user_id"},
			{"rescue", "rescues", "req_id", "uid"}};

	static void register(final StubServer s) {
		// Managers of a type, of one agency or of all ("0").
		s.route("/search/manager_list", new StubServer.Route() {
			public JSONObject handle(StubServer.Call c) throws Exception {
				String agency = c.json.optString("agency_id");
				JSONArray rows = s.where("managers", "manager_type", c.json.optString("manager_type"));
				JSONArray out = new JSONArray();
				for (int i = 0; i < rows.length(); i++) {
					JSONObject m = rows.getJSONObject(i);
					if (any(agency, m.optString("agency_id"))) {
						JSONObject user = s.find("users", "id", m.getString("user_id"));
						JSONObject ag = s.find("agencies", "agency_id", m.optString("agency_id"));
						String img = user.optString("user_img");
						out.put(new JSONObject().put("user_id", m.getString("user_id"))
								.put("phonenum", user.optString("mobile_phone")).put("nickname", user.optString("nickname"))
								.put("agency_name", ag == null ? "" : ag.optString("agency_name"))
								.put("user_img", new JSONObject().put("thumb", img).put("url", img)));
					}
				}
				return pagedArray(c, out);
			}
		});

		s.route("/oldcar/company_info", new StubServer.Route() {
			public JSONObject handle(StubServer.Call c) throws Exception {
				JSONObject company = s.find("companies", "agency_id", c.json.optString("agency_id"));
				if (company == null) {
					throw new StubServer.Fail(301, "没有该公司");
				}
				return StubServer.ok(company);
			}
		});

		// Used cars of the asked sale_state (0 all) that pass the search's brand, family,
		// gearbox, displacement and price bounds ("0" or "" for none).
		s.route("/oldcar/oldcar_list", new StubServer.Route() {
			public JSONObject handle(StubServer.Call c) throws Exception {
				JSONObject q = c.json;
				JSONArray all = s.table("oldcars");
				JSONArray out = new JSONArray();
				for (int i = 0; i < all.length(); i++) {
					JSONObject o = all.getJSONObject(i);
					JSONObject car = s.find("cars", "carinfo_id", o.getString("carinfo_id"));
					JSONObject family = s.find("families", "family_id", car.getString("family_id"));
					if ((q.optInt("sale_state") == 0 || q.optInt("sale_state") == o.optInt("sale_state"))
							&& any(q.optString("carbrand_id"), family.getString("carbrand_id"))
							&& any(q.optString("family_id"), family.getString("family_id"))
							&& (q.optString("gearbox").isEmpty() || q.optString("gearbox").equals(car.optString("gearbox")))
							&& within(car.optDouble("carinfo_displace", 0), q.optString("displace1"), q.optString("displace2"))
							&& within(o.optDouble("oldcar_price", 0), q.optString("price1"), q.optString("price2"))) {
						out.put(oldcar(s, o));
					}
				}
				return pagedArray(c, out);
			}
		});

		// One used car; collected tells whether the signed-in user (if any) marked it.
		s.route("/oldcar/oldcar_info", new StubServer.Route() {
			public JSONObject handle(StubServer.Call c) throws Exception {
				JSONObject o = s.find("oldcars", "oldcar_id", c.json.optString("oldcar_id"));
				if (o == null) {
					throw new StubServer.Fail(302, "没有该二手车");
				}
				String uid = null;
				try {
					uid = s.uid(c);
				} catch (StubServer.Fail f) {
				}
				JSONObject car = s.find("cars", "carinfo_id", o.getString("carinfo_id"));
				JSONObject family = s.find("families", "family_id", car.getString("family_id"));
				JSONObject info = new JSONObject(o.toString()).put("price", o.optString("oldcar_price"))
						.put("carbrand", s.find("brands", "carbrand_id", family.getString("carbrand_id")).optString("carbrand_name"))
						.put("factory", family.optString("family_factory")).put("family", family.optString("family_name"))
						.put("displace", car.optString("carinfo_displace")).put("distype", car.optString("carinfo_distype"))
						.put("gearbox", car.optString("gearbox"));
				JSONArray collects = s.where("oldcar_collects", "oldcar_id", o.getString("oldcar_id"));
				info.put("collectcnt", collects.length()).put("collected", 0);
				for (int i = 0; i < collects.length(); i++) {
					if (collects.getJSONObject(i).getString("uid").equals(uid)) {
						info.put("collected", 1);
					}
				}
				// Up to two other cars as the related ones.
				JSONArray links = new JSONArray();
				JSONArray all = s.table("oldcars");
				for (int i = 0; i < all.length() && links.length() < 2; i++) {
					if (all.getJSONObject(i) != o) {
						links.put(oldcar(s, all.getJSONObject(i)));
					}
				}
				return StubServer.ok(info.put("link_oldcars", links));
			}
		});

		s.route("/oldcar/req_collect", new StubServer.Route() {
			public JSONObject handle(StubServer.Call c) throws Exception {
				String uid = s.uid(c);
				String id = c.json.optString("oldcar_id");
				if (s.find("oldcars", "oldcar_id", id) == null) {
					throw new StubServer.Fail(302, "没有该二手车");
				}
				if (collect(s, uid, id) >= 0) {
					throw new StubServer.Fail(303, "已经关注过了");
				}
				s.table("oldcar_collects").put(new JSONObject().put("uid", uid).put("oldcar_id", id));
				return StubServer.ok(null);
			}
		});

		s.route("/oldcar/collect_del", new StubServer.Route() {
			public JSONObject handle(StubServer.Call c) throws Exception {
				int i = collect(s, s.uid(c), c.json.optString("targetId"));
				if (i < 0) {
					throw new StubServer.Fail(304, "没有关注该车");
				}
				s.table("oldcar_collects").remove(i);
				return StubServer.ok(null);
			}
		});

		s.route("/oldcar/collect_list", new StubServer.Route() {
			public JSONObject handle(StubServer.Call c) throws Exception {
				JSONArray collects = s.where("oldcar_collects", "uid", s.uid(c));
				JSONArray out = new JSONArray();
				for (int i = 0; i < collects.length(); i++) {
					out.put(oldcar(s, s.find("oldcars", "oldcar_id", collects.getJSONObject(i).getString("oldcar_id"))));
				}
				return pagedArray(c, out);
			}
		});

		s.route("/oldcar/caradmin_list", new StubServer.Route() {
			public JSONObject handle(StubServer.Call c) throws Exception {
				return StubServer.ok(s.where("caradmins", "region", c.json.optString("region")));
			}
		});

		// Agencies of a type (0 any), nearest to currposX/currposY first.
		s.route("/search/agency_list", new StubServer.Route() {
			public JSONObject handle(StubServer.Call c) throws Exception {
				return pagedArray(c, agencies(s, c));
			}
		});

		// The same agencies grouped by the brand of the cars they sell (newcars), in brand order.
		s.route("/search/agency_list2", new StubServer.Route() {
			public JSONObject handle(StubServer.Call c) throws Exception {
				JSONArray near = agencies(s, c);
				JSONArray brands = s.table("brands");
				JSONArray out = new JSONArray();
				for (int b = 0; b < brands.length(); b++) {
					JSONObject brand = brands.getJSONObject(b);
					JSONArray list = new JSONArray();
					for (int i = 0; i < near.length(); i++) {
						if (sellsBrand(s, near.getJSONObject(i).getString("agency_id"), brand.getString("carbrand_id"))) {
							list.put(near.get(i));
						}
					}
					if (list.length() > 0) {
						out.put(new JSONObject().put("carbrand_id", brand.getString("carbrand_id"))
								.put("carbrand_name", brand.optString("carbrand_name"))
								.put("carbrand_img", brand.optJSONObject("carbrand_img")).put("agency_list", list));
					}
				}
				return pagedArray(c, out);
			}
		});

		// A company's code and password, or an invitation code it handed out: data is its id.
		s.route("/tax/verify_company", new StubServer.Route() {
			public JSONObject handle(StubServer.Call c) throws Exception {
				String code = c.json.optString("comp_code");
				if (!code.isEmpty()) {
					JSONObject company = s.find("tax_companies", "comp_code", code);
					if (company == null || !company.optString("comp_pw").equals(c.json.optString("comp_pw"))) {
						throw new StubServer.Fail(311, "公司编码或密码错误");
					}
					return StubServer.ok(company.getString("company_id"));
				}
				JSONObject invite = s.find("tax_codes", "code", c.json.optString("req_code"));
				if (invite == null) {
					throw new StubServer.Fail(312, "邀请码无效");
				}
				return StubServer.ok(invite.getString("company_id"));
			}
		});

		s.route("/tax/req_code", new StubServer.Route() {
			public JSONObject handle(StubServer.Call c) throws Exception {
				String company = c.json.optString("company_id");
				if (s.find("tax_companies", "company_id", company) == null) {
					throw new StubServer.Fail(313, "没有该公司");
				}
				String code = "66" + s.newId();
				s.table("tax_codes").put(new JSONObject().put("code", code).put("company_id", company));
				return StubServer.ok(code);
			}
		});

		// A taxi order of the signed-in user, waiting (state 0) for a driver.
		s.route("/tax/req_order", new StubServer.Route() {
			public JSONObject handle(StubServer.Call c) throws Exception {
				String uid = s.uid(c);
				JSONObject j = c.json;
				if (s.find("tax_companies", "company_id", j.optString("company_id")) == null) {
					throw new StubServer.Fail(313, "没有该公司");
				}
				if (!j.optString("req_code").isEmpty() && s.find("tax_codes", "code", j.optString("req_code")) == null) {
					throw new StubServer.Fail(312, "邀请码无效");
				}
				JSONObject row = new JSONObject(j.toString());
				row.remove("session");
				String id = s.newId();
				row.put("req_id", id).put("uid", uid).put("state", 0).put("addtime", BaseRoutes.now())
						.put("start_address", j.optString("start_addr")).put("end_address", j.optString("end_addr"))
						.put("manager", "").put("mngr_phone", "").put("allprice", 0).put("comments", new JSONArray());
				s.table("tax_orders").put(row);
				return StubServer.ok(id);
			}
		});

		// order_type 0: the taxi orders under way; 1: those finished or cancelled.
		s.route("/tax/order_list", new StubServer.Route() {
			public JSONObject handle(StubServer.Call c) throws Exception {
				JSONArray rows = s.where("tax_orders", "uid", s.uid(c));
				JSONArray out = new JSONArray();
				for (int i = rows.length() - 1; i >= 0; i--) {
					JSONObject t = rows.getJSONObject(i);
					if (done("tax", t.optInt("state")) == (c.json.optInt("order_type") == 1)) {
						out.put(new JSONObject().put("reqtax_id", t.getString("req_id")).put("reqtax_state", t.optInt("state"))
								.put("phone", t.optString("phone")).put("reqtime", t.optString("reqtime"))
								.put("start_address", t.optString("start_address")).put("start_posX", t.optDouble("start_posX", 0))
								.put("start_posY", t.optDouble("start_posY", 0)).put("end_address", t.optString("end_address"))
								.put("end_posX", t.optDouble("end_posX", 0)).put("end_posY", t.optDouble("end_posY", 0)));
					}
				}
				return pagedArray(c, out);
			}
		});

		s.route("/tax/cancel_order", new StubServer.Route() {
			public JSONObject handle(StubServer.Call c) throws Exception {
				cancel(own(s, "tax", c.json.optString("reqtax_id"), s.uid(c)), "tax");
				return StubServer.ok(null);
			}
		});

		s.route("/tax/order_detail", new StubServer.Route() {
			public JSONObject handle(StubServer.Call c) throws Exception {
				JSONObject t = own(s, "tax", c.json.optString("reqtax_id"), s.uid(c));
				JSONObject info = new JSONObject(t.toString()).put("name", t.optString("username"))
						.put("start", t.optString("start_address")).put("end", t.optString("end_address"))
						.put("mileage", t.optDouble("mileage", 0));
				info.remove("comments");
				return StubServer.ok(new JSONObject().put("order_info", info).put("comments_list", t.getJSONArray("comments")));
			}
		});

		// The passenger's comment (type 0), once the trip has started (state 4) or ended (5).
		s.route("/tax/comment", new StubServer.Route() {
			public JSONObject handle(StubServer.Call c) throws Exception {
				JSONObject t = own(s, "tax", c.json.optString("reqtax_id"), s.uid(c));
				if (t.optInt("state") < 4) {
					throw new StubServer.Fail(321, "行程还未开始，不能评价");
				}
				t.getJSONArray("comments").put(new JSONObject().put("rank", c.json.optInt("rank"))
						.put("contents", c.json.optString("comment")).put("type", 0).put("addtime", BaseRoutes.now()));
				return StubServer.ok(null);
			}
		});

		s.route("/maintain/get_firstprice", new StubServer.Route() {
			public JSONObject handle(StubServer.Call c) throws Exception {
				return StubServer.ok(prices(s, "first_price", c.json.optInt("order_type")));
			}
		});

		s.route("/maintain/service_list", new StubServer.Route() {
			public JSONObject handle(StubServer.Call c) throws Exception {
				return StubServer.ok(services(s, c.json.optInt("service_type"), ""));
			}
		});

		// As service_list, plus the services of the asked car model.
		s.route("/maintain/service_list2", new StubServer.Route() {
			public JSONObject handle(StubServer.Call c) throws Exception {
				return StubServer.ok(services(s, c.json.optInt("service_type"), c.json.optString("carinfo_id")));
			}
		});

		// A maintenance order of the signed-in user: the services' prices (types 1 to 3), plus the
		// door-service fee when an address is given; a first order of type 1 or 2 pays the first price,
		// otherwise the coupon is taken off. The coupon is held by the order from then on.
		s.route("/maintain/request", new StubServer.Route() {
			public JSONObject handle(StubServer.Call c) throws Exception {
				String uid = s.uid(c);
				JSONObject j = c.json;
				int type = j.optInt("req_type");
				if (type < 1 || type > 6) {
					throw new StubServer.Fail(331, "请求类型错误");
				}
				if (j.optString("phonenum").isEmpty() || s.find("agencies", "agency_id", j.optString("agency_id")) == null) {
					throw new StubServer.Fail(332, "请填写电话并选择服务商");
				}
				double price = 0;
				for (String id : j.optString("req_maintain").split(",")) {
					if (type <= 3 && !id.isEmpty()) {
						price += service(s, id).getDouble("maintain_price");
					}
				}
				if (type <= 2 && !j.optString("address").isEmpty()) {
					price += prices(s, "baseprice", type - 1);
				}
				String id = s.newId();
				JSONObject row = new JSONObject(j.toString());
				row.remove("session");
				row.put("req_id", id).put("uid", uid).put("phone", j.optString("phonenum")).put("state", 0)
						.put("addtime", BaseRoutes.now()).put("req_price", price).put("pay_price", price).put("bonus", "")
						.put("req_paystate", j.optInt("is_afterpay") == 1 ? 1 : 0).put("first", 0)
						.put("user_mark1", -1).put("user_mark2", -1).put("user_mark3", -1).put("user_comment", "");
				JSONObject user = s.find("users", "id", uid);
				if (type <= 2 && user.optInt("is_first" + type) == 1 && prices(s, "first_price", type) > 0) {
					user.put("is_first" + type, 0);
					row.put("first", 1).put("pay_price", prices(s, "first_price", type));
				} else if (!j.optString("bonus").isEmpty()) {
					takeBonus(s, row, j.optString("bonus"));
				}
				s.table("maintain_orders").put(row);
				return StubServer.ok(payReply(row, j.optInt("paytype"), j.optInt("is_afterpay")));
			}
		});

		// Pays an unpaid order later, taking the given coupon ("" keeps what it has); as the app
		// offers it, a cancelled order (state 3) can't be paid, a finished one (2) can.
		s.route("/maintain/request_afterpay", new StubServer.Route() {
			public JSONObject handle(StubServer.Call c) throws Exception {
				JSONObject row = own(s, "maintain", c.json.optString("req_id"), s.uid(c));
				if (row.optInt("req_paystate") == 2 || row.optInt("state") >= 3) {
					throw new StubServer.Fail(333, "该订单不能支付");
				}
				String bonus = c.json.optString("bonus");
				if (!bonus.isEmpty() && !bonus.equals(row.optString("bonus"))) {
					takeBonus(s, row, bonus);
				}
				return StubServer.ok(payReply(row, c.json.optInt("paytype"), 0));
			}
		});

		// Drops an unpaid order (its payment failed): its coupon and first-order right come back.
		s.route("/maintain/delete_request", new StubServer.Route() {
			public JSONObject handle(StubServer.Call c) throws Exception {
				String uid = s.uid(c);
				JSONObject row = own(s, "maintain", c.json.optString("req_id"), uid);
				if (row.optInt("req_paystate") == 2) {
					throw new StubServer.Fail(334, "该订单已支付，不能删除");
				}
				releaseBonus(s, row);
				JSONObject user = s.find("users", "id", uid);
				if (row.optInt("first") == 1) {
					user.put("is_first" + row.getInt("req_type"), 1);
				}
				JSONArray orders = s.table("maintain_orders");
				for (int i = 0; i < orders.length(); i++) {
					if (orders.getJSONObject(i) == row) {
						orders.remove(i);
						break;
					}
				}
				return StubServer.ok(new JSONObject().put("is_first1", user.optInt("is_first1"))
						.put("is_first2", user.optInt("is_first2")));
			}
		});

		// Gives the order's coupon back (a later payment failed), so it is offered again.
		s.route("/maintain/restore_bonus", new StubServer.Route() {
			public JSONObject handle(StubServer.Call c) throws Exception {
				releaseBonus(s, own(s, "maintain", c.json.optString("req_id"), s.uid(c)));
				return StubServer.ok(null);
			}
		});

		// The user's coupons that no order holds, of the asked type (0 any) or good for any type.
		s.route("/user/my_bonus", new StubServer.Route() {
			public JSONObject handle(StubServer.Call c) throws Exception {
				JSONArray mine = s.where("user_bonuses", "uid", s.uid(c));
				int type = c.json.optInt("bonus_type");
				JSONArray out = new JSONArray();
				for (int i = 0; i < mine.length(); i++) {
					JSONObject b = mine.getJSONObject(i);
					if (!b.has("req_id") && (type == 0 || b.optInt("bonus_type") == 0 || b.optInt("bonus_type") == type)) {
						out.put(new JSONObject(s.find("bonuses", "bonus_id", b.getString("bonus_id")).toString()).put("expired", 0));
					}
				}
				return StubServer.paged(c, out, "bonus_list", null);
			}
		});

		// order_kind 0: every order but rescues; 1: maintenance (not rescue); 2: rescues.
		// order_type 0: those under way; 1: those finished or cancelled. Newest first.
		s.route("/user/order_list", new StubServer.Route() {
			public JSONObject handle(StubServer.Call c) throws Exception {
				String uid = s.uid(c);
				int kind = c.json.optInt("order_kind");
				ArrayList<JSONObject> list = new ArrayList<JSONObject>();
				for (String[] t : ORDER_TABLES) {
					JSONArray rows = s.where(t[1], t[3], uid);
					for (int i = 0; i < rows.length(); i++) {
						JSONObject row = rows.getJSONObject(i);
						boolean rescue = "rescue".equals(t[0]) || row.optInt("req_type") == 6;
						boolean shown = kind == 2 ? rescue : !rescue && (kind == 0 || "maintain".equals(t[0]));
						if (shown && done(t[0], row.optInt("state")) == (c.json.optInt("order_type") == 1)) {
							list.add(order(s, t, row));
						}
					}
				}
				Collections.sort(list, new Comparator<JSONObject>() {
					public int compare(JSONObject a, JSONObject b) {
						return b.optString("addtime").compareTo(a.optString("addtime"));
					}
				});
				return pagedArray(c, new JSONArray(list));
			}
		});

		s.route("/user/cancel_order", new StubServer.Route() {
			public JSONObject handle(StubServer.Call c) throws Exception {
				String type = c.json.optString("order_type");
				cancel(own(s, type, c.json.optString("req_id"), s.uid(c)), type);
				return StubServer.ok(null);
			}
		});

		s.route("/admin/order_maintain", new StubServer.Route() {
			public JSONObject handle(StubServer.Call c) throws Exception {
				JSONObject row = byId(s, "maintain", c.json.optString("req_id"));
				JSONObject out = new JSONObject(row.toString()).put("req_type", MAINTAIN_TYPES[row.getInt("req_type")])
						.put("agency_name", s.find("agencies", "agency_id", row.getString("agency_id")).optString("agency_name"))
						.put("req_carnum", row.optString("carnum")).put("req_address", row.optString("address"))
						.put("req_comment", row.optString("comment")).put("req_family", "");
				JSONObject car = s.find("cars", "carinfo_id", row.optString("carinfo_id"));
				if (car != null) {
					out.put("req_family", s.find("families", "family_id", car.getString("family_id")).optString("family_name")
							+ " " + car.optString("carinfo_name"));
				}
				String names = "";
				for (String id : row.optString("req_maintain").split(",")) {
					if (row.getInt("req_type") == 6 && id.matches("[012]")) {
						names = RESCUE_KINDS[Integer.parseInt(id)];
					} else if (row.getInt("req_type") <= 3 && !id.isEmpty()) {
						names += (names.isEmpty() ? "" : ",") + service(s, id).optString("maintain_name");
					}
				}
				out.put("req_maintain", names).put("bonus_name", "").put("bonus_price", 0).put("bonus_sale", 0);
				JSONObject bonus = s.find("bonuses", "bonus_id", row.optString("bonus"));
				if (bonus != null) {
					out.put("bonus_name", bonus.optString("bonus_name")).put("bonus_price", bonus.optDouble("bonus_amount", 0))
							.put("bonus_sale", bonus.optDouble("bonus_sale", 0));
				}
				return StubServer.ok(out);
			}
		});

		// A used-car question: what it asks to buy (the car it names) and what it offers to sell.
		s.route("/admin/order_oldcar", new StubServer.Route() {
			public JSONObject handle(StubServer.Call c) throws Exception {
				JSONObject q = byId(s, "oldcar", c.json.optString("req_id"));
				JSONObject buy = new JSONObject().put("carname", "");
				JSONObject o = s.find("oldcars", "oldcar_id", q.optString("oldcar_id"));
				if (o != null && !"2".equals(q.optString("req_type"))) {
					JSONObject info = oldcar(s, o);
					buy = new JSONObject(o.toString()).put("carname", info.getString("carbrand_name") + " "
							+ info.getString("family_name") + " " + o.optString("oldcar_name")).put("price", o.optString("oldcar_price"))
							.put("mileage", o.optString("mileage") + "万公里");
					JSONObject car = s.find("cars", "carinfo_id", o.getString("carinfo_id"));
					buy.put("displace", car.optString("carinfo_displace")).put("gearbox", car.optString("gearbox"));
				}
				JSONObject sell = new JSONObject().put("carname", "");
				if (!"1".equals(q.optString("req_type"))) {
					sell = new JSONObject(q.toString()).put("carname", q.optString("oldcar_brand") + " " + q.optString("oldcar_carinfo"));
				}
				return StubServer.ok(new JSONObject().put("req_id", q.getString("req_id"))
						.put("username", q.optString("username")).put("phone", q.optString("phone"))
						.put("state", q.optInt("state")).put("addtime", q.optString("addtime"))
						.put("buycar", buy).put("sellcar", sell));
			}
		});

		// A new-car question: the first car it asks about (newcar_ids, ids of "newcars" rows).
		s.route("/admin/order_newcar", new StubServer.Route() {
			public JSONObject handle(StubServer.Call c) throws Exception {
				JSONObject q = byId(s, "newcar", c.json.optString("req_id"));
				JSONObject out = new JSONObject().put("req_id", q.getString("question_id")).put("username", q.optString("username"))
						.put("phone", q.optString("phonenum")).put("state", q.optInt("state")).put("addtime", q.optString("addtime"))
						.put("carbrand", "").put("family", "").put("carinfo", "").put("price", 0);
				JSONObject newcar = s.find("newcars", "newcar_id", q.optString("newcar_ids").split(",")[0]);
				if (newcar != null) {
					JSONObject car = s.find("cars", "carinfo_id", newcar.getString("carinfo_id"));
					JSONObject family = s.find("families", "family_id", car.getString("family_id"));
					out.put("carbrand", s.find("brands", "carbrand_id", family.getString("carbrand_id")).optString("carbrand_name"))
							.put("family", family.optString("family_name")).put("carinfo", car.optString("carinfo_name"))
							.put("price", newcar.optDouble("newcar_price", 0));
				}
				return StubServer.ok(out);
			}
		});

		// The user's rating of a finished maintenance order, once.
		s.route("/user/estimate_order", new StubServer.Route() {
			public JSONObject handle(StubServer.Call c) throws Exception {
				JSONObject row = own(s, "maintain", c.json.optString("req_id"), s.uid(c));
				if (row.optInt("state") != 2) {
					throw new StubServer.Fail(341, "订单还未完成");
				}
				if (row.optInt("user_mark1") >= 0) {
					throw new StubServer.Fail(342, "已经评价过了");
				}
				for (String key : new String[] {"user_mark1", "user_mark2", "user_mark3"}) {
					row.put(key, Math.max(0, Math.min(5, c.json.optInt(key))));
				}
				row.put("user_comment", c.json.optString("user_comment"));
				return StubServer.ok(null);
			}
		});
	}

	/** A list reply whose data is the asked page itself (the …Response classes read it so). */
	static JSONObject pagedArray(StubServer.Call c, JSONArray rows) throws Exception {
		JSONObject reply = StubServer.paged(c, rows, "list", null);
		return reply.put("data", reply.getJSONObject("data").getJSONArray("list"));
	}

	/** A search bound: "" or "0" match anything. */
	static boolean any(String asked, String value) {
		return asked.isEmpty() || "0".equals(asked) || asked.equals(value);
	}

	/** value within [low, high], each bound "0" or "" for none. */
	static boolean within(double value, String low, String high) {
		double lo = low.isEmpty() ? 0 : Double.parseDouble(low);
		double hi = high.isEmpty() ? 0 : Double.parseDouble(high);
		return value >= lo && (hi <= 0 || value <= hi);
	}

	/** An "oldcars" row as OLDCAR, with its brand and family names. */
	static JSONObject oldcar(StubServer s, JSONObject o) throws Exception {
		JSONObject car = s.find("cars", "carinfo_id", o.getString("carinfo_id"));
		JSONObject family = s.find("families", "family_id", car.getString("family_id"));
		return new JSONObject().put("oldcar_id", o.getString("oldcar_id")).put("oldcar_name", o.optString("oldcar_name"))
				.put("carbrand_name", s.find("brands", "carbrand_id", family.getString("carbrand_id")).optString("carbrand_name"))
				.put("family_name", family.optString("family_name")).put("oldcar_price", o.optString("oldcar_price"))
				.put("mileage", o.optDouble("mileage", 0)).put("opentime", o.optString("opentime"))
				.put("oldcar_img", o.optJSONObject("oldcar_img"));
	}

	/** The index of the user's favourite mark on a car in "oldcar_collects", or -1. */
	static int collect(StubServer s, String uid, String oldcarId) {
		JSONArray all = s.table("oldcar_collects");
		for (int i = 0; i < all.length(); i++) {
			JSONObject row = all.optJSONObject(i);
			if (uid.equals(row.optString("uid")) && oldcarId.equals(row.optString("oldcar_id"))) {
				return i;
			}
		}
		return -1;
	}

	/** The agencies of the call's agency_type (0 any), nearest to its currposX/currposY first. */
	static JSONArray agencies(StubServer s, StubServer.Call c) throws Exception {
		final double x = c.json.optDouble("currposX", 0);
		final double y = c.json.optDouble("currposY", 0);
		int type = c.json.optInt("agency_type");
		ArrayList<JSONObject> list = new ArrayList<JSONObject>();
		JSONArray all = s.table("agencies");
		for (int i = 0; i < all.length(); i++) {
			if (type == 0 || all.getJSONObject(i).optInt("agency_type") == type) {
				list.add(all.getJSONObject(i));
			}
		}
		Collections.sort(list, new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				return Double.compare(distance(a, x, y), distance(b, x, y));
			}
		});
		return new JSONArray(list);
	}

	static double distance(JSONObject agency, double x, double y) {
		double dx = agency.optDouble("agency_posX", 0) - x;
		double dy = agency.optDouble("agency_posY", 0) - y;
		return dx * dx + dy * dy;
	}

	/** Whether the agency sells a car (a "newcars" row) of the brand. */
	static boolean sellsBrand(StubServer s, String agencyId, String brandId) {
		JSONArray newcars = s.where("newcars", "agency_id", agencyId);
		for (int i = 0; i < newcars.length(); i++) {
			JSONObject car = s.find("cars", "carinfo_id", newcars.optJSONObject(i).optString("carinfo_id"));
			JSONObject family = car == null ? null : s.find("families", "family_id", car.optString("family_id"));
			if (family != null && brandId.equals(family.optString("carbrand_id"))) {
				return true;
			}
		}
		return false;
	}

	/** A figure of "maintain_prices": key "baseprice" by service_type or "first_price" by req_type. */
	static double prices(StubServer s, String key, int type) throws Exception {
		return s.db.getJSONObject("maintain_prices").getJSONObject(key).optDouble(String.valueOf(type), 0);
	}

	static JSONObject service(StubServer s, String id) throws Exception {
		JSONObject row = s.find("maintain_services", "maintain_id", id);
		if (row == null) {
			throw new StubServer.Fail(335, "服务项目不存在");
		}
		return row;
	}

	/** {baseprice, services: [{cat_name, service_list}]} of a service_type, for every car and carinfo. */
	static JSONObject services(StubServer s, int type, String carinfo) throws Exception {
		JSONArray all = s.where("maintain_services", "service_type", String.valueOf(type));
		JSONArray cats = new JSONArray();
		JSONObject byName = new JSONObject();
		for (int i = 0; i < all.length(); i++) {
			JSONObject row = all.getJSONObject(i);
			if (row.optString("carinfo_id").isEmpty() || row.optString("carinfo_id").equals(carinfo)) {
				String cat = row.getString("cat_name");
				if (!byName.has(cat)) {
					byName.put(cat, new JSONArray());
					cats.put(new JSONObject().put("cat_name", cat).put("service_list", byName.getJSONArray(cat)));
				}
				byName.getJSONArray(cat).put(row);
			}
		}
		return new JSONObject().put("baseprice", prices(s, "baseprice", type)).put("services", cats);
	}

	/**
	 * The order takes a free coupon of that kind from the user, in place of one it held: pay_price
	 * becomes req_price times bonus_sale tenths, or less bonus_amount, never below 0.
	 */
	static void takeBonus(StubServer s, JSONObject order, String bonusId) throws Exception {
		JSONArray mine = s.where("user_bonuses", "uid", order.getString("uid"));
		for (int i = 0; i < mine.length(); i++) {
			JSONObject b = mine.getJSONObject(i);
			int type = b.optInt("bonus_type");
			if (bonusId.equals(b.optString("bonus_id")) && !b.has("req_id") && (type == 0 || type == order.optInt("req_type"))) {
				JSONObject bonus = s.find("bonuses", "bonus_id", bonusId);
				releaseBonus(s, order);
				double price = order.getDouble("req_price");
				double pay = bonus.optDouble("bonus_sale", 0) > 0 ? price * bonus.getDouble("bonus_sale") * 0.1
						: price - bonus.optDouble("bonus_amount", 0);
				b.put("req_id", order.getString("req_id"));
				order.put("bonus", bonusId).put("pay_price", Math.max(0, pay));
				return;
			}
		}
		throw new StubServer.Fail(336, "优惠券不可用");
	}

	/** The order's coupon is free again, and the order pays its full price. */
	static void releaseBonus(StubServer s, JSONObject order) throws Exception {
		JSONArray held = s.where("user_bonuses", "req_id", order.getString("req_id"));
		for (int i = 0; i < held.length(); i++) {
			held.getJSONObject(i).remove("req_id");
		}
		if (!order.optString("bonus").isEmpty()) {
			order.put("bonus", "").put("pay_price", order.getDouble("req_price"));
		}
	}

	/** {req_id, payamount, tn}: a UnionPay transaction number when paytype is 1 and there is something to pay now. */
	static JSONObject payReply(JSONObject order, int paytype, int afterpay) throws Exception {
		double pay = order.getDouble("pay_price");
		String tn = paytype == 1 && afterpay == 0 && pay > 0 ? "tn" + order.getString("req_id") + "00" : "";
		return new JSONObject().put("req_id", order.getString("req_id")).put("payamount", pay).put("tn", tn);
	}

	/** The ORDER_TABLES row of an order_type (maintenance for an unknown one). */
	static String[] store(String orderType) {
		for (String[] t : ORDER_TABLES) {
			if (t[0].equals(orderType)) {
				return t;
			}
		}
		return ORDER_TABLES[0];
	}

	/** Whether a state is final: taxi 1 cancelled or 5 finished; others 2 finished or 3 cancelled. */
	static boolean done(String orderType, int state) {
		return "tax".equals(orderType) ? state == 1 || state == 5 : state >= 2;
	}

	/** Cancels an order still open to it: taxi states 0, 2, 3 (becoming 1), others 0, 1 (becoming 3). */
	static void cancel(JSONObject row, String orderType) throws Exception {
		int state = row.optInt("state");
		boolean tax = "tax".equals(orderType);
		if (tax ? state == 1 || state >= 4 : state >= 2) {
			throw new StubServer.Fail(351, "该订单不能取消");
		}
		row.put("state", tax ? 1 : 3);
	}

	/** An order of an order_type by its id, or a Fail. */
	static JSONObject byId(StubServer s, String orderType, String id) throws Exception {
		JSONObject row = s.find(store(orderType)[1], store(orderType)[2], id);
		if (row == null) {
			throw new StubServer.Fail(350, "没有该订单");
		}
		return row;
	}

	/** The user's own order of an order_type by its id, or a Fail. */
	static JSONObject own(StubServer s, String orderType, String id, String uid) throws Exception {
		JSONObject row = byId(s, orderType, id);
		if (!uid.equals(row.optString(store(orderType)[3]))) {
			throw new StubServer.Fail(350, "没有该订单");
		}
		return row;
	}

	/** A stored order (of ORDER_TABLES row t) as ORDER: type is its label, price what it costs. */
	static JSONObject order(StubServer s, String[] t, JSONObject row) throws Exception {
		String orderType = t[0];
		JSONObject o = new JSONObject().put("req_id", row.getString(t[2])).put("addtime", row.optString("addtime"))
				.put("order_type", orderType).put("state", row.optInt("state")).put("agency_type", "")
				.put("manager", "").put("mngr_phone", "").put("price", 0);
		if ("maintain".equals(orderType)) {
			JSONObject agency = s.find("agencies", "agency_id", row.optString("agency_id"));
			o.put("type", MAINTAIN_TYPES[row.getInt("req_type")]).put("price", row.optDouble("pay_price", 0))
					.put("agency_type", agency.optInt("agency_type") == 2 ? "VV" : "4S")
					.put("manager", agency.optString("agency_name")).put("mngr_phone", agency.optString("agency_phone"));
		} else if ("tax".equals(orderType)) {
			o.put("type", "租车").put("price", row.optDouble("allprice", 0)).put("manager", row.optString("manager"))
					.put("mngr_phone", row.optString("mngr_phone"));
		} else if ("oldcar".equals(orderType)) {
			o.put("type", OLDCAR_TYPES[Integer.parseInt(row.optString("req_type", "1"))]);
		} else {
			o.put("type", "newcar".equals(orderType) ? "新车咨询" : "道路救援");
		}
		return o;
	}
}
