/*
 * Stand-in for com.apple.cocoa.application.NSImageRep of the Mac's Cocoa Java bridge, which exists only on the Mac.
 * A picture read from a file by the registered representation classes.
 */
package com.apple.cocoa.application;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import com.apple.cocoa.foundation.NSRect;
import com.apple.cocoa.foundation.NSSize;

public class NSImageRep {

	private static final List<Class> registered = new ArrayList<Class>();

	protected BufferedImage image;

	public static void registerImageRepClass(Class pClass) {
		if (!registered.contains(pClass)) {
			registered.add(pClass);
		}
	}

	/**
	 * The first registered class that reads the file gives the representation; null if none.
	 */
	public static NSImageRep imageRepWithContentsOfFile(String pPath) {
		for (Class c : registered) {
			NSImageRep vRep = c == NSPDFImageRep.class ? NSPDFImageRep.read(pPath) : NSBitmapImageRep.read(pPath);
			if (vRep != null) {
				return vRep;
			}
		}
		return null;
	}

	public NSSize size() {
		return new NSSize(image.getWidth(), image.getHeight());
	}

	/** Draws into the focused image; the rectangle's origin is its bottom left corner. */
	public void drawInRect(NSRect pRect) {
		int vHeight = (int) pRect.height();
		NSImage.focus.drawImage(image, (int) pRect.x(), NSImage.focusHeight - (int) pRect.y() - vHeight,
				(int) pRect.width(), vHeight, null);
	}
}
