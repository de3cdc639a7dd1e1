package com.valbeza.dazhong.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.valbeza.dazhong.R;
import com.valbeza.dazhong.activity.A03_AgencyListActivity;
import com.valbeza.dazhong.activity.A03_CarDetailActivity;
import com.valbeza.dazhong.activity.A03_FamilyInfoActivity;
import com.valbeza.dazhong.activity.A03_NewCarsActivity;
import com.valbeza.dazhong.activity.A03_PhotoMainActivity;
import com.valbeza.dazhong.activity.A03_SearchOptionActivity;
import com.valbeza.dazhong.activity.A10_OldMainActivity;
import com.valbeza.dazhong.view.PinnedItem;


import org.json.JSONObject;
import org.junit.Test;

/** The new-car jobs, screen by screen as the app joins them, against the server replacement. */
public class NewCarJobsTest extends CarJobsBase {
	@Test
	public void brandsFamiliesAndCarsWithMoreOnScroll() throws Exception {
		for (int i = 0; i < 10; i++) {
			server.table("cars").put(new JSONObject().put("carinfo_id", "9" + i).put("family_id", "1")
					.put("carinfo_name", "测试款" + i).put("carinfo_price", 10).put("in_production", 1));
		}
		final A03_NewCarsActivity cars = open(A03_NewCarsActivity.class, new Intent());
		ListView brands = (ListView) cars.findViewById(R.id.listview);
		waitShown(cars, "奥迪");
		// Sections "*", "A", ... with "全部品牌" under "*" and each brand under its initial.
		int dazhong = 0;
		while (!"大众".equals(((PinnedItem) brands.getItemAtPosition(dazhong)).text)) {
			dazhong++;
		}
		assertEquals("D", ((PinnedItem) brands.getItemAtPosition(dazhong - 1)).text);
		pick(brands, dazhong);
		waitShown(cars, "帕萨特");
		assertNull(find(cars, "卡罗拉"));
		pick(brands, 1);
		waitShown(cars, "卡罗拉");

		// A pull on the panel's list reloads the families.
		final ListView families = (ListView) cars.findViewById(R.id.list_family);
		server.table("families").put(new JSONObject().put("family_id", "5").put("carbrand_id", "1")
				.put("family_name", "途观L").put("family_img", new JSONObject()));
		pull(cars, families);
		assertEquals(5, rowCount(families));
		pick(families, 1);
		Intent started = next(cars);
		assertEquals(A03_FamilyInfoActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("1", started.getStringExtra("family_id"));
		cars.findViewById(R.id.text_option).performClick();
		assertEquals(A03_SearchOptionActivity.class.getName(), next(cars).getComponent().getClassName());
		cars.findViewById(R.id.text_oldcar).performClick();
		assertEquals(A10_OldMainActivity.class.getName(), next(cars).getComponent().getClassName());
		assertTrue(cars.isFinishing());

		// The family's cars still made, ten a page.
		A03_FamilyInfoActivity info = open(A03_FamilyInfoActivity.class, started);
		waitShown(info, "9.99-15.49万");
		assertEquals("朗逸", text(info, R.id.text_family));
		assertEquals("2家经销商", text(info, R.id.text_agency_cnt));
		final ListView rows = (ListView) info.findViewById(R.id.list_carinfo);
		assertEquals(10, rowCount(rows));
		more(rows);
		waitRows(rows, 12);
		assertNull(find(info, "2021款 1.4T 自动豪华版"));

		info.findViewById(R.id.img_family).performClick();
		started = next(info);
		assertEquals(A03_PhotoMainActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("朗逸", started.getStringExtra("family_name"));
		info.findViewById(R.id.layout_agency).performClick();
		started = next(info);
		assertEquals(A03_AgencyListActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("1", started.getStringExtra("family_id"));
		info.findViewById(R.id.layout_detail).performClick();
		started = next(info);
		assertEquals(A03_CarDetailActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("朗逸", started.getStringExtra("family_name"));
	}
}
