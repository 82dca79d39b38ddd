/*
 * Renders the first page of the document's PDF with JPedal and saves it as JPEG twice: full size
 * as the preview and resized to MAX_SIZE as the thumbnail. It also records the page count and tags
 * encrypted files. A null or empty file is logged and skipped before any decoder exists. Every
 * exception is printed and swallowed, so exec never throws to its caller.
 */
package org.privalin.shoka.model.processor;

import com.sun.image.codec.jpeg.ImageFormatException;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jpedal.PdfDecoder;
import org.jpedal.exception.PdfException;
import org.privalin.shoka.model.document.ShkDocument;
import org.privalin.shoka.model.pdf.ShkPdfDocument;
import org.privalin.shoka.model.tag.ShkTag;
import org.privalin.utils.img.ImageUtils;

public class ThumbMakerJPedal implements Processor {

    private static final Log log = LogFactory.getLog(ThumbMakerJPedal.class);

    /**
     * Size passed to resizeToSquare for the thumbnail; the preview is not resized.
     */
    private static final int MAX_SIZE = 200;

    private final ShkDocument mDocument;

    public ThumbMakerJPedal(ShkDocument pDocument) {
        mDocument = pDocument;
    }

    public void exec() {

        // Stays null on the early returns, so finally only closes a decoder that was created.
        PdfDecoder vDecoder = null;
        try {
            File vFile = mDocument.getFile();
            if (vFile == null) {
                log.warn("File null for document " + mDocument.getId());
                return;
            }
            // An empty file is skipped before JPedal is asked to open it.
            if (vFile.length() == 0) {
                log.warn("File zero length for document " + mDocument.getId());
                return;
            }
            System.out.println("generating thumb for " + vFile.getName());

            vDecoder = new PdfDecoder(true);
            vDecoder.setExtractionMode(0, 7, 1.0F);
            vDecoder.openPdfFile(vFile.getAbsolutePath());

            if (vDecoder.isEncrypted()) {
                vDecoder.setEncryptionPassword("");
                // Encrypted documents get the TAG_ENCRYPTED tag, and rendering then goes ahead.
                mDocument.addTag(ShkTag.get(ShkPdfDocument.TAG_ENCRYPTED));
            }

            // The page count is stored before decoding, so it is kept even if rendering the first
            // page fails.
            mDocument.setPages(vDecoder.getPageCount());

            /*
             * only first page is required for thumb
             */
            vDecoder.decodePage(1);

            BufferedImage vPageAsImage = vDecoder.getPageAsImage(1);

            // The decoder is flushed and closed once the page image is in memory; finally calls
            // closePdfFile again on the same decoder.
            vDecoder.flushObjectValues(true);
            vDecoder.closePdfFile();

            ImageUtils vUtils = new ImageUtils();
            Image vResizeToSquare = vUtils.resizeToSquare(vPageAsImage, MAX_SIZE);
            // The preview is saved from the unresized page image and the thumbnail from the
            // resized copy. If saving the preview throws, no thumbnail is written.
            vUtils.saveAsJpeg(vPageAsImage, mDocument.getPreviewFile()
                    .getAbsolutePath());
            vUtils.saveAsJpeg(vResizeToSquare, mDocument.getThumbFile()
                    .getAbsolutePath());

        } catch (PdfException e) {
            e.printStackTrace();
        } catch (ImageFormatException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (vDecoder != null) vDecoder.closePdfFile();
        }
    }

    public String getTaskName() {
        return "generating thumbnail";
    }

    public ShkDocument getDocument() {
        return mDocument;
    }

}
