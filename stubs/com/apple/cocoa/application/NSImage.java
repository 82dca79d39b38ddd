/*
 * Stand-in for com.apple.cocoa.application.NSImage of the Mac's Cocoa Java bridge, which exists only on the Mac.
 * Drawing between lockFocus and unlockFocus paints into a Java image of its size.
 */
package com.apple.cocoa.application;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import com.apple.cocoa.foundation.NSData;
import com.apple.cocoa.foundation.NSSize;

public class NSImage {

	/** Where image representations draw: the image whose focus is locked. */
	static Graphics2D focus;
	static int focusHeight;

	private final NSSize size;
	private final BufferedImage image;

	public NSImage(NSSize pSize) {
		size = pSize;
		image = new BufferedImage(Math.max(1, (int) pSize.width()), Math.max(1, (int) pSize.height()),
				BufferedImage.TYPE_INT_RGB);
	}

	public NSSize size() {
		return size;
	}

	public void lockFocus() {
		focus = image.createGraphics();
		focus.setColor(Color.WHITE);
		focus.fillRect(0, 0, image.getWidth(), image.getHeight());
		focusHeight = image.getHeight();
	}

	public void unlockFocus() {
		focus.dispose();
		focus = null;
	}

	public NSData TIFFRepresentation() throws IOException {
		ByteArrayOutputStream vOut = new ByteArrayOutputStream();
		ImageIO.write(image, "tiff", vOut);
		return new NSData(vOut.toByteArray());
	}
}
