/*
 * Stand-in for the Baidu map SDK's OverlayOptions (outside code that no registry serves): what
 * BaiduMap.addOverlay makes an Overlay from.
 */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
	abstract Overlay createOverlay();
}
