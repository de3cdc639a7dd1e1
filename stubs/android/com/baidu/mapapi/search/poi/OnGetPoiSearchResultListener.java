/*
 * Stand-in for the Baidu map SDK's OnGetPoiSearchResultListener (outside code that no registry
 * serves): hears the answers of a PoiSearch.
 */
package com.baidu.mapapi.search.poi;

public interface OnGetPoiSearchResultListener {
	public void onGetPoiResult(PoiResult result);

	public void onGetPoiDetailResult(PoiDetailResult result);
}
