/*
 * Stand-in for com.apple.cocoa.foundation.NSRect of the Mac's Cocoa Java bridge, which exists only on the Mac.
 * A rectangle from its origin, bottom left, and size.
 */
package com.apple.cocoa.foundation;

public class NSRect {

	private final NSPoint origin;
	private final NSSize size;

	public NSRect(NSPoint pOrigin, NSSize pSize) {
		origin = pOrigin;
		size = pSize;
	}

	public float x() {
		return origin.x();
	}

	public float y() {
		return origin.y();
	}

	public float width() {
		return size.width();
	}

	public float height() {
		return size.height();
	}
}
