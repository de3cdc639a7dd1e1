package stubserver;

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
	}
}
