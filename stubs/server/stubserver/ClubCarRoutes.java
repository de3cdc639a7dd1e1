package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

/** Routes of the server replacement: see StubServer. */
class ClubCarRoutes {
	static void register(final StubServer s) {
	}
}
