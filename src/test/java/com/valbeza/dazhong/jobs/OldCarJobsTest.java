/*
 * Walks the used-car buying, selling, exchange and search flows, plus the box, city-limit,
 * company, shop and manager screens. Screens that start others for a result are read with
 * getNextStartedActivityForResult. The test hands results back itself with receiveResult, which is
 * how a success several screens deep is shown closing the screens behind it. Requests are checked
 * by reading the last row the server stored, and messages by reading Robolectric's latest toast,
 * so the order of taps matters. The helpers at the end fill and send the form, poll for a toast
 * and write a small JPEG for the gallery pick.
 */
package com.valbeza.dazhong.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.valbeza.dazhong.AppUtils;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.activity.A05_VVShopActivity;
import com.valbeza.dazhong.activity.A06_ManagerListActivity;
import com.valbeza.dazhong.activity.A10_CompanyActivity;
import com.valbeza.dazhong.activity.A10_OldBuyActivity;
import com.valbeza.dazhong.activity.A10_OldMainActivity;
import com.valbeza.dazhong.activity.A10_OldcarInfoActivity;
import com.valbeza.dazhong.activity.A10_SearchCarInfoActivity;
import com.valbeza.dazhong.activity.A10_SearchOptionActivity;
import com.valbeza.dazhong.activity.A11_BoxActivity;
import com.valbeza.dazhong.activity.A11_LimitActivity;
import com.valbeza.dazhong.activity.A11_OldAgencyListActivity;
import com.valbeza.dazhong.activity.A11_OldcarReqActivity;
import com.valbeza.dazhong.activity.A11_RegionPickActivity;
import com.valbeza.dazhong.activity.A11_SellActivity;
import com.valbeza.dazhong.activity.A42_WeizhangActivity;
import com.valbeza.dazhong.activity.B01_SigninActivity;
import com.valbeza.dazhong.activity.B12_BNavigatorActivity;
import com.valbeza.dazhong.activity.B13_ChatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The used-car, shop and manager jobs, screen by screen as the app joins them. */
public class OldCarJobsTest extends CarJobsBase {
	@Test
	public void usedCarsAreBoughtByTabAndBySearch() throws Exception {
		A10_OldMainActivity main = open(A10_OldMainActivity.class, new Intent());
		main.findViewById(R.id.layout_button_company).performClick();
		assertEquals("12", next(main).getStringExtra("agency_id"));
		main.findViewById(R.id.layout_button_buy).performClick();
		Intent buy = next(main);
		// Buy and exchange open the same list with different type values, "1" and "3"; the
		// exchange is started for a result, so it is read from the for-result list.
		assertEquals("1", buy.getStringExtra("type"));
		main.findViewById(R.id.layout_button_change).performClick();
		assertEquals("3", shadowOf(main).getNextStartedActivityForResult().intent.getStringExtra("type"));

		// Every car, then the ones on special offer.
		A10_OldBuyActivity bought = open(A10_OldBuyActivity.class, buy);
		waitShown(bought, "2024款 40 TFSI 时尚动感型");
		ListView list = (ListView) bought.findViewById(R.id.list_oldcar);
		// Three cars for sale in all; the special-offer tab narrows them to one.
		assertEquals(3, rowCount(list));
		bought.findViewById(R.id.text_tejia).performClick();
		waitRows(list, 1);
		clickIn(bought, "2024款 1.2T 先锋版", R.id.layout_frame);
		// A car row is started for a result and carries the list's type "1" along with the car's
		// id.
		Intent car = shadowOf(bought).getNextStartedActivityForResult().intent;
		assertEquals("2", car.getStringExtra("oldcar_id"));
		assertEquals("1", car.getStringExtra("type"));
		bought.findViewById(R.id.text_lianxi).performClick();
		assertEquals(7, next(bought).getIntExtra("chat_type", 0));

		// The search: a family needs a brand first.
		bought.findViewById(R.id.layout_option).performClick();
		// The search intent is kept because it must be handed back at the end to close this
		// screen.
		Intent search = shadowOf(bought).getNextStartedActivityForResult().intent;
		A10_SearchOptionActivity option = open(A10_SearchOptionActivity.class, search);
		option.findViewById(R.id.layout_family).performClick();
		// Tapping family before any brand only shows a toast, as the family list depends on the
		// brand.
		assertEquals("首先选择品牌~", ShadowToast.getTextOfLatestToast());
		option.findViewById(R.id.layout_brand).performClick();
		pickBrand((ListView) option.findViewById(R.id.list_brand), "大众");
		assertEquals("大众", text(option, R.id.text_brand));
		option.findViewById(R.id.layout_family).performClick();
		pick(option, 2);
		assertEquals("朗逸", text(option, R.id.text_family));
		option.findViewById(R.id.layout_gearbox).performClick();
		pick(option, 3);
		assertEquals("自动", text(option, R.id.text_gearbox));
		option.findViewById(R.id.layout_button_search).performClick();
		Intent found = shadowOf(option).getNextStartedActivityForResult().intent;

		A10_SearchCarInfoActivity result = open(A10_SearchCarInfoActivity.class, found);
		waitShown(result, "2021款 1.4T 自动豪华版");
		assertEquals(1, rowCount((ListView) result.findViewById(R.id.list_oldcar)));
		clickIn(result, "2021款 1.4T 自动豪华版", R.id.layout_frame);

		// A request made down the search path closes the screens behind it.
		shadowOf(result).receiveResult(shadowOf(result).getNextStartedActivityForResult().intent,
				Activity.RESULT_OK, new Intent().putExtra("success", true));
		// Each screen finishes on a successful result and sets its own result intent, which is fed
		// to the screen below; the order result, option, bought matters because each hand-back
		// uses the intent set in the step before.
		assertTrue(result.isFinishing());
		shadowOf(option).receiveResult(found, Activity.RESULT_OK, shadowOf(result).getResultIntent());
		assertTrue(option.isFinishing());
		shadowOf(bought).receiveResult(search, Activity.RESULT_OK, shadowOf(option).getResultIntent());
		assertTrue(bought.isFinishing());
	}

