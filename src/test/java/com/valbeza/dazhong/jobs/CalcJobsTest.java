package com.valbeza.dazhong.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valbeza.dazhong.R;
import com.valbeza.dazhong.ServerTest;
import com.valbeza.dazhong.activity.B20_CalcActivity;
import com.valbeza.dazhong.activity.B21_CalcBaoxianActivity;
import com.valbeza.dazhong.activity.B21_CalcNeedActivity;
import com.valbeza.dazhong.activity.B22_CalcActivity;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The loan and insurance calculators, driven through their screens against the server replacement. */
public class CalcJobsTest extends ServerTest {
	@After
	public void resetSharedChoices() {
		// The loan calculator keeps the insurance and vehicle-tax choices in static fields.
		B20_CalcActivity.isSelected[1] = false;
		B20_CalcActivity.opt_chehan = 1;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static Callable<Boolean> shows(final Activity a, final int id, final String value) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return value.equals(text(a, id));
			}
		};
	}

	/** Taps row n (1 = the first row under the list's header) of the open choice panel. */
	static void pick(Activity a, int n) {
		ListView list = (ListView) a.findViewById(R.id.list_select);
		list.performItemClick(null, n, 0);
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	@Test
	public void loanFromAPriceOrAChosenCarWithNeedsAndInsurance() throws Exception {
		// The used-car box opens the calculator without extras (A11_BoxActivity).
		B20_CalcActivity calc = Robolectric.buildActivity(B20_CalcActivity.class,
				new Intent(context, B20_CalcActivity.class)).setup().get();
		// A family needs a brand, a car needs a family.
		calc.findViewById(R.id.layout_family).performClick();
		assertEquals("首先选择品牌~", ShadowToast.getTextOfLatestToast());
		calc.findViewById(R.id.layout_car).performClick();
		assertEquals("请选择车系~", ShadowToast.getTextOfLatestToast());

		((EditText) calc.findViewById(R.id.edit_money)).setText("100000");
		// Price 100000, purchase tax 100000/11.7, plate 500, vehicle tax 420; 30% down, 3 years at 10%.
		waitFor(shows(calc, R.id.text_result0, "109,467"));
		assertEquals("9,467", text(calc, R.id.text_needmoney));
		assertEquals("30,000", text(calc, R.id.text_val11));
		assertEquals("2,139", text(calc, R.id.text_val12));
		assertEquals("7,000", text(calc, R.id.text_val13));
		assertEquals("116,467", text(calc, R.id.text_result1));
		calc.findViewById(R.id.layout_firstpro).performClick();
		pick(calc, 2);
		assertEquals("40", text(calc, R.id.text_firstpro));
		assertEquals("40,000", text(calc, R.id.text_val11));
		calc.findViewById(R.id.layout_limityear).performClick();
		pick(calc, 1);
		assertEquals("1", text(calc, R.id.text_limityear));
		// 60000 + 4% interest over 12 months.
		assertEquals("5,200", text(calc, R.id.text_val12));

		// The needs: a bigger vehicle tax.
		calc.findViewById(R.id.layout_needmoney).performClick();
		Intent needs = shadowOf(calc).getNextStartedActivity();
		B21_CalcNeedActivity need = Robolectric.buildActivity(B21_CalcNeedActivity.class, needs).setup().get();
		assertEquals("8,547", text(need, R.id.text_val1));
		assertEquals("500", text(need, R.id.text_val2));
		assertEquals("420", text(need, R.id.text_val4));
		need.findViewById(R.id.layout_option).performClick();
		pick(need, 4);
		assertEquals("900", text(need, R.id.text_val4));
		need.finish();
		shadowOf(calc).receiveResult(needs, Activity.RESULT_OK, shadowOf(need).getResultIntent());
		assertEquals("9,947", text(calc, R.id.text_needmoney));

		// The insurance: damage cover 459 + 1.088% of the price, times the deposit rate 0.85.
		calc.findViewById(R.id.layout_baoxian).performClick();
		Intent insurance = shadowOf(calc).getNextStartedActivity();
		B21_CalcBaoxianActivity baoxian = Robolectric.buildActivity(B21_CalcBaoxianActivity.class, insurance).setup().get();
		waitFor(shows(baoxian.findViewById(R.id.layout_option_0), "0"));
		baoxian.findViewById(R.id.layout_option_1).performClick();
		assertEquals("1,547", ((TextView) baoxian.findViewById(R.id.layout_option_1)
				.findViewById(R.id.text_opt_value)).getText().toString());
		baoxian.finish();
		shadowOf(calc).receiveResult(insurance, Activity.RESULT_OK, shadowOf(baoxian).getResultIntent());
		assertEquals("1,314", text(calc, R.id.text_baoxian));
		assertEquals("111,261", text(calc, R.id.text_result0));

		// A chosen car's price, in ten thousands, becomes the price.
		calc.findViewById(R.id.layout_brand).performClick();
		waitFor(rowsLoaded(calc));
		pick(calc, 3);
		assertEquals("大众", text(calc, R.id.text_brand));
		calc.findViewById(R.id.layout_family).performClick();
		waitFor(rowsLoaded(calc));
		pick(calc, 2);
		assertEquals("朗逸", text(calc, R.id.text_family));
		calc.findViewById(R.id.layout_car).performClick();
		waitFor(rowsLoaded(calc));
		pick(calc, 2);
		assertEquals("2024款 1.5L 手动风尚版", text(calc, R.id.text_car));
		assertEquals("99900", text(calc, R.id.edit_money));
	}

	static Callable<Boolean> shows(final android.view.View option, final String value) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return value.equals(((TextView) option.findViewById(R.id.text_opt_value)).getText().toString());
			}
		};
	}

	static Callable<Boolean> rowsLoaded(final Activity a) {
		return new Callable<Boolean>() {
			public Boolean call() {
				// The header, the "unrestricted" row, at least one row, the footer.
				return ((ListView) a.findViewById(R.id.list_select)).getAdapter().getCount() > 3;
			}
		};
	}

	@Test
	public void insuranceTotalOfTheOptionsAndTheInsurersPhone() throws Exception {
		// The home screen's 车险 button opens it without extras (A00_MainFragment).
		B22_CalcActivity calc = Robolectric.buildActivity(B22_CalcActivity.class,
				new Intent(context, B22_CalcActivity.class)).setup().get();
		((EditText) calc.findViewById(R.id.edit_money)).setText("100000");
		waitFor(shows(calc, R.id.text_result, "0"));
		assertEquals("此价格为估算\n详细价格请咨询4008-100-100", text(calc, R.id.text_phone));
		int[] options = { R.id.layout_option_0, R.id.layout_option_1, R.id.layout_option_2, R.id.layout_option_3,
				R.id.layout_option_4, R.id.layout_option_5, R.id.layout_option_6, R.id.layout_option_7,
				R.id.layout_option_8, R.id.layout_option_9 };
		for (int id : options) {
			calc.findViewById(id).performClick();
		}
		// Option 9 (不计免赔) picks up 15% or 20% of the others; the sum is times 0.85.
		assertEquals("4,317.8", text(calc, R.id.text_result));
		// Third-party liability: the third amount of its list.
		calc.findViewById(R.id.layout_option_2).performClick();
		pick(calc, 3);
		assertEquals("924", ((TextView) calc.findViewById(R.id.layout_option_2)
				.findViewById(R.id.text_opt_value)).getText().toString());
		// A check tap unchecks.
		calc.findViewById(R.id.layout_option_9).findViewById(R.id.img_opt_check).performClick();
		assertEquals("0", ((TextView) calc.findViewById(R.id.layout_option_9)
				.findViewById(R.id.text_opt_value)).getText().toString());

		calc.findViewById(R.id.text_call).performClick();
		Intent dial = shadowOf(calc).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4008-100-100", dial.getData().toString());
		assertNull(shadowOf(calc).getNextStartedActivity());
	}
}
