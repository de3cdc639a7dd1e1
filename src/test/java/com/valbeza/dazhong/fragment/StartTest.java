/*
 * Both tests build A00_MainActivity with Robolectric and look at the fragment in
 * R.id.fragment_container. One waits for the home fragment's adverts before reading the screen.
 * The other follows the stored tab and then each menu button in turn.
 */
package com.valbeza.dazhong.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valbeza.dazhong.AppUtils;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.ServerTest;
import com.valbeza.dazhong.activity.A00_MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: the launcher against the server replacement. home() is also the README's start
 * command: it prints the texts the first screen shows and writes target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartTest extends ServerTest {
	/**
	 * Returns whichever fragment currently fills the container, or null if there is none.
	 */
	private static Fragment shown(FragmentActivity activity) {
		return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
	}

	@Test
	public void home() throws Exception {
		final FragmentActivity activity = Robolectric.buildActivity(A00_MainActivity.class).setup().get();
		final A00_MainFragment home = (A00_MainFragment) shown(activity);
		// The adverts arrive from the server after setup returns, so the test polls the model
		// until the list is non-empty before reading the screen.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return home.adverModel.data.adver_list.size() > 0;
			}
		});
		assertTrue(home.adverModel.data.adver_list.size() > 0);

		View root = activity.getWindow().getDecorView();
		StringBuilder texts = new StringBuilder();
		collectTexts(root, texts);
		System.out.println("The first screen shows:\n" + texts);
		// The bitmap takes the decor view's laid-out size, which the w360dp-h640dp qualifier
		// fixes; the NATIVE graphics mode lets draw render real pixels.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new android.graphics.Canvas(bitmap));
		File png = new File("target/start.png");
		// mkdirs creates target/ when it is missing so that the FileOutputStream can open.
		png.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screenshot: " + png.getAbsolutePath());
	}

	/**
	 * Depth-first walk that skips a hidden view together with all of its children, and appends
	 * each non-empty TextView text on its own line in child order.
	 */
	private static void collectTexts(View v, StringBuilder out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collectTexts(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	@Test
	public void storedTabAndEachTab() throws Exception {
		// Tab 4 is stored before launch, so the activity opens on the user fragment and then
		// resets the stored tab to 2, the home fragment's tab.
		AppUtils.setCurTab(context, 4);
		FragmentActivity activity = Robolectric.buildActivity(A00_MainActivity.class).setup().get();
		assertTrue(shown(activity) instanceof A50_UserFragment);
		// The stored tab is used once.
		assertEquals(2, AppUtils.getCurTab(context));

		// tabs[i] is the fragment class expected after clicking ids[i]; idling the main looper
		// lets the fragment change run before the check.
		Class<?>[] tabs = { A20_FaxianFragment.class, A30_FujinFragment.class, A00_MainFragment.class,
				A10_ToolsFragment.class, A50_UserFragment.class };
		int[] ids = { R.id.layout_menu_0, R.id.layout_menu_1, R.id.layout_menu_2, R.id.layout_menu_3,
				R.id.layout_menu_4 };
		for (int i = 0; i < tabs.length; i++) {
			activity.findViewById(ids[i]).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(tabs[i].isInstance(shown(activity)));
		}
	}
}
