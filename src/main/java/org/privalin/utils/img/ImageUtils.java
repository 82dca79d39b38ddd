/*
 * Scales an image to fit a square box while keeping its aspect ratio, writes an image out as a
 * JPEG file, and reads an image from a stream through ImageIO. The methods are independent and
 * share no state.
 */
package org.privalin.utils.img;

import com.sun.image.codec.jpeg.ImageFormatException;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public class ImageUtils {
	public Image resizeToSquare(Image image, int pMaxSize) {
		double thumbRatio = 1;
		int imageWidth = image.getWidth(null);
		int imageHeight = image.getHeight(null);
		double imageRatio = (double) imageWidth / imageHeight;

		int thumbWidth = pMaxSize;
		int thumbHeight = pMaxSize;

		// A wider-than-tall image gets pMaxSize as its width and a smaller height. For example,
		// 1000x500 with a size of 200 has ratio 2 and becomes 200x100. Otherwise the height is
		// fixed, so 500x1000 becomes 100x200.
		if (thumbRatio < imageRatio) {
			thumbHeight = (int) (thumbWidth / imageRatio);
		} else {
			thumbWidth = (int) (thumbHeight * imageRatio);
		}

		return image.getScaledInstance(thumbWidth, thumbHeight, Image.SCALE_SMOOTH);
	}

	public void saveAsJpeg(Image pThumb, String pAbsolutePath) throws ImageFormatException, IOException {

		// The RGB buffer has no alpha channel, so any transparency is dropped before ImageIO
		// encodes the image as JPEG.
		BufferedImage bi = new BufferedImage(pThumb.getWidth(null), pThumb.getHeight(null), BufferedImage.TYPE_INT_RGB);
		Graphics2D g2 = bi.createGraphics();
		g2.drawImage(pThumb, 0, 0, null);
		g2.dispose();
		ImageIO.write(bi, "JPG", new File(pAbsolutePath));

	}

	public Image loadFromJpegStream(InputStream pStream) throws IOException {
		// ImageIO picks a reader from the content, so any readable format is accepted, and it
		// returns null when no reader matches.
		return ImageIO.read(pStream);

	}

}
