package com.valbeza.dazhong.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.valbeza.dazhong.R;
import com.valbeza.dazhong.activity.A13_AgencyListActivity;
import com.valbeza.dazhong.activity.A13_MaintainReqActivity;
import com.valbeza.dazhong.activity.A13_SelAgencyActivity;
import com.valbeza.dazhong.activity.A13_VVMainActivity;
import com.valbeza.dazhong.activity.A13_VVRescueActivity;
import com.valbeza.dazhong.activity.A14_4SMainActivity;
import com.valbeza.dazhong.activity.B03_PositionViewActivity;
import com.valbeza.dazhong.view.Panel;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;

/** The maintenance homes, the dealers for service and the booking form. */
public class MaintainJobsTest extends OrderJobsBase {
	/** Clicks a tile and returns the screen it opens, checking its class. */
	static Intent tile(Activity a, int id, Class<?> screen) {
		a.findViewById(id).performClick();
		Intent started = next(a);
		assertEquals(screen.getName(), started.getComponent().getClassName());
		return started;
	}

	static void waitBanner(Activity a, final int pages) throws Exception {
		final ViewGroup banner = (ViewGroup) a.findViewById(R.id.layout_banner);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((ViewPager) banner.getChildAt(0)).getAdapter().getCount() == pages;
			}
		});
		assertEquals(pages, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
	}

	@Test
	public void maintenanceHomesShowTheBannerAndOpenTheDealerLists() throws Exception {
		Activity vv = open(A13_VVMainActivity.class, new Intent());
		waitBanner(vv, 1);
		Intent clean = tile(vv, R.id.layout_button_inclean, A13_AgencyListActivity.class);
		assertEquals(2, clean.getIntExtra("type", 0));
		assertEquals("内饰清洗", clean.getStringExtra("title"));
		assertEquals(1, tile(vv, R.id.layout_button_normal, A13_AgencyListActivity.class).getIntExtra("type", 0));
		Intent repair = tile(vv, R.id.layout_button_repair, A13_AgencyListActivity.class);
		assertEquals(0, repair.getIntExtra("type", 0));
		assertEquals("维修", repair.getStringExtra("title"));
		assertEquals("钣金喷漆", tile(vv, R.id.layout_button_paint, A13_AgencyListActivity.class).getStringExtra("title"));
		assertEquals("联系我们", tile(vv, R.id.layout_phone, A13_AgencyListActivity.class).getStringExtra("title"));

		Activity rescue = open(A13_VVRescueActivity.class, tile(vv, R.id.layout_button_tohome, A13_VVRescueActivity.class));
		int[] tiles = {R.id.layout_1, R.id.layout_2, R.id.layout_3};
		String[] titles = {"上门搭电", "上门换胎", "上门拖车"};
		for (int i = 0; i < 3; i++) {
			Intent help = tile(rescue, tiles[i], A13_AgencyListActivity.class);
			assertEquals(6, help.getIntExtra("type", 0));
			assertEquals("" + i, help.getStringExtra("type_info"));
			assertEquals(titles[i], help.getStringExtra("title"));
		}

		Activity fours = open(A14_4SMainActivity.class, new Intent());
		waitBanner(fours, 1);
		Intent book = tile(fours, R.id.layout_4s, A13_SelAgencyActivity.class);
		assertEquals(3, book.getIntExtra("type", 0));
		assertEquals("4S保养维修预约", book.getStringExtra("title"));
		assertEquals(5, tile(fours, R.id.layout_shangmen, A13_SelAgencyActivity.class).getIntExtra("type", 0));
		assertEquals("功能敬请期待", toastOf(fours.findViewById(R.id.layout_repair)));
		assertNull(next(fours));
	}

	/** Checks a dealer row's dial and map buttons against the stored dealer it shows. */
	JSONObject assertCallAndMap(Activity a, View row, int mapId) throws Exception {
		String name = ((TextView) row.findViewById(R.id.text_title)).getText().toString();
		JSONObject agency = server.find("agencies", "agency_name", name);
		row.findViewById(R.id.text_call).performClick();
		assertEquals("tel:" + agency.getString("agency_phone"), next(a).getDataString());
		row.findViewById(mapId).performClick();
		Intent map = next(a);
		assertEquals(B03_PositionViewActivity.class.getName(), map.getComponent().getClassName());
		assertEquals(agency.getDouble("agency_posX"), map.getDoubleExtra("x", 0), 0.0001);
		assertEquals(agency.getString("agency_address"), map.getStringExtra("addr"));
		assertEquals(name, map.getStringExtra("title"));
		return agency;
	}

	@Test
	public void dealersForServiceCallMapAndChooseOne() throws Exception {
		// Maintenance (type 1) lists the VV service shops.
		Activity list = open(A13_AgencyListActivity.class, new Intent().putExtra("type", 1));
		assertEquals("常规保养", text(list, R.id.text_title));
		ListView agencies = (ListView) list.findViewById(R.id.list_agency);
		waitRows(agencies, 2);
		View row = row(agencies, 0);
		JSONObject agency = assertCallAndMap(list, row, R.id.text_map);
		row.findViewById(R.id.text_menu).performClick();
		Intent book = next(list);
		assertEquals(A13_MaintainReqActivity.class.getName(), book.getComponent().getClassName());
		JSONObject request = new JSONObject(book.getStringExtra("request"));
		assertEquals(1, request.getInt("req_type"));
		assertEquals(agency.getString("agency_id"), request.getString("agency_id"));
		assertEquals(agency.getString("agency_phone"), book.getStringExtra("agency_phone"));

		// A title-only list (repair) offers no booking.
		Activity repair = open(A13_AgencyListActivity.class, new Intent().putExtra("title", "维修"));
		assertEquals("维修", text(repair, R.id.text_title));
		ListView shops = (ListView) repair.findViewById(R.id.list_agency);
		waitRows(shops, 2);
		assertEquals(View.GONE, row(shops, 0).findViewById(R.id.text_menu).getVisibility());

		// By brand (4S booking): a brand opens its dealers in the panel.
		Activity sel = open(A13_SelAgencyActivity.class, new Intent().putExtra("type", 3).putExtra("title", "4S保养维修预约"));
		ListView brands = (ListView) sel.findViewById(R.id.list_brand);
		waitRows(brands, 3);
		Panel panel = (Panel) sel.findViewById(R.id.mainPanel);
		assertFalse(panel.isOpen());
		row(brands, 0).performClick();
		next(sel);
		assertTrue(panel.isOpen());
		ListView dealers = (ListView) sel.findViewById(R.id.list_select);
		assertEquals(2, rows(dealers));
		View dealer = row(dealers, 1);
		String name = ((TextView) dealer.findViewById(R.id.text_title)).getText().toString();
		assertTrue(name.contains("大众"));
		dealers.performItemClick(dealer, dealers.getHeaderViewsCount() + 1, 1);
		assertEquals(name, next(sel).getStringExtra("title"));
		dealer.findViewById(R.id.text_menu).performClick();
		Intent book4s = next(sel);
		request = new JSONObject(book4s.getStringExtra("request"));
		assertEquals(3, request.getInt("req_type"));
		assertEquals(server.find("agencies", "agency_name", name).getString("agency_id"), request.getString("agency_id"));
		assertNull(book4s.getStringExtra("agency_phone"));
	}
}
