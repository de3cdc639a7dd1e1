/*
 * Stand-in for the Baidu map SDK's OnGetRoutePlanResultListener (outside code that no registry
 * serves): hears the answers of a RoutePlanSearch.
 */
package com.baidu.mapapi.search.route;

public interface OnGetRoutePlanResultListener {
	public void onGetWalkingRouteResult(WalkingRouteResult result);

	public void onGetTransitRouteResult(TransitRouteResult result);

	public void onGetDrivingRouteResult(DrivingRouteResult result);
}
