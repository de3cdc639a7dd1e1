package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

/** Routes of the server replacement: see StubServer. */
class OrderRoutes {
	static void register(final StubServer s) {
	}
}
