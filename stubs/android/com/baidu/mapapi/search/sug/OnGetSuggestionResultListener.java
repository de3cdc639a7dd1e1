/*
 * Stand-in for the Baidu map SDK's OnGetSuggestionResultListener (outside code that no registry
 * serves): hears the answers of a SuggestionSearch.
 */
package com.baidu.mapapi.search.sug;

public interface OnGetSuggestionResultListener {
	public void onGetSuggestionResult(SuggestionResult result);
}
