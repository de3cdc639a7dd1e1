package com.valbeza.dazhong.jobs;

import android.content.Intent;
import android.widget.ListView;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.activity.A03_NewCarsActivity;
import org.junit.Test;

public class Jobs12ScratchTest extends CarJobsBase {
	@Test
	public void scratch() throws Exception {
		final A03_NewCarsActivity cars = open(A03_NewCarsActivity.class, new Intent());
		ListView brands = (ListView) cars.findViewById(R.id.listview);
		waitShown(cars, "奥迪");
		pick(brands, 1);
		waitShown(cars, "卡罗拉");
		ListView families = (ListView) cars.findViewById(R.id.list_family);
		pull(families);
		java.lang.reflect.Field f = com.external.maxwin.view.XListView.class.getDeclaredField("mHeaderHint");
		f.setAccessible(true);
		android.widget.TextView t = (android.widget.TextView) f.get(families);
		android.view.View v = t;
		while (v != null) { System.out.println("CHAIN " + v + " vis " + v.getVisibility()); v = v.getParent() instanceof android.view.View ? (android.view.View) v.getParent() : null; }
		System.out.println("CHILD0 " + families.getChildAt(0) + " count " + families.getChildCount());
	}
}
