/*
 * Thumbnail maker using JPedal. It opens the PDF, tags it as encrypted when the decoder reports
 * so, stores the page count, renders page 1 and closes the file. It stores the page's
 * width-to-height ratio, saves the full page as the preview JPEG, and saves the resizeToSquare
 * copy at size 200 as the thumbnail. One decoder is reused for every document on the plugin's
 * thread. Any exception closes the decoder and becomes a PluginException.
 */
package org.privalin.shoka.model.plugin;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;

import org.jpedal.PdfDecoder;
import org.privalin.shoka.model.document.ShkDocument;
import org.privalin.shoka.model.pdf.ShkPdfDocument;
import org.privalin.shoka.model.tag.ShkTag;
import org.privalin.utils.img.ImageUtils;

public class JPedalPlugin extends AbstractThumbMakerPlugin {

	private static final int MAX_SIZE = 200;
	private final PdfDecoder _decoder = new PdfDecoder(true);

	@Override
	public void makeThumbForDocument(ShkDocument pDoc) throws PluginException {

		final File vFile = pDoc.getFile();

		try {

			_decoder.setExtractionMode(0, 0x7, 1f);
			_decoder.openPdfFile(vFile.getAbsolutePath());
			if (_decoder.isEncrypted()) {
				_decoder.setEncryptionPassword("");
				pDoc.addTag(ShkTag.get(ShkPdfDocument.TAG_ENCRYPTED));
			}
			pDoc.setPages(_decoder.getPageCount());
			_decoder.decodePage(1);
			final BufferedImage vPageAsImage = _decoder.getPageAsImage(1);
			_decoder.flushObjectValues(true);
			_decoder.closePdfFile();

			// For a 595 by 842 page this gives about 0.707.
			final float r = vPageAsImage.getWidth() / (float) vPageAsImage.getHeight();
			pDoc.setRatio(r);

			final ImageUtils vUtils = new ImageUtils();
			final Image vResizeToSquare = vUtils.resizeToSquare(vPageAsImage, MAX_SIZE);

			vUtils.saveAsJpeg(vPageAsImage, pDoc.getPreviewFile().getAbsolutePath());

			vUtils.saveAsJpeg(vResizeToSquare, pDoc.getThumbFile().getAbsolutePath());

		} catch (final Exception e) {

			_decoder.closePdfFile();
			throw new PluginException(pDoc);
		}

	}

}
