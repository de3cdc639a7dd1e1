/*
 * Stand-in for the Baidu map SDK's DrivingRouteResult (outside code that no registry serves): the
 * routes found; an empty list (RESULT_NOT_FOUND) when there is none.
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class DrivingRouteResult extends SearchResult {
	private final List<DrivingRouteLine> mLines;

	DrivingRouteResult(List<DrivingRouteLine> lines) {
		mLines = lines;
		error = lines.isEmpty() ? ERRORNO.RESULT_NOT_FOUND : ERRORNO.NO_ERROR;
	}

	public List<DrivingRouteLine> getRouteLines() {
		return mLines;
	}
}
