/*
 * Robolectric tests that start the home screen on one tab through `launch` and check what four
 * tabs (discover, nearby, home, tools) load from the `server` tables and which screen each tap
 * starts. `launch(0)` opens discover, 1 nearby, 2 home and 3 tools. The tests read started screens
 * with `next` or `started`, and they poll with `waitFor` and `waitRows` until asynchronous loads
 * have filled the views. Rows are added to server tables before a reload to prove the view reads
 * them again.
 */
package com.valbeza.dazhong.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.valbeza.dazhong.AppUtils;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.activity.A01_ClubActivity;
import com.valbeza.dazhong.activity.A02_AccidActivity;
import com.valbeza.dazhong.activity.A02_AccidReqActivity;
import com.valbeza.dazhong.activity.A03_NewCarsActivity;
import com.valbeza.dazhong.activity.A05_VVShopActivity;
import com.valbeza.dazhong.activity.A06_ManagerListActivity;
import com.valbeza.dazhong.activity.A07_MyCarActivity;
import com.valbeza.dazhong.activity.A10_OldMainActivity;
import com.valbeza.dazhong.activity.A12_TaxLoginActivity;
import com.valbeza.dazhong.activity.A13_VVMainActivity;
import com.valbeza.dazhong.activity.A14_4SMainActivity;
import com.valbeza.dazhong.activity.A40_PoiSearchDemo;
import com.valbeza.dazhong.activity.A41_TrafficMap;
import com.valbeza.dazhong.activity.A42_WeizhangActivity;
import com.valbeza.dazhong.activity.B01_SigninActivity;
import com.valbeza.dazhong.activity.B03_PositionViewActivity;
import com.valbeza.dazhong.activity.B05_DaohangActivity;
import com.valbeza.dazhong.activity.B05_MapSearchActivity;
import com.valbeza.dazhong.activity.B10_BannerActivity;
import com.valbeza.dazhong.activity.B22_CalcActivity;

import org.json.JSONObject;
import org.junit.Test;

/** The four home tabs other than the user's, run from the launcher against the server replacement. */
public class HomeTabsJobsTest extends UserJobsBase {
	/** The banner's adverts, as its pager holds them. */
	static int adverts(View home) {
		// The banner layout holds the pager as its first child. The count comes from the pager's
		// adapter, so it follows the loaded adverts even before any page is laid out.
		return ((ViewPager) ((ViewGroup) home.findViewById(R.id.layout_banner)).getChildAt(0)).getAdapter().getCount();
	}

