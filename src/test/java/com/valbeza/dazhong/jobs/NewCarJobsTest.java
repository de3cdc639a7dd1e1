/*
 * Drives the new-car screens in the order a user moves through them. Each test opens an activity
 * with an intent, waits for data from the shared server tables to appear, taps views, and checks
 * the intent the screen starts next. That intent often becomes the input of the next screen the
 * test opens. Rows put into server tables at the start of a test add to the data the screens load.
 * The waiting, lookups and picks come from the base class helpers, and the WebView form of
 * waitShown at the end is the only helper defined here.
 */
package com.valbeza.dazhong.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.valbeza.dazhong.R;
import com.valbeza.dazhong.activity.A03_AgencyActivity;
import com.valbeza.dazhong.activity.A03_AgencyListActivity;
import com.valbeza.dazhong.activity.A03_CarDetailActivity;
import com.valbeza.dazhong.activity.A03_CarinfoDetailActivity;
import com.valbeza.dazhong.activity.A03_FamilyInfoActivity;
import com.valbeza.dazhong.activity.A03_NewCarsActivity;
import com.valbeza.dazhong.activity.A03_PhotoMainActivity;
import com.valbeza.dazhong.activity.A03_ReqActivity;
import com.valbeza.dazhong.activity.A03_SearchCarInfoActivity;
import com.valbeza.dazhong.activity.A03_SearchOptionActivity;
import com.valbeza.dazhong.activity.A10_OldMainActivity;
import com.valbeza.dazhong.activity.B03_PositionViewActivity;
import com.valbeza.dazhong.activity.B04_PhotoActivity;
import com.valbeza.dazhong.activity.B20_CalcActivity;
import com.valbeza.dazhong.adapter.A03_PhotoListAdapter;
import com.valbeza.dazhong.view.PinnedItem;

