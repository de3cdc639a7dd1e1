package com.valbeza.dazhong;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.external.activeandroid.ActiveAndroid;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.valbeza.dazhong.api.data.SESSION;

/**
 * The application: sets up what the screens use from the start.
 */
public class DazhongApp extends Application {
	/** The cache folder under the app's cache dir. */
	public static final String CACHE_DIR = "/dazhong";

	/** How the screens show images from the server. */
	public static DisplayImageOptions options;

	@Override
	public void onCreate() {
		super.onCreate();
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
				.defaultDisplayImageOptions(options)
				.build());
		ActiveAndroid.initialize(this);

		// The sign-in kept from the last start.
		SharedPreferences shared = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		SESSION.getInstance().uid = shared.getString("uid", "");
		SESSION.getInstance().sid = shared.getString("sid", "");
	}
}
