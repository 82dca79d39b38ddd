/*
 * Supplies thumbnail image data for documents: it decodes each document's thumb file with SWT's
 * ImageLoader and caches the result by document id. When no readable thumb exists, it returns a
 * shared placeholder instead: a grey square with a centred question mark and a dashed rounded
 * border, drawn once in the constructor. The placeholder is never put in the cache, so those
 * documents are tried again on each request. The constructor draws on Display.getCurrent(), so it
 * expects a thread that has an SWT display.
 */
package org.privalin.shoka.gui.utils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.privalin.shoka.model.document.ShkDocument;

public class ThumbsRepository {

	private final static Log LOG = LogFactory.getLog(ThumbsRepository.class);
	private static final String BLACK_IMAGE_TEXT = "?";
	private final ImageData blackImage;
	/**
	 * Decoded thumbs keyed by document id. Only images that loaded are stored here; remove drops
	 * one entry so the next request reads the file again.
	 */
	private final Map<String, ImageData> mImages = new HashMap<String, ImageData>();
	/**
	 * Edge length in pixels of the placeholder, and the bound used by scaleThumb.
	 */
	private static final int MAX_SIZE = 200;

	public ThumbsRepository() {
		this.blackImage = createBlackImage();
	}

	private ImageData createBlackImage() {
		// This grey is the fill colour and, at the end, is also made the transparent pixel, so
		// only the text and border stay visible.
		final RGB vTransparentColor = new RGB(180, 180, 180);
		final Image vImage = new Image(Display.getCurrent(), MAX_SIZE, MAX_SIZE);
		final GC gc = new GC(vImage);
		final Rectangle vBounds = vImage.getBounds();
		final Color vColor = new Color(Display.getCurrent(), vTransparentColor);
		gc.setBackground(vColor);
		gc.fillRectangle(vBounds);
		final Font vFont = new FontManager().getDefault(Display.getCurrent(), 120);
		gc.setFont(vFont);
		final Point textExtent = gc.textExtent(BLACK_IMAGE_TEXT);
		gc.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
		// The text is centred by halving the space its extent leaves free. It is drawn in white 2
		// pixels lower first and then in dark grey on top, which gives a raised look.
		gc.drawText(BLACK_IMAGE_TEXT, (vBounds.width - textExtent.x) / 2, (vBounds.height - textExtent.y) / 2 + 2, true);
		gc.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_DARK_GRAY));
		gc.drawText(BLACK_IMAGE_TEXT, (vBounds.width - textExtent.x) / 2, (vBounds.height - textExtent.y) / 2, true);
		final int vBorder = 8;
		gc.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_GRAY));
		gc.setLineStyle(SWT.LINE_DASH);
		gc.setLineWidth(vBorder);
		// The stroke is centred on the outline, so insetting it by half the 8-pixel width keeps
		// the whole dashed border inside the image.
		gc.drawRoundRectangle(vBounds.x + vBorder / 2, vBounds.y + vBorder / 2, vBounds.width - vBorder, vBounds.height - vBorder, 50, 50);
		gc.dispose();
		vColor.dispose();
		vFont.dispose();
		// The pixel data is taken out before the Image is disposed, so the returned data no longer
		// depends on any native resource.
		final ImageData imageData = vImage.getImageData();
		vImage.dispose();
		// Looks up the pixel value of the fill grey in the palette, so that colour renders
		// transparent.
		imageData.transparentPixel = imageData.palette.getPixel(vTransparentColor);
		return imageData;
	}

	public ImageData getImage(final ShkDocument pD) {
		return getImage(pD, true);
	}

	/**
	 * Returns the cached data when present; otherwise it asks loadImage, which caches only real
	 * thumbs.
	 */
	public ImageData getImage(final ShkDocument pDoc, final boolean pCanWait) {
		ImageData vRet = null;
		final String vId = pDoc.getId();
		if (mImages.containsKey(vId)) {
			vRet = mImages.get(vId);
		} else {
			vRet = loadImage(pDoc);
		}
		return vRet;
	}

	public void remove(final ShkDocument pDoc) {
		mImages.remove(pDoc.getId());
	}

	/**
	 * Try to load a document image (thumb).
	 * 
	 * if thumb file is not found, a 'black' thumb will be returned.
	 * 
	 * @param d
	 */
	private ImageData loadImage(final ShkDocument d) {
		ImageData vRet = null;
		final String vId = d.getId();
		// already processed
		if (mImages.containsKey(vId)) {
			return null;
		}
		final File vThumb = d.getThumbFile();
		if (vThumb != null && vThumb.exists()) {
			try {
				final ImageLoader vLoader = new ImageLoader();
				vLoader.load(vThumb.getAbsolutePath());
				// Only the first frame is kept; any further frames in the file are ignored.
				vRet = vLoader.data[0];
			} catch (final SWTException e) {
				LOG.error("loading thumb", e);
				// remove the thumb file that cannot be read
				vThumb.delete();
			}
			// vRet is still null only when decoding threw, and in that case the unreadable file
			// has already been deleted.
			if (vRet == null) {
				return this.blackImage;
			}
			mImages.put(vId, vRet);
			return vRet;
		} else {
			return this.blackImage;
		}
	}

	/**
	 * Scale a thumb, keeping aspect ratio. Thumb is scaled to a max width/height and the smaller value is
	 * calculated.
	 */
	protected ImageData scaleThumb(final ImageData pImage) {
		// A ratio of 1 makes the target a MAX_SIZE square, and the longer side is fitted to it.
		// For example, 400x100 has ratio 4, which gives 200x50; 100x400 has ratio 0.25, which
		// gives 50x200. Smaller images are enlarged the same way.
		final double thumbRatio = 1;
		final double imageRatio = (double) pImage.width / pImage.height;
		int thumbWidth = MAX_SIZE;
		int thumbHeight = MAX_SIZE;
		if (thumbRatio < imageRatio) {
			thumbHeight = (int) (thumbWidth / imageRatio);
		} else {
			thumbWidth = (int) (thumbHeight * imageRatio);
		}
		return pImage.scaledTo(thumbWidth, thumbHeight);
	}
}
