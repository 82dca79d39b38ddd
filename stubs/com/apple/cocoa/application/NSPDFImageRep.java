/*
 * Stand-in for com.apple.cocoa.application.NSPDFImageRep of the Mac's Cocoa Java bridge, which exists only on the Mac.
 * It hands on to JPedal for the page count and the first page's size and image.
 */
package com.apple.cocoa.application;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.jpedal.PdfDecoder;
import org.jpedal.exception.PdfException;

public class NSPDFImageRep extends NSImageRep {

	private int pages;

	/** Null when the file is not a PDF or cannot be rendered. */
	static NSPDFImageRep read(String pPath) {
		try (InputStream vIn = new FileInputStream(pPath)) {
			byte[] vHead = new byte[4];
			if (vIn.read(vHead) < 4 || !"%PDF".equals(new String(vHead, "ISO-8859-1"))) {
				return null;
			}
		} catch (IOException e) {
			return null;
		}
		PdfDecoder vDecoder = new PdfDecoder(true);
		try {
			vDecoder.openPdfFile(pPath);
			if (vDecoder.isEncrypted()) {
				vDecoder.setEncryptionPassword("");
			}
			NSPDFImageRep vRep = new NSPDFImageRep();
			vRep.pages = vDecoder.getPageCount();
			vDecoder.decodePage(1);
			vRep.image = vDecoder.getPageAsImage(1);
			return vRep.image == null ? null : vRep;
		} catch (PdfException e) {
			return null;
		} finally {
			vDecoder.closePdfFile();
		}
	}

	public int pageCount() {
		return pages;
	}
}
