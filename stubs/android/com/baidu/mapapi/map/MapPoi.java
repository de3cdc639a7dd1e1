/*
 * Stand-in for the Baidu map SDK's MapPoi (outside code that no registry serves): a labelled
 * place of the base map, handed to OnMapClickListener.onMapPoiClick. The stand-in's plain map
 * has no such labels, so it never makes one.
 */
package com.baidu.mapapi.map;

public class MapPoi {
	MapPoi() {
	}
}
