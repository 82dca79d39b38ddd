/*
 * Stand-in for com.apple.cocoa.foundation.NSPoint of the Mac's Cocoa Java bridge, which exists only on the Mac.
 * A point, in points.
 */
package com.apple.cocoa.foundation;

public class NSPoint {

	public static final NSPoint ZeroPoint = new NSPoint(0, 0);

	private final float x;
	private final float y;

	public NSPoint(float pX, float pY) {
		x = pX;
		y = pY;
	}

	public float x() {
		return x;
	}

	public float y() {
		return y;
	}
}
