/*
 * Makes a JPEG preview and a thumbnail for a document using the Cocoa image classes. The file is
 * loaded as a PDF or bitmap representation. For PDFs the page count is stored, and for both kinds
 * the width-to-height ratio is stored. The representation is drawn once at its own size and once
 * into a box fitting 200 by 200, and both images are written as JPEG. A file that cannot be
 * loaded, or an IOException, becomes a PluginException, which the base class records.
 */
package org.privalin.shoka.model.plugin;

import com.apple.cocoa.application.NSApplication;
import com.apple.cocoa.application.NSBitmapImageRep;
import com.apple.cocoa.application.NSImage;
import com.apple.cocoa.application.NSImageRep;
import com.apple.cocoa.application.NSPDFImageRep;
import com.apple.cocoa.foundation.NSData;
import com.apple.cocoa.foundation.NSDictionary;
import com.apple.cocoa.foundation.NSPoint;
import com.apple.cocoa.foundation.NSRect;
import com.apple.cocoa.foundation.NSSize;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.privalin.shoka.model.Shoka;
import org.privalin.shoka.model.document.ShkDocument;

public class CocoaPlugin extends AbstractThumbMakerPlugin {

	private static final Log log = LogFactory.getLog(CocoaPlugin.class);
	private NSApplication _application;

	@Override
	public void configure(Configuration pConfig, Shoka pShoka) {

		super.configure(pConfig, pShoka);
	}

	@Override
	public void makeThumbForDocument(ShkDocument pDoc) throws PluginException {

		final File vFile = pDoc.getFile();

		try {

			// Both representation classes are registered before loading so the loader can pick
			// either kind for the file.
			NSImageRep.registerImageRepClass(NSPDFImageRep.class);
			NSImageRep.registerImageRepClass(NSBitmapImageRep.class);

			final NSImageRep vPdf = NSImageRep.imageRepWithContentsOfFile(vFile.getAbsolutePath());
			// A file read as neither PDF nor image gives no representation.
			if (vPdf == null) {
				throw new PluginException(pDoc);
			}
			if (vPdf instanceof NSPDFImageRep) {
				final NSPDFImageRep pdfRep = (NSPDFImageRep) vPdf;
				pDoc.setPages(pdfRep.pageCount());
			}
			// For a 612 by 792 page the ratio is about 0.773.
			pDoc.setRatio(vPdf.size().width() / vPdf.size().height());
			final NSImage vImage = new NSImage(vPdf.size());
			vImage.lockFocus();
			vPdf.drawInRect(new NSRect(NSPoint.ZeroPoint, vImage.size()));
			vImage.unlockFocus();

			final NSImage vThumb = new NSImage(getThumbSize(vPdf));
			vThumb.lockFocus();
			vPdf.drawInRect(new NSRect(NSPoint.ZeroPoint, vThumb.size()));
			vThumb.unlockFocus();

			saveToFile(vThumb, pDoc.getThumbFile());
			saveToFile(vImage, pDoc.getPreviewFile());
		} catch (final IOException e) {

			throw new PluginException(pDoc);
		}

	}

	private void saveToFile(NSImage pImage, File pFile) throws FileNotFoundException,
			IOException {

		// The image passes through TIFF data into a bitmap and is re-encoded as JPEG with an empty
		// property dictionary. The output file is truncated and overwritten.
		final NSBitmapImageRep vBitmap = new NSBitmapImageRep(pImage.TIFFRepresentation());
		final NSData vRepresentationUsingType = vBitmap.representationUsingType(
				NSBitmapImageRep.JPEGFileType, new NSDictionary());
		try (final FileOutputStream vFileOutputStream = new FileOutputStream(pFile);
				final FileChannel vChannel = vFileOutputStream.getChannel()) {

			final byte[] vBytes = vRepresentationUsingType.bytes(0, vRepresentationUsingType.length());
			vChannel.write(ByteBuffer.wrap(vBytes));
		}
	}

	private NSSize getThumbSize(NSImageRep pPdf) {

		final NSSize vSize = pPdf.size();
		final double thumbRatio = 1d;

		int imageWidth = (int) vSize.width();
		int imageHeight = (int) vSize.height();

		final double imageRatio = imageWidth / (double) imageHeight;

		int thumbWidth = 200;
		int thumbHeight = 200;

		// Fits the thumbnail inside 200 by 200 while keeping the ratio. 800 by 600 gives ratio
		// 1.333 and height 150, and 612 by 792 gives ratio 0.773 and width 154. A square takes the
		// else branch and stays 200 by 200.
		if (thumbRatio < imageRatio) {
			thumbHeight = (int) (thumbWidth / imageRatio);
		} else {
			thumbWidth = (int) (thumbHeight * imageRatio);
		}

		return new NSSize(thumbWidth, thumbHeight);
	}

}
