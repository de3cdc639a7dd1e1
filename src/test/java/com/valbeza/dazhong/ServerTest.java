package com.valbeza.dazhong;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.androidquery.callback.AjaxStatus;
import com.valbeza.BeeFramework.model.BaseModel;
import com.valbeza.BeeFramework.model.BusinessResponse;
import com.valbeza.dazhong.api.data.SESSION;
import com.valbeza.dazhong.api.model.UserInfoModel;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * Base of the tests that talk to the server replacement: starts it on a free port for each test
 * and points the app at it. AQuery answers on a background thread and posts to the main looper,
 * so waitFor idles the main looper until a condition holds (at most ten seconds).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
	protected StubServer server;
	protected Context context;

	@Before
	public void startServer() throws Exception {
		server = StubServer.start(0);
		System.setProperty("dazhong.server", server.url());
		context = RuntimeEnvironment.getApplication();
	}

	@After
	public void stopServer() {
		server.stop();
		System.clearProperty("dazhong.server");
	}

	/** Signs in through the sign-in route, as B01_SigninActivity does, and waits for the session. */
	protected void signIn(String phone, String pass) throws Exception {
		SESSION.getInstance().sid = "";
		new UserInfoModel(context).signin(phone, pass);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return SESSION.getInstance().sid.length() > 0;
			}
		});
	}

	/** Signs in as seed user 1 (老张, 13800000001). */
	protected void signIn() throws Exception {
		signIn("13800000001", "123456");
	}

	public static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 1000 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The replies a model tells its listener, by url. */
	public static class Replies implements BusinessResponse {
		public final ArrayList<String> urls = new ArrayList<String>();

		public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) {
			urls.add(url);
		}

		/** Waits until n replies have come. */
		public void await(final int n) throws Exception {
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return urls.size() >= n;
				}
			});
		}
	}

	public static Replies listen(BaseModel model) {
		Replies r = new Replies();
		model.addResponseListener(r);
		return r;
	}
}
