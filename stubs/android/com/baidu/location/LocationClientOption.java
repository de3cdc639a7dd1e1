/*
 * Stand-in for the Baidu location SDK's LocationClientOption (outside code that no registry
 * serves): how a LocationClient locates. The stand-in device keeps the settings but reports the
 * same way whatever they are.
 */
package com.baidu.location;

public class LocationClientOption {
	boolean openGps;
	String coorType;
	int scanSpan;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	/** Milliseconds between fixes. */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
