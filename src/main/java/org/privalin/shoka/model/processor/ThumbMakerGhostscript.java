package org.privalin.shoka.model.processor;

import java.awt.Image;
import java.io.IOException;

import org.privalin.shoka.model.document.ShkDocument;
import org.privalin.utils.CommandLine;
import org.privalin.utils.img.ImageUtils;

/**
 * Makes a thumb of the first page of the pdf file using
 * ghostscript and java image api.
 * 
 */
public class ThumbMakerGhostscript implements Processor {

    private static final int MAX_SIZE = 200;

    private final ShkDocument mDocument;

    public ThumbMakerGhostscript(ShkDocument pDocument) {
        mDocument = pDocument;
    }

    public void exec() {

        CommandLine vLine = new CommandLine();
        vLine.addExec("gs");
        vLine.addParam("-sDEVICE=pnm");
        vLine.addParam("-dBATCH");
        vLine.addParam("-dNOPAUSE");
        vLine.addParam("-dLastPage=1");
        vLine.addParam("-sOutputFile=-");
        vLine.addParam("-q");
        vLine.addParam(mDocument.getFile());
        vLine.pipe();
        /*
         * if libjpeg and netpbm is installed this works to convert
         * the ppm image to jpeg.
         */
        vLine.addExec("pnmtojpeg");
        System.out.println(vLine.toString());
        ImageUtils vUtils = new ImageUtils();
        try {
            Image vBffImg = vUtils.loadFromJpegStream(vLine.runAndStream());
            Image vResizeToSquare = vUtils.resizeToSquare(vBffImg, MAX_SIZE);
            vUtils.saveAsJpeg(vResizeToSquare, mDocument.getThumbFile().getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String getTaskName() {
        return "generating thumbnail with ghostscript";
    }

    public ShkDocument getDocument() {
        return mDocument;
    }

}