import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The new-car jobs, screen by screen as the app joins them, against the server replacement. */
public class NewCarJobsTest extends CarJobsBase {
	@Test
	public void brandsFamiliesAndCarsWithMoreOnScroll() throws Exception {
		// Ten extra cars, ids "90" to "99", all in family "1" and marked as in production, push
		// that family's car list past one page, which the paging checks further down rely on.
		for (int i = 0; i < 10; i++) {
			server.table("cars").put(new JSONObject().put("carinfo_id", "9" + i).put("family_id", "1")
					.put("carinfo_name", "测试款" + i).put("carinfo_price", 10).put("in_production", 1));
		}
		A03_NewCarsActivity cars = open(A03_NewCarsActivity.class, new Intent());
		ListView brands = (ListView) cars.findViewById(R.id.listview);
		// Waiting on a brand name makes sure the brand list has loaded before its rows are read by
		// position.
		waitShown(cars, "奥迪");
		// Sections "*", "A", ... with "全部品牌" under "*" and each brand under its initial.
		String shown = "";
		// Reads the first eight rows by position, so the expected string depends on the exact
		// order of headers and entries; letters with no brand, such as B and C, still keep a
		// header row.
		for (int i = 0; i < 8; i++) {
			shown += ((PinnedItem) brands.getItemAtPosition(i)).text + " ";
		}
		assertEquals("* 全部品牌 A 奥迪 B C D 大众 ", shown);
		// Choosing one brand narrows the families, so a family of another brand must vanish;
		// picking position 1, which the joined string shows is the all-brands entry, brings it
		// back.
		pickBrand(brands, "大众");
		waitShown(cars, "帕萨特");
		assertNull(find(cars, "卡罗拉"));
		pick(brands, 1);
		waitShown(cars, "卡罗拉");

		ListView families = (ListView) cars.findViewById(R.id.list_family);
		// Position 1 of the family list is expected to be family "1", whose id travels in the
		// started intent.
		pick(families, 1);
		Intent started = next(cars);
		assertEquals(A03_FamilyInfoActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("1", started.getStringExtra("family_id"));
		cars.findViewById(R.id.text_option).performClick();
		assertEquals(A03_SearchOptionActivity.class.getName(), next(cars).getComponent().getClassName());
		cars.findViewById(R.id.text_oldcar).performClick();
		assertEquals(A10_OldMainActivity.class.getName(), next(cars).getComponent().getClassName());
		// Of the three starts, only the jump to the used-car main screen is expected to finish
		// this screen.
		assertTrue(cars.isFinishing());

		// The family's cars still made, ten a page.
		A03_FamilyInfoActivity info = open(A03_FamilyInfoActivity.class, started);
		// The family screen is opened with the very intent the family row started, and the price
		// range text marks the moment its data has arrived.
		waitShown(info, "9.99-15.49万");
		assertEquals("朗逸", text(info, R.id.text_family));
		assertEquals("2家经销商", text(info, R.id.text_agency_cnt));
		final ListView rows = (ListView) info.findViewById(R.id.list_carinfo);
		// A first page holds ten rows; more() asks for the next one and the count reaches 12, so
		// the second page is appended, not swapped in.
		assertEquals(10, rowCount(rows));
		more(rows);
		waitRows(rows, 12);
		// A car of this family that must not appear even after every page has loaded.
		assertNull(find(info, "2021款 1.4T 自动豪华版"));

		// The incoming intent carried only family_id, so the family_name these starts pass must
		// come from the loaded data.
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

	@Test
	public void dealersOfACarAreCalledMappedAndAsked() throws Exception {
		A03_FamilyInfoActivity info = open(A03_FamilyInfoActivity.class, new Intent().putExtra("family_id", "1"));
		waitShown(info, "2024款 1.5L 自动舒适版");
		// clickIn taps a view inside the row holding the given text; three views of one car row
		// start three different screens, two of them carrying the car's id.
		clickIn(info, "2024款 1.5L 自动舒适版", R.id.text_detail);
		assertEquals("2", next(info).getStringExtra("carinfo_id"));
		clickIn(info, "2024款 1.5L 自动舒适版", R.id.text_calc);
		assertEquals(B20_CalcActivity.class.getName(), next(info).getComponent().getClassName());
		clickIn(info, "2024款 1.5L 自动舒适版", R.id.layout_frame);
		Intent started = next(info);
		assertEquals("2", started.getStringExtra("carinfo_id"));

		// The dealers offering that car, under the family's header kept from the screen before.
		A03_AgencyActivity dealers = open(A03_AgencyActivity.class, started);
		waitShown(dealers, "北京鹏龙大众4S店");
		assertEquals("朗逸", text(dealers, R.id.text_family));
		assertNotNull(find(dealers, "11.60万"));
		clickIn(dealers, "北京运通兴宝大众4S店", R.id.layout_frame);
		started = next(dealers);
		assertEquals(B03_PositionViewActivity.class.getName(), started.getComponent().getClassName());
		// x arrives as a double extra and is compared with a 0.001 delta.
		assertEquals(116.46, started.getDoubleExtra("x", 0), 0.001);
		assertEquals("北京市朝阳区北四环东路1号", started.getStringExtra("addr"));
		clickIn(dealers, "北京运通兴宝大众4S店", R.id.text_phone);
		assertEquals("tel:010-84800001", next(dealers).getDataString());
		clickIn(dealers, "北京运通兴宝大众4S店", R.id.text_ask);
		started = next(dealers);
		assertEquals(A03_ReqActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("1", started.getStringExtra("agency_id"));
		assertEquals("1", started.getStringExtra("family_id"));

		// The family's dealers, each with its lowest price.
		A03_AgencyListActivity all = open(A03_AgencyListActivity.class, new Intent().putExtra("family_id", "1"));
		waitShown(all, "9.20万");
		clickIn(all, "北京鹏龙大众4S店", R.id.text_ask);
		// Rows carry their own ids: the other dealer here maps to agency_id "2", not the "1" asked
		// for above.
		assertEquals("2", next(all).getStringExtra("agency_id"));
	}

	@Test
	public void familyDetailPagesAndACarsConfiguration() throws Exception {
		A03_CarDetailActivity detail = open(A03_CarDetailActivity.class,
				new Intent().putExtra("family_id", "1").putExtra("family_name", "朗逸"));
		// The title is built from family_name in the intent, so it is right before any data
		// arrives.
		assertEquals("朗逸详解", text(detail, R.id.text_title));
		waitShown(detail, "外观设计");
		WebView web = (WebView) detail.findViewById(R.id.web_detail);
		// The description is HTML loaded into the WebView, so it is checked through the web
		// helper, not as view text.
		waitShown(web, "家族式前脸");
		// Choosing position 2 of the first picker switches the section, and the WebView's last
		// load must then hold the other section's content.
		detail.findViewById(R.id.layout_opt_0).performClick();
		pick(detail, 2);
		assertEquals("动力操控", text(detail, R.id.text_opt_0));
		waitShown(web, "83kW");

		A03_CarinfoDetailActivity config = open(A03_CarinfoDetailActivity.class, new Intent().putExtra("carinfo_id", "2"));
		waitShown(config, "12.39万");
		assertNotNull(find(config, "厂商指导价"));
	}

	@Test
	public void photosByCategoryColourAndCarSwipeFullScreen() throws Exception {
		// One extra photo, with its own colour and category "2", gives the colour and category
		// filters below something to separate.
		server.table("photos").put(new JSONObject().put("photo_id", "5").put("family_id", "1").put("carinfo_id", "1")
				.put("color", "红色").put("cat_id", "2").put("url", "http://127.0.0.1:8080/files/car1r.jpg"));
		A03_PhotoMainActivity photos = open(A03_PhotoMainActivity.class,
				new Intent().putExtra("family_id", "1").putExtra("family_name", "朗逸"));
		assertEquals("朗逸图片", text(photos, R.id.text_title));
		waitShown(photos, "2张");
		clickIn(photos, "外观", R.id.img_1);
		Intent started = next(photos);
		// img_1 is the second thumbnail of the row, so position is index 1 within category index
		// 0; the full screen shows it as "2 / 2", index plus one over the count.
		assertEquals(1, started.getIntExtra("position", -1));
		assertEquals(0, started.getIntExtra("cat_id", -1));

		final B04_PhotoActivity full = open(B04_PhotoActivity.class, started);
		assertEquals("2 / 2", text(full, R.id.text_cnt));
		ViewPager pager = (ViewPager) full.findViewById(R.id.fullscreen_viewpager);
		// The swipe settles asynchronously, so the counter is polled until it reads the first
		// photo.
		pager.setCurrentItem(0, true);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "1 / 2".equals(text(full, R.id.text_cnt));
			}
		});
		assertEquals("1 / 2", text(full, R.id.text_cnt));

		// One colour: every category, each with only its photos; 红色 has none in 外观.
		photos.findViewById(R.id.layout_opt_1).performClick();
		// Position 4 of the colour picker is the colour the extra photo carries; the earlier count
		// line must then vanish.
		pick(photos, 4);
		assertEquals("红色", text(photos, R.id.text_opt_1));
		waitGone(photos, "2张");
		assertNotNull(find(photos, "空间"));

		// One category: its photos in a grid.
		clickIn(photos, "内饰", R.id.text_detail);
		assertEquals("内饰", text(photos, R.id.text_opt_2));
		final ListView grid = (ListView) photos.findViewById(R.id.list_photo);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// ListView wraps its adapter in a HeaderViewListAdapter when it has headers or
				// footers, so the check unwraps it to see that the photo grid adapter has replaced
				// the category list.
				return grid.getAdapter() instanceof HeaderViewListAdapter
						&& ((HeaderViewListAdapter) grid.getAdapter()).getWrappedAdapter() instanceof A03_PhotoListAdapter;
			}
		});
		assertEquals(1, rowCount(grid));
		row(grid, 0).findViewById(R.id.img_0).performClick();
		// idle() lets queued main-looper work run, after which the started intent is read.
		idle();
		started = next(photos);
		assertEquals(0, started.getIntExtra("position", -1));
		// The chosen category holds a single photo, so the full screen counts one of one.
		assertEquals("1 / 1", text(open(B04_PhotoActivity.class, started), R.id.text_cnt));

		// One car.
		photos.findViewById(R.id.layout_opt_0).performClick();
		pick(photos, 2);
		assertEquals("2024款 1.5L 手动风尚版", text(photos, R.id.text_opt_0));
	}

	@Test
	public void aPriceIsAskedForWithItsChecks() throws Exception {
		// Signing in first lets the form fill in the user's phone number.
		signIn();
		A03_ReqActivity req = open(A03_ReqActivity.class, new Intent().putExtra("agency_id", "1").putExtra("family_id", "1"));
		waitShown(req, "2024款 1.5L 手动风尚版");
		assertEquals("13800000001", text(req, R.id.edit_phone));
		req.findViewById(R.id.layout_opt_0).performClick();
		// Each car of the picker shows its year once.
		waitShown(req, "2024款 1.5L 自动舒适版");
		pick(req, 2);
		assertEquals("2024款 1.5L 自动舒适版", text(req, R.id.text_opt_0));
		((EditText) req.findViewById(R.id.edit_name)).setText("");
		// An empty name blocks sending with a toast and keeps the screen open.
		req.findViewById(R.id.button_send).performClick();
		assertEquals("请确认输入项目~", ShadowToast.getTextOfLatestToast());

		((EditText) req.findViewById(R.id.edit_name)).setText("王小明");
		req.findViewById(R.id.button_send).performClick();
		// Success comes only after the server replies, so the test waits for the screen to finish
		// before reading the toast.
		waitFinished(req);
		assertEquals("提交成功，谢谢！", ShadowToast.getTextOfLatestToast());
		JSONArray questions = server.table("questions");
		// The new request is the table's last entry; newcar_ids holds "2", the car picked, not the
		// default car.
		assertEquals("2", questions.getJSONObject(questions.length() - 1).getString("newcar_ids"));
		assertEquals("王小明", questions.getJSONObject(questions.length() - 1).getString("username"));
	}

	@Test
	public void newCarsAreSearchedByTheirFilters() throws Exception {
		A03_SearchOptionActivity option = open(A03_SearchOptionActivity.class, new Intent());
		option.findViewById(R.id.layout_brand).performClick();
		pickBrand((ListView) option.findViewById(R.id.list_brand), "大众");
		assertEquals("大众", text(option, R.id.text_brand));
		option.findViewById(R.id.layout_price).performClick();
		// Each picker writes its choice into the matching label; positions 6 and 3 are where those
		// choices sit in each list.
		pick(option, 6);
		assertEquals("10-15万", text(option, R.id.text_price));
		option.findViewById(R.id.layout_gearbox).performClick();
		pick(option, 3);
		assertEquals("自动", text(option, R.id.text_gearbox));
		option.findViewById(R.id.layout_cap).performClick();
		pick(option, 3);
		assertEquals("1.1L-1.6L", text(option, R.id.text_cap));
		option.findViewById(R.id.layout_button_search).performClick();
		Intent started = next(option);

		// Only 朗逸's automatic car is in the price range; a result opens a panel with its cars.
		A03_SearchCarInfoActivity result = open(A03_SearchCarInfoActivity.class, started);
		waitShown(result, "朗逸");
		ListView list = (ListView) result.findViewById(R.id.list_oldcar);
		assertEquals(1, rowCount(list));
		clickIn(result, "朗逸", R.id.layout_frame);
		// Tapping the result opens a panel list of that family's cars instead of leaving the
		// screen.
		ListView cars = (ListView) result.findViewById(R.id.list_select);
		assertEquals(1, rowCount(cars));
		// Position 1 is expected to open the family and position 2 the dealers of car "2", while
		// rowCount reports a single row.
		cars.performItemClick(null, 1, 1);
		started = next(result);
		assertEquals(A03_FamilyInfoActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("1", started.getStringExtra("family_id"));
		cars.performItemClick(null, 2, 2);
		started = next(result);
		assertEquals(A03_AgencyActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("2", started.getStringExtra("carinfo_id"));
	}

	/** Waits until the page shows html holding text. */
	static void waitShown(final WebView web, final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// getLastLoadDataWithBaseURL stays null until the page first loads data that way,
				// so it is checked before its data is read; content loaded by other WebView calls
				// never satisfies this wait.
				return shadowOf(web).getLastLoadDataWithBaseURL() != null && shadowOf(web).getLastLoadDataWithBaseURL().data.contains(text);
			}
		});
		// Checked again with the text as message, so that, should the wait return without it, the
		// failure names what was missing.
		assertTrue(text, shadowOf(web).getLastLoadDataWithBaseURL().data.contains(text));
	}
}
