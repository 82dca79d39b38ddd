/*
 * Decodes every page of the document's file with JPedal in text mode and prints each page's text
 * and teasers to standard output; nothing is stored on the document. Page numbers run from 1 to
 * getPageCount. An open or decode failure outside the page loop ends the run, and the decoder is
 * closed in finally either way.
 */
package org.privalin.shoka.model.processor;

import com.sun.image.codec.jpeg.ImageFormatException;

import org.jpedal.PdfDecoder;
import org.jpedal.exception.PdfException;
import org.jpedal.grouping.PdfGroupingAlgorithms;
import org.jpedal.objects.PdfPageData;
import org.privalin.shoka.model.document.ShkDocument;

public class TextExtractorJPedal implements Processor {

    private static final int MAX_SIZE = 200;

    private final ShkDocument mDocument;

    public TextExtractorJPedal(ShkDocument pDocument) {
        mDocument = pDocument;
    }

    public void exec() {

        PdfDecoder vDecoder = new PdfDecoder();
        try {
            vDecoder.setExtractionMode(PdfDecoder.TEXT);
            vDecoder.init(true);
            
            System.out.println("generating thumb for " + mDocument.getFile().getName());
            
            vDecoder.openPdfFile(mDocument.getFile().getAbsolutePath());

            // A page count of zero skips the loop, so nothing is printed beyond the opening
            // message.
            int vPageCount = vDecoder.getPageCount();

            // pages are numbered from 1
            for (int i = 1; i <= vPageCount; i++) {
                // Each page has its own try, so an exception on one page is printed and the next
                // page is still tried.
                try {
                    System.out.println("decode page " + i);
                    vDecoder.decodePage(i);
                    
                    System.out.println("get text");
                    PdfPageData vPdfPageData = vDecoder.getPdfPageData();                    

                    // Horizontal bounds run from the media box's left edge to left plus width.
                    int x1 = vPdfPageData.getMediaBoxX(i);
                    int x2 = x1 + vPdfPageData.getMediaBoxWidth(i);

                    // y2 is the media box's Y and y1 is Y plus height. For a box at (0,0) of
                    // 612x792 the rectangle is x1=0, y1=792, x2=612, y2=0, the higher y given
                    // first.
                    int y2 = vPdfPageData.getMediaBoxY(i);
                    int y1 = y2 + vPdfPageData.getMediaBoxHeight(i);

                    PdfGroupingAlgorithms vGroupingObject = vDecoder.getGroupingObject();

                    String s = vGroupingObject.extractTextInRectangle(x1, y1, x2, y2, 1, true, false);
                    System.out.println(s);
                    
                    vGroupingObject.generateTeasers();
                    System.out.println(vGroupingObject.getTeasers());
                } catch (Exception x) {
                    x.printStackTrace();
                }
            }
        } catch (PdfException e) {
            e.printStackTrace();
        } catch (ImageFormatException e) {
            e.printStackTrace();
        } finally {
            vDecoder.closePdfFile();
        }
    }

    public String getTaskName() {
        return "generating thumbnail";
    }

    public ShkDocument getDocument() {
        return mDocument;
    }

}