	@Test
	public void aUsedCarIsViewedMarkedAndAskedFor() throws Exception {
		A10_OldcarInfoActivity info = open(A10_OldcarInfoActivity.class,
				new Intent().putExtra("oldcar_id", "1").putExtra("type", "1"));
		waitShown(info, "9.8万");
		assertEquals("大众", text(info, R.id.text_value_0));
		assertEquals("3.2万公里", text(info, R.id.text_value_10));
		assertEquals("检查报告：车况良好，无事故", text(info, R.id.text_detail_test));
		// This car has no offer, so its countdown stays hidden.
		assertEquals(View.GONE, info.findViewById(R.id.layout_lefttime).getVisibility());
		info.findViewById(R.id.layout_rule_1).performClick();
		// The rule dialog opens with the point_12 marker already selected for this car; its OK
		// button closes it.
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.point_12).isSelected());
		ShadowDialog.getLatestDialog().findViewById(R.id.imgButton_ok).performClick();

		// The related cars, one of them counting down its offer.
		clickIn(info, "2024款 1.2T 先锋版", R.id.layout_hot_0);
		Intent related = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals("2", related.getStringExtra("oldcar_id"));
		final A10_OldcarInfoActivity offer = open(A10_OldcarInfoActivity.class, related);
		// The countdown fills in only after the data arrives, so the hour field is polled; 23
		// hours and 0 days mean the offer ends within a day.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "23".equals(text(offer, R.id.text_hour));
			}
		});
		assertEquals("00", text(offer, R.id.text_day));
		assertEquals(View.VISIBLE, offer.findViewById(R.id.layout_lefttime).getVisibility());

		// A favourite needs a signed-in user; then it is marked and unmarked.
		info.findViewById(R.id.layout_fav).performClick();
		// Without a signed-in user the favourite tap leads to sign-in instead of the server.
		assertEquals(B01_SigninActivity.class.getName(), next(info).getComponent().getClassName());
		signIn();
		info.findViewById(R.id.layout_fav).performClick();
		// The toast comes only after the server answers, hence waitToast; a second tap reverses
		// the mark and clears the star.
		waitToast("关注成功~");
		assertTrue(info.findViewById(R.id.img_star).isSelected());
		assertNotNull(server.find("oldcar_collects", "oldcar_id", "1"));
		info.findViewById(R.id.layout_fav).performClick();
		waitToast("取消成功~");
		assertFalse(info.findViewById(R.id.img_star).isSelected());
		// An id the server does not hold leaves the screen without data, and the favourite tap is
		// refused with a toast straight away.
		A10_OldcarInfoActivity gone = open(A10_OldcarInfoActivity.class,
				new Intent().putExtra("oldcar_id", "99").putExtra("type", "1"));
		gone.findViewById(R.id.layout_fav).performClick();
		assertEquals("二手车信息无效~", ShadowToast.getTextOfLatestToast());

		// Asking about the car: the request form, whose success closes both screens.
		info.findViewById(R.id.text_chat).performClick();
		assertEquals(B13_ChatActivity.class.getName(), next(info).getComponent().getClassName());
		info.findViewById(R.id.text_request).performClick();
		// The request form is started for a result, so its success can be passed back below.
		Intent ask = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals("1", ask.getStringExtra("oldcar_id"));
		A11_OldcarReqActivity req = open(A11_OldcarReqActivity.class, ask);
		assertEquals("我要买车", text(req, R.id.text_title));
		// A buy request hides the selling section of the shared form.
		assertEquals(View.GONE, req.findViewById(R.id.layout_sell).getVisibility());
		((EditText) req.findViewById(R.id.edit_name)).setText("王小明");
		((EditText) req.findViewById(R.id.edit_comment)).setText("周末看车");
		req.findViewById(R.id.text_request).performClick();
		// The form finishes only once the server stores the request, so the table's last row is
		// the one just sent.
		waitFinished(req);
		JSONArray asked = server.table("oldcar_questions");
		assertEquals("周末看车", asked.getJSONObject(asked.length() - 1).getString("comment"));
		// Passing the form's result back makes the car screen finish too.
		shadowOf(info).receiveResult(ask, Activity.RESULT_OK, shadowOf(req).getResultIntent());
		assertTrue(info.isFinishing());
	}

	@Test
	public void aCarIsSoldWithPhotosAndAnAppraiserInvited() throws Exception {
		A11_SellActivity sell = open(A11_SellActivity.class, new Intent());
		sell.findViewById(R.id.layout_button_online).performClick();
		assertEquals(3, next(sell).getIntExtra("chat_type", 0));
		sell.findViewById(R.id.layout_button_pinggushi).performClick();
		A11_OldAgencyListActivity appraisers = open(A11_OldAgencyListActivity.class, next(sell));
		waitShown(appraisers, "王经理");
		// Opened from the sell menu, the list carries no request, so the per-row request button is
		// hidden.
		assertEquals(View.INVISIBLE, appraisers.findViewById(R.id.text_req).getVisibility());
		clickIn(appraisers, "王经理", R.id.layout_frame);
		assertEquals("3", next(appraisers).getStringExtra("chat_target"));
		clickIn(appraisers, "王经理", R.id.text_call);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
		// Confirming the call dialog finishes the list; the list also starts the input form with
		// type "2", read below, the same type the sell menu's input button passes.
		assertTrue(appraisers.isFinishing());
		sell.findViewById(R.id.layout_button_input).performClick();
		assertEquals("2", next(sell).getStringExtra("type"));
		Intent input = next(appraisers);
		assertEquals("2", input.getStringExtra("type"));

		// The form: its checks in order, a photo from the gallery, the switches and the pick lists.
		ActivityController<A11_OldcarReqActivity> form = Robolectric.buildActivity(A11_OldcarReqActivity.class,
				input.setClass(context, A11_OldcarReqActivity.class)).setup();
		// A controller is used instead of open() so the form can be paused and resumed around the
		// gallery result; setClass points the intent at the form whatever component it carried.
		A11_OldcarReqActivity req = form.get();
		assertEquals("车辆信息录入", text(req, R.id.text_title));
		// Each call fills one field more, so the message steps through the checks in order: empty
		// phone, a seven-digit phone, a one-character name, then missing brand and model.
		assertEquals("请输入您的手机号~", submit(req, "", "", "", ""));
		assertEquals("您输入的手机号不正常~", submit(req, "1380000", "", "", ""));
		assertEquals("请输入您的姓名", submit(req, "13900000009", "王", "", ""));
		assertEquals("请输入品牌", submit(req, "13900000009", "王小明", "", ""));
		assertEquals("请输入车型", submit(req, "13900000009", "王小明", "大众", ""));
		GridView grid = (GridView) req.findViewById(R.id.gridView);
		// Tapping grid item 0 starts a get-content pick for a photo.
		grid.performItemClick(null, 0, 0);
		Intent gallery = shadowOf(req).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		// Pausing before the result and resuming after follows Android's order, where
		// onActivityResult runs before onResume; the grid then counts two items.
		form.pause();
		shadowOf(req).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg())));
		form.resume();
		assertEquals(2, grid.getAdapter().getCount());
		// Tapping switch sb_1 alone is expected to give others as "0100", one flag per switch with
		// the second set.
		req.findViewById(R.id.sb_1).performClick();
		req.findViewById(R.id.text_gearbox).performClick();
		pick(req, 3);
		assertEquals("自动", text(req, R.id.text_gearbox));
		// With every field valid no error shows, and the form starts the appraiser list for a
		// result, passing the whole form as the JSON extra request.
		submit(req, "13900000009", "王小明", "大众", "朗逸");
		Intent invite = shadowOf(req).getNextStartedActivityForResult().intent;
		JSONObject request = new JSONObject(invite.getStringExtra("request"));
		assertEquals("0100", request.getString("others"));
		assertEquals("自动", request.getString("gearbox"));

		// Inviting an appraiser sends the form; it needs a signed-in user.
		appraisers = open(A11_OldAgencyListActivity.class, invite);
		waitShown(appraisers, "王经理");
		// The request is confirmed in a dialog; without a signed-in user it stops with a toast and
		// sends nothing.
		clickIn(appraisers, "王经理", R.id.text_req);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
		waitToast("请先登录");
		signIn();
		clickIn(appraisers, "王经理", R.id.text_req);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
		// The stored row joins the form with the chosen appraiser's agency_id and the one picked
		// photo, and opentime stays empty since no date was picked.
		waitFinished(appraisers);
		JSONArray asked = server.table("oldcar_questions");
		JSONObject sent = asked.getJSONObject(asked.length() - 1);
		assertEquals("3", sent.getString("agency_id"));
		assertEquals("朗逸", sent.getString("oldcar_carinfo"));
		assertEquals(1, sent.getJSONArray("photos").length());
		assertEquals("", sent.getString("opentime"));
		// Passing the list's result back finishes the form with a success toast.
		shadowOf(req).receiveResult(invite, Activity.RESULT_OK, shadowOf(appraisers).getResultIntent());
		assertTrue(req.isFinishing());
		assertEquals("您的请求已发送成功~", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anExchangeCarriesTheFormToTheChosenCar() throws Exception {
		// Type "3" opens the form as an exchange.
		A11_OldcarReqActivity req = open(A11_OldcarReqActivity.class, new Intent().putExtra("type", "3"));
		req.findViewById(R.id.text_date).performClick();
		// The month given here is one below the month expected in opentime further down.
		UserJobsBase.pickDate(2020, 4, 1);
		submit(req, "13900000009", "王小明", "大众", "朗逸");
		// For an exchange a valid form does not invite an appraiser; it opens the buy list to
		// choose the car to exchange for.
		Intent buy = shadowOf(req).getNextStartedActivityForResult().intent;
		assertEquals(A10_OldBuyActivity.class.getName(), buy.getComponent().getClassName());
		A10_OldBuyActivity bought = open(A10_OldBuyActivity.class, buy);
		assertEquals("我要置换", text(bought, R.id.text_title));
		waitShown(bought, "2024款 1.2T 先锋版");
		clickIn(bought, "2024款 1.2T 先锋版", R.id.layout_frame);
		A10_OldcarInfoActivity info = open(A10_OldcarInfoActivity.class,
				shadowOf(bought).getNextStartedActivityForResult().intent);
		info.findViewById(R.id.text_request).performClick();
		// From the chosen car the request goes to the appraiser list, with the first screen's form
		// now joined to that car's id and the exchange type.
		Intent invite = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals(A11_OldAgencyListActivity.class.getName(), invite.getComponent().getClassName());
		JSONObject request = new JSONObject(invite.getStringExtra("request"));
		assertEquals("2", request.getString("oldcar_id"));
		assertEquals("3", request.getString("req_type"));
		assertEquals("朗逸", request.getString("oldcar_carinfo"));
		assertEquals("2020-05-01", request.getString("opentime"));
	}

	@Test
	public void theTreasureBoxAndTheLimitCheckForACity() throws Exception {
		for (int i = 4; i <= 6; i++) {
			// Copies row "3" three times as ids 4 to 6 with new names; parsing its string gives
			// each copy its own object, so row "3" itself stays unchanged.
			server.table("oldcars").put(new JSONObject(server.find("oldcars", "oldcar_id", "3").toString())
					.put("oldcar_id", "" + i).put("oldcar_name", "在售车" + i));
		}
		A11_BoxActivity box = open(A11_BoxActivity.class, new Intent());
		waitShown(box, "在售车5");
		clickIn(box, "2024款 40 TFSI 时尚动感型", R.id.layout_hot_0);
		assertEquals("3", shadowOf(box).getNextStartedActivityForResult().intent.getStringExtra("oldcar_id"));
		box.findViewById(R.id.layout_button_attack).performClick();
		assertEquals(4, next(box).getIntExtra("cat_id", 0));
		box.findViewById(R.id.layout_more).performClick();
		A10_SearchCarInfoActivity more = open(A10_SearchCarInfoActivity.class, next(box));
		assertEquals("我要买车", text(more, R.id.text_title));
		waitShown(more, "在售车6");
		box.findViewById(R.id.layout_button_quest).performClick();
		A11_LimitActivity limit = open(A11_LimitActivity.class, next(box));

		// No city yet: refused. Then a province, one of its cities, and its vehicle offices.
		limit.findViewById(R.id.layout_button_calc).performClick();
		assertEquals("请选择城市~", ShadowToast.getTextOfLatestToast());
		limit.findViewById(R.id.text_region).performClick();
		Intent region = shadowOf(limit).getNextStartedActivityForResult().intent;
		A11_RegionPickActivity pick = open(A11_RegionPickActivity.class, region);
		waitShown(pick, "广东省");
		final ListView regions = (ListView) pick.findViewById(R.id.list_region);
		// Tapping the first province replaces the list with its cities, one here; the second tap
		// picks that city and sets city_id in the picker's result.
		regions.performItemClick(null, 0, 0);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return regions.getCount() == 1;
			}
		});
		regions.performItemClick(null, 0, 0);
		assertEquals("110100", shadowOf(pick).getResultIntent().getStringExtra("city_id"));
		// The picker's result is handed back by hand, which fills the region label and lets the
		// check run.
		shadowOf(limit).receiveResult(region, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
		assertEquals("北京市", text(limit, R.id.text_region));
		limit.findViewById(R.id.layout_button_calc).performClick();
		waitShown(limit, "迁入标准：国五及以上");
		assertNotNull(find(limit, "北京市公安局公安交通管理局车辆管理所"));
	}

	@Test
	public void theCompanyPageCallsAndNavigates() throws Exception {
		A10_CompanyActivity company = open(A10_CompanyActivity.class,
				new Intent().putExtra("agency_id", "12").putExtra("title", "公司简介"));
		assertEquals("公司简介", text(company, R.id.text_title));
		waitShown(company, "联系电话：010-84900012");
		assertEquals("公司地址：北京市朝阳区东四环北路12号", text(company, R.id.text_addr));
		company.findViewById(R.id.button_phone).performClick();
		assertEquals("tel:010-84900012", next(company).getDataString());
		company.findViewById(R.id.button_map).performClick();
		// idle() runs the work the map tap queues before the navigation intent is read; the
		// latitude is compared as a double with a 0.001 delta.
		idle();
		Intent navi = next(company);
		assertEquals(B12_BNavigatorActivity.class.getName(), navi.getComponent().getClassName());
		assertEquals(39.95, navi.getDoubleExtra("end_latitude", 0), 0.001);
	}

	@Test
	public void theShopPagesAndTheManagers() throws Exception {
		A05_VVShopActivity shop = open(A05_VVShopActivity.class, new Intent());
		// Waits until getVVShop2 returns non-empty data before the shop buttons are tapped.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return AppUtils.getVVShop2(context).length() > 0;
			}
		});
		shop.findViewById(R.id.layout_shop1).performClick();
		Intent page = next(shop);
		assertEquals(A42_WeizhangActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://127.0.0.1:8080/shop/1.html", page.getStringExtra("url"));
		shop.findViewById(R.id.layout_shop2).performClick();
		assertEquals("http://127.0.0.1:8080/shop/2.html", next(shop).getStringExtra("url"));

		A06_ManagerListActivity managers = open(A06_ManagerListActivity.class, new Intent());
		waitShown(managers, "李师傅");
		clickIn(managers, "李师傅", R.id.text_call);
		assertEquals("tel:13800000002", next(managers).getDataString());
		// The call button dials the manager's number straight from the row, while the request
		// button opens chat type 2 aimed at the manager's id.
		clickIn(managers, "李师傅", R.id.text_req);
		Intent chat = next(managers);
		assertEquals(2, chat.getIntExtra("chat_type", 0));
		assertEquals("2", chat.getStringExtra("chat_target"));
	}

	/** Fills the used-car form, taps its button and gives the message shown. */
	static String submit(Activity req, String phone, String name, String brand, String family) {
		((EditText) req.findViewById(R.id.edit_phone)).setText(phone);
		((EditText) req.findViewById(R.id.edit_name)).setText(name);
		((EditText) req.findViewById(R.id.edit_brand)).setText(brand);
		((EditText) req.findViewById(R.id.edit_family)).setText(family);
		// All four fields are set on every call, so earlier values never carry over; the latest
		// toast is returned, so a tap that shows none returns whatever message came before.
		req.findViewById(R.id.text_request).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Polls because these toasts appear only after a server reply; the assertion after gives the
	 * expected text if the wait ends without it.
	 */
	static void waitToast(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}

	static File jpeg() throws Exception {
		// Writes a 4 by 4 ARGB bitmap as a JPEG at quality 90 into a new temp file, so the gallery
		// pick hands the form an image file it can read.
		File f = File.createTempFile("pick", ".jpg");
		FileOutputStream out = new FileOutputStream(f);
		android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
				.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return f;
	}
}
