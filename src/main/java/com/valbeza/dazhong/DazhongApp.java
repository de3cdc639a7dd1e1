package com.valbeza.dazhong;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.external.activeandroid.ActiveAndroid;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.valbeza.dazhong.api.data.SESSION;
import com.valbeza.dazhong.service.PlayerService;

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
				.showImageOnLoading(R.drawable.img_default)
				.showImageForEmptyUri(R.drawable.img_default)
				.showImageOnFail(R.drawable.img_default)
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

		// The alarm poller: it asks the server while a user is signed in.
		startService(new Intent(this, PlayerService.class));
	}
}