	/**
	 * Home tab: checks that a pull reloads the banner, that the first page opens its advert, and
	 * that every tile opens its screen, with two tiles needing a sign-in first.
	 */
	@Test
	public void homeBannerRefreshesOnPullAndEachTileOpensItsScreen() throws Exception {
		final FragmentActivity home = launch(2);
		final View view = shown(home).getView();
		// At first the two stored adverts show. A third main advert is then added to the table,
		// and only the pull on the home list brings it in, so the count reaching 3 proves that the
		// pull reloads the banner.
		waitFor(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				return adverts(view) == 2;
			}
		});
		assertEquals(2, adverts(view));
		server.table("adverts").put(new JSONObject().put("adver_id", "9").put("adver_type", "main")
				.put("adver_img", new JSONObject().put("url", "x")));
		pull((ListView) view.findViewById(R.id.home_listview));
		waitFor(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				return adverts(view) == 3;
			}
		});
		assertEquals(3, adverts(view));
		ViewPager pager = (ViewPager) ((ViewGroup) view.findViewById(R.id.layout_banner)).getChildAt(0);
		// Clicking the first banner page starts the banner screen for advert 1, the first stored
		// advert.
		pager.getChildAt(0).performClick();
		Intent banner = next(home);
		assertEquals(B10_BannerActivity.class.getName(), banner.getComponent().getClassName());
		assertEquals("1", banner.getStringExtra("adver_id"));

		// tiles and screens are parallel arrays: the tile at index i must start the screen at
		// index i, so both must change together.
		int[] tiles = { R.id.layout_button_new, R.id.layout_button_ershou, R.id.layout_button_fav,
				R.id.layout_button_qiche, R.id.layout_button_expert, R.id.layout_button_baoxian,
				R.id.layout_button_club, R.id.layout_button_shop, R.id.layout_button_daohang,
				R.id.layout_button_yuyue, R.id.layout_button_repair, R.id.layout_button_999,
				R.id.layout_button_accid };
		Class<?>[] screens = { A03_NewCarsActivity.class, A10_OldMainActivity.class, A07_MyCarActivity.class,
				A12_TaxLoginActivity.class, A06_ManagerListActivity.class, B22_CalcActivity.class,
				A01_ClubActivity.class, A05_VVShopActivity.class, B05_DaohangActivity.class,
				A14_4SMainActivity.class, A13_VVMainActivity.class, A02_AccidReqActivity.class,
				A02_AccidActivity.class };
		// Signed out, my car and the business tile send the user to sign in.
		view.findViewById(R.id.layout_button_fav).performClick();
		assertEquals(B01_SigninActivity.class.getName(), started(home));
		view.findViewById(R.id.layout_button_qiche).performClick();
		assertEquals(B01_SigninActivity.class.getName(), started(home));
		// Once signed in, the my-car and business tiles open their own screens (the car and driver
		// sign-in screens), which the loop checks along with the rest.
		signIn("13800000001", "123456");
		for (int i = 0; i < tiles.length; i++) {
			view.findViewById(tiles[i]).performClick();
			assertEquals(screens[i].getName(), started(home));
		}
	}

	/**
	 * Discover tab: checks its four category pages, header selection while swiping, and loading
	 * more rows from the footer.
	 */
	@Test
	public void discoverShowsFourCategoriesSwipesAndLoadsMoreWhileThereIsMore() throws Exception {
		for (int i = 0; i < 10; i++) {
			// Ten more articles are added to category 5 next to the one already stored, giving
			// eleven in total. The first load brings ten of them, which leaves one for the footer.
			server.table("articles").put(new JSONObject().put("article_id", "20" + i).put("cat_id", 5)
					.put("title", "新车" + i).put("add_time", "2024-06-0" + i).put("article_img", new JSONObject()));
		}
		FragmentActivity home = launch(0);
		View view = shown(home).getView();
		ViewPager pager = (ViewPager) view.findViewById(R.id.main_viewpager);
		assertEquals(4, pager.getAdapter().getCount());
		// Each page holds its category's articles (cat_id 5 to 8), loaded at once.
		String[] first = { "2024款朗逸上市", "二手车过户须知", "新手保养指南", "自己动手换雨刮" };
		int[] counts = { 10, 1, 1, 1 };
		for (int i = 0; i < 4; i++) {
			View page = pager.getChildAt(i);
			// Waits on each page's list before counting, since each page loads its category on its
			// own.
			waitRows(page, R.id.list_article, counts[i]);
			assertEquals(counts[i], rows(page, R.id.list_article).getCount());
		}
		assertEquals(first[3], text(row(pager.getChildAt(3), R.id.list_article, 0), R.id.text_title));
		// Swiping to a page selects its header; tapping a header shows its page.
		pager.setCurrentItem(2);
		assertTrue(view.findViewById(R.id.text_2).isSelected());
		view.findViewById(R.id.text_1).performClick();
		assertEquals(1, pager.getCurrentItem());
		assertTrue(view.findViewById(R.id.text_1).isSelected() && !view.findViewById(R.id.text_2).isSelected());

		// The first category has eleven articles: its footer loads the eleventh, then hides.
		View news = pager.getChildAt(0);
		ListView list = (ListView) news.findViewById(R.id.list_article);
		HeaderViewListAdapter all = (HeaderViewListAdapter) list.getAdapter();
		// The footer is the adapter's last item, past the data rows. Its first child is the
		// load-more view, so it is fetched through the adapter rather than with row().
		View more = ((ViewGroup) all.getView(all.getCount() - 1, null, list)).getChildAt(0);
		assertEquals(View.VISIBLE, more.getVisibility());
		more.performClick();
		waitRows(news, R.id.list_article, 11);
		// Once the eleventh row arrives there is nothing more to load, so the load-more view is
		// hidden.
		assertEquals(View.GONE, more.getVisibility());
		assertTrue(text(row(news, R.id.list_article, 10), R.id.text_title).startsWith("新车"));
		// The second page has rows, so its empty view stays gone.
		assertEquals(View.GONE, pager.getChildAt(1).findViewById(R.id.null_pager).getVisibility());
	}

	/**
	 * Nearby tab: with a position stored, dealers are ordered by distance from it. A row shows its
	 * second call button only when that dealer has a second number.
	 */
	@Test
	public void nearbyListsDealersNearestFirstWithCallAndMap() throws Exception {
		// The position the map screens stored: next to the VV shop in Wangjing.
		AppUtils.saveData(context, 116.48, 40.0);
		FragmentActivity home = launch(1);
		View view = shown(home).getView();
		waitRows(view, R.id.list_agency, 6);
		View nearest = row(view, R.id.list_agency, 0);
		assertEquals("VV养车望京店", text(nearest, R.id.text_title));
		assertEquals(View.GONE, nearest.findViewById(R.id.text_call2).getVisibility());
		View withTwo = null;
		// Scans the six rows for the dealer with two numbers. If that dealer is missing, withTwo
		// stays null and the next line fails with an exception.
		for (int i = 0; i < 6 && withTwo == null; i++) {
			View r = row(view, R.id.list_agency, i);
			withTwo = "北京运通兴宝大众4S店".equals(text(r, R.id.text_title)) ? r : null;
		}
		assertEquals(View.VISIBLE, withTwo.findViewById(R.id.text_call2).getVisibility());
		// Each call button starts a dial intent with its own number. The map button passes the
		// dealer's coordinates, address and name to the position screen.
		withTwo.findViewById(R.id.text_call1).performClick();
		Intent dial = next(home);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:010-84800001", dial.getDataString());
		withTwo.findViewById(R.id.text_call2).performClick();
		assertEquals("tel:13900000001", next(home).getDataString());
		withTwo.findViewById(R.id.text_map).performClick();
		Intent map = next(home);
		assertEquals(B03_PositionViewActivity.class.getName(), map.getComponent().getClassName());
		assertEquals(116.46, map.getDoubleExtra("x", 0), 1e-9);
		assertEquals(39.98, map.getDoubleExtra("y", 0), 1e-9);
		assertEquals("北京市朝阳区北四环东路1号", map.getStringExtra("addr"));
		assertEquals("北京运通兴宝大众4S店", map.getStringExtra("title"));
	}

	/**
	 * Tools tab: the six buttons are clicked in turn. buttons, screens and titles are parallel
	 * arrays, and the road map gets no title, hence the null.
	 */
	@Test
	public void toolsOpenTheSearchesTrafficWeatherAndViolationPages() throws Exception {
		FragmentActivity home = launch(3);
		View view = shown(home).getView();
		int[] buttons = { R.id.layout_button_oil, R.id.layout_button_park, R.id.layout_button_road,
				R.id.layout_button_tianqi, R.id.layout_button_weizhang, R.id.layout_button_place };
		Class<?>[] screens = { B05_MapSearchActivity.class, B05_MapSearchActivity.class, A41_TrafficMap.class,
				A42_WeizhangActivity.class, A42_WeizhangActivity.class, A40_PoiSearchDemo.class };
		String[] titles = { "附近加油站", "附近停车场", null, "天气预报", "违章查询", "周边查询" };
		Intent[] intents = new Intent[buttons.length];
		for (int i = 0; i < buttons.length; i++) {
			view.findViewById(buttons[i]).performClick();
			intents[i] = next(home);
			assertEquals(screens[i].getName(), intents[i].getComponent().getClassName());
			assertEquals(titles[i], intents[i].getStringExtra("title"));
		}
		// The two map searches use the same screen and differ only by keyword; the place search
		// passes an empty keyword.
		assertEquals("加油站", intents[0].getStringExtra("keyword"));
		assertEquals("停车场", intents[1].getStringExtra("keyword"));
		assertEquals("", intents[5].getStringExtra("keyword"));

		// The gas search lists gas stations around the stored position; the weather page its site.
		B05_MapSearchActivity gas = open(B05_MapSearchActivity.class, intents[0]);
		assertEquals("附近加油站", text(gas, R.id.text_title));
		// The place list may not exist until results arrive, so the poll checks both that it is
		// present and that its count is above zero.
		waitFor(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				return rows(gas.getWindow().getDecorView(), R.id.list_place) != null
						&& rows(gas.getWindow().getDecorView(), R.id.list_place).getCount() > 0;
			}
		});
		assertTrue(text(row(gas.getWindow().getDecorView(), R.id.list_place, 0), R.id.text_name).contains("加油站"));
		// The weather button opens the violation activity, and the title it passed decides what
		// the screen shows.
		A42_WeizhangActivity weather = open(A42_WeizhangActivity.class, intents[3]);
		assertEquals("天气预报", text(weather, R.id.text_title));
	}
}
