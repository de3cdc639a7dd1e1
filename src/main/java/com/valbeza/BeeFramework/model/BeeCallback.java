package com.valbeza.BeeFramework.model;

import com.androidquery.callback.AjaxCallback;

/**
 * The AQuery callback the models subclass. A route such as "/car/family_list" goes to the one
 * server setting: the Java system property "dazhong.server" where set, else SERVER_URL.
 */
public class BeeCallback<T> extends AjaxCallback<T> {
	public static final String SERVER_URL = "http://127.0.0.1:8080";

	public static String serverUrl() {
		return System.getProperty("dazhong.server", SERVER_URL);
	}

	@Override
	public AjaxCallback<T> url(String url) {
		if (url.startsWith("/")) {
			url = serverUrl() + url;
		}
		return super.url(url);
	}
}
