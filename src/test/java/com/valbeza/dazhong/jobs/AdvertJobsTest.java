/*
 * Drives the advert screen through a signed-out coupon tap, a sign-in, the page's title, body,
 * dial and map actions, a single coupon take, and an advert with none of these. open builds and
 * sets up the screen with the advert id in the adver_id extra. It returns only once the web view
 * has been handed its HTML, so checks made after it see fetched data. toast turns an expected
 * message into a poll condition for waitFor.
 */
package com.valbeza.dazhong.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.valbeza.dazhong.R;
import com.valbeza.dazhong.ServerTest;
import com.valbeza.dazhong.activity.B03_PositionViewActivity;
import com.valbeza.dazhong.activity.B10_BannerActivity;
import com.valbeza.dazhong.api.data.SESSION;
import com.valbeza.dazhong.api.model.UserInfoModel;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** An advert's page, driven through its screen against the server replacement. */
public class AdvertJobsTest extends ServerTest {
	/** The advert screen as a home banner opens it (A00_BannerCell), once its page is shown. */
	B10_BannerActivity open(String adverId) throws Exception {
		final B10_BannerActivity page = Robolectric.buildActivity(B10_BannerActivity.class,
				new Intent(context, B10_BannerActivity.class).putExtra("adver_id", adverId)).setup().get();
		// The screen counts as ready once loadDataWithBaseURL has been called on its web view, so
		// the checks after open do not run ahead of the server's reply.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf((WebView) page.findViewById(R.id.web_content)).getLastLoadDataWithBaseURL() != null;
			}
		});
		return page;
	}

	static Callable<Boolean> toast(final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				// Calling equals on the expected text means that no toast yet (a null latest text)
				// gives false instead of throwing.
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		};
	}

	@Test
	public void advertPagePhoneMapAndItsCouponTakenOnce() throws Exception {
		// Without a session the coupon is offered, and the server asks for a sign-in.
		B10_BannerActivity signedOut = open("1");
		signedOut.findViewById(R.id.text_hongbao).performClick();
		waitFor(toast("请先登录"));
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

		// Clearing sid first makes the wait below end only once signin has stored a non-empty
		// session id.
		SESSION.getInstance().sid = "";
		new UserInfoModel(context).signin("13800000002", "654321");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return SESSION.getInstance().sid.length() > 0;
			}
		});
		B10_BannerActivity page = open("1");
		// This second screen is opened before the take, so it still shows the coupon after the
		// first screen hides it, which lets the refused second take be sent.
		B10_BannerActivity older = open("1");
		assertEquals("春季保养节", ((TextView) page.findViewById(R.id.text_title)).getText().toString());
		assertTrue(shadowOf((WebView) page.findViewById(R.id.web_content)).getLastLoadDataWithBaseURL().data.contains("全场8折"));

		page.findViewById(R.id.text_phone).performClick();
		Intent dial = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4008-100-100", dial.getData().toString());
		page.findViewById(R.id.text_map).performClick();
		Intent map = shadowOf(page).getNextStartedActivity();
		assertEquals(B03_PositionViewActivity.class.getName(), map.getComponent().getClassName());
		assertEquals(116.48, map.getDoubleExtra("x", 0), 1e-9);
		assertEquals(39.99, map.getDoubleExtra("y", 0), 1e-9);
		assertEquals("北京市朝阳区望京街10号", map.getStringExtra("addr"));
		assertEquals("春季保养节", map.getStringExtra("title"));

		final View take = page.findViewById(R.id.text_hongbao);
		assertEquals(View.VISIBLE, take.getVisibility());
		take.performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return take.getVisibility() == View.GONE;
			}
		});
		// One user_bonuses row for uid 2 shows the take was stored, not just hidden on screen.
		assertEquals(1, server.where("user_bonuses", "uid", "2").length());
		// A screen opened before the take still offers it; the server refuses a second take.
		older.findViewById(R.id.text_hongbao).performClick();
		waitFor(toast("您已领取过该红包"));
		assertEquals("您已领取过该红包", ShadowToast.getTextOfLatestToast());
		// Still one row: the refusal is checked both by its message and by the stored count.
		assertEquals(1, server.where("user_bonuses", "uid", "2").length());

		// An advert without phone, place or coupon offers none of them.
		B10_BannerActivity plain = open("2");
		assertEquals(View.GONE, plain.findViewById(R.id.text_phone).getVisibility());
		assertEquals(View.GONE, plain.findViewById(R.id.text_map).getVisibility());
		assertEquals(View.GONE, plain.findViewById(R.id.text_hongbao).getVisibility());
	}
}
