/*
 * Stand-in for the Baidu map SDK's SuggestionSearch (outside code that no registry serves):
 * suggests the made-up places of MadeUpPlaces whose name contains the keyword, in the city (any
 * city when empty), at most 10. The answer goes to the listener set when it is delivered,
 * posted to the main looper; none after destroy().
 */
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.MadeUpPlaces;

import java.util.ArrayList;
import java.util.List;

public class SuggestionSearch {
	private static final int MAX_SUGGESTIONS = 10;

	private OnGetSuggestionResultListener mListener;
	private boolean mDestroyed = false;

	public static SuggestionSearch newInstance() {
		return new SuggestionSearch();
	}

	public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
		mListener = listener;
	}

	public void requestSuggestion(SuggestionSearchOption option) {
		String keyword = option.keyword == null ? "" : option.keyword.trim();
		List<SuggestionResult.SuggestionInfo> list = new ArrayList<SuggestionResult.SuggestionInfo>();
		for (MadeUpPlaces.Place place : MadeUpPlaces.ALL) {
			if (keyword.length() > 0 && place.name.contains(keyword) && MadeUpPlaces.inCity(place, option.city)
					&& list.size() < MAX_SUGGESTIONS) {
				SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
				info.key = place.name;
				info.city = place.city;
				info.district = place.district;
				list.add(info);
			}
		}
		final SuggestionResult result = new SuggestionResult(list.isEmpty() ? null : list);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!mDestroyed && mListener != null) {
					mListener.onGetSuggestionResult(result);
				}
			}
		});
	}

	public void destroy() {
		mDestroyed = true;
		mListener = null;
	}
}
