/*
 * Stand-in for com.apple.cocoa.application.NSBitmapImageRep of the Mac's Cocoa Java bridge, which exists only on the Mac.
 * A bitmap read and encoded with ImageIO.
 */
package com.apple.cocoa.application;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import com.apple.cocoa.foundation.NSData;
import com.apple.cocoa.foundation.NSDictionary;

public class NSBitmapImageRep extends NSImageRep {

	public static final int JPEGFileType = 3;

	private NSBitmapImageRep() {
	}

	public NSBitmapImageRep(NSData pData) throws IOException {
		image = ImageIO.read(new ByteArrayInputStream(pData.bytes(0, pData.length())));
	}

	/** Null when the file is not an image ImageIO reads. */
	static NSBitmapImageRep read(String pPath) {
		NSBitmapImageRep vRep = new NSBitmapImageRep();
		try {
			vRep.image = ImageIO.read(new File(pPath));
		} catch (IOException e) {
			return null;
		}
		return vRep.image == null ? null : vRep;
	}

	/** Encodes the bitmap; JPEG is the one file type of this stand-in. */
	public NSData representationUsingType(int pFileType, NSDictionary pProperties) throws IOException {
		ByteArrayOutputStream vOut = new ByteArrayOutputStream();
		ImageIO.write(image, "jpeg", vOut);
		return new NSData(vOut.toByteArray());
	}
}
