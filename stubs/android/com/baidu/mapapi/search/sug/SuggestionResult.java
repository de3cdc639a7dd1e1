/*
 * Stand-in for the Baidu map SDK's SuggestionResult (outside code that no registry serves): the
 * places suggested for a typed keyword; getAllSuggestions() is null when nothing matched.
 */
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class SuggestionResult extends SearchResult {
	/** One suggested place: its name as key, and its city and district. */
	public static class SuggestionInfo {
		public String key;
		public String city;
		public String district;
	}

	private final List<SuggestionInfo> mSuggestions;

	SuggestionResult(List<SuggestionInfo> suggestions) {
		mSuggestions = suggestions;
		error = suggestions == null ? ERRORNO.RESULT_NOT_FOUND : ERRORNO.NO_ERROR;
	}

	public List<SuggestionInfo> getAllSuggestions() {
		return mSuggestions;
	}
}
