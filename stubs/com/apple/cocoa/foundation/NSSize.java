/*
 * Stand-in for com.apple.cocoa.foundation.NSSize of the Mac's Cocoa Java bridge, which exists only on the Mac.
 * A width and a height, in points.
 */
package com.apple.cocoa.foundation;

public class NSSize {

	private final float width;
	private final float height;

	public NSSize(float pWidth, float pHeight) {
		width = pWidth;
		height = pHeight;
	}

	public float width() {
		return width;
	}

	public float height() {
		return height;
	}
}
