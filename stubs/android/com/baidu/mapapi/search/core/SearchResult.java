/*
 * Stand-in for the Baidu map SDK's SearchResult (outside code that no registry serves): the base
 * of every search answer; error tells whether the search found something.
 */
package com.baidu.mapapi.search.core;

public class SearchResult {
	public enum ERRORNO {
		NO_ERROR,
		RESULT_NOT_FOUND,
		/** Nothing was found near the point, but places of other cities match (see PoiResult). */
		AMBIGUOUS_KEYWORD
	}

	public ERRORNO error = ERRORNO.NO_ERROR;
}
