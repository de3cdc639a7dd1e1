/*
 * Stand-in for the Baidu map SDK's WalkingRouteResult (outside code that no registry serves):
 * OnGetRoutePlanResultListener declares it; the stand-in RoutePlanSearch makes no walking
 * searches.
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class WalkingRouteResult extends SearchResult {
	WalkingRouteResult() {
	}
}
