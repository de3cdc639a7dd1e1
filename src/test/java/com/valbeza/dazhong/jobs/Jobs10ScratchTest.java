package com.valbeza.dazhong.jobs;

import android.support.v4.app.FragmentActivity;
import org.junit.Test;

public class Jobs10ScratchTest extends UserJobsBase {
	@Test
	public void scratch() throws Exception {
		FragmentActivity home = launch(0);
		System.out.println("J10 tab0 " + shown(home));
		home = launch(2);
		System.out.println("J10 tab2 " + shown(home));
		home = launch(3);
		System.out.println("J10 tab3 " + shown(home));
		home.findViewById(TABS[3]).performClick();
		waitFor(new java.util.concurrent.Callable<Boolean>() { public Boolean call() { return false; } });
		System.out.println("J10 tab3 again " + shown(home) + " " + shown(home).getView());
	}
}
