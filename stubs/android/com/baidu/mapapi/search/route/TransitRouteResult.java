/*
 * Stand-in for the Baidu map SDK's TransitRouteResult (outside code that no registry serves):
 * OnGetRoutePlanResultListener declares it; the stand-in RoutePlanSearch makes no transit
 * searches.
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class TransitRouteResult extends SearchResult {
	TransitRouteResult() {
	}
}
