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
		return ((ViewPager) ((ViewGroup) home.findViewById(R.id.layout_banner)).getChildAt(0)).getAdapter().getCount();
	}

	@Test
	public void homeBannerRefreshesOnPullAndEachTileOpensItsScreen() throws Exception {
		final FragmentActivity home = launch(2);
		final View view = shown(home).getView();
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
		pager.getChildAt(0).performClick();
		Intent banner = next(home);
		assertEquals(B10_BannerActivity.class.getName(), banner.getComponent().getClassName());
		assertEquals("1", banner.getStringExtra("adver_id"));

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
		signIn("13800000001", "123456");
		for (int i = 0; i < tiles.length; i++) {
			view.findViewById(tiles[i]).performClick();
			assertEquals(screens[i].getName(), started(home));
		}
	}
}
