/*
 * Reads a PDF's document information with JPedal and copies it onto the ShkPdfDocument. Each field
 * name and value pair becomes a document field, and the XML metadata is stored as well. A
 * PdfException is printed, fields set before it stay, and the decoder is closed in finally.
 */
package org.privalin.shoka.model.processor;

import org.jpedal.PdfDecoder;
import org.jpedal.exception.PdfException;
import org.jpedal.objects.PdfFileInformation;
import org.privalin.shoka.model.document.ShkDocument;
import org.privalin.shoka.model.pdf.ShkPdfDocument;

public class MetadataExtractorJPedal implements Processor {

	private final ShkPdfDocument mDocument;

	public MetadataExtractorJPedal(ShkPdfDocument pDocument) {
		mDocument = pDocument;
	}

	public void exec() {

		PdfDecoder vDecoder = new PdfDecoder();
		try {

			vDecoder.openPdfFile(mDocument.getFile().getAbsolutePath());

			if (vDecoder.isEncrypted()) {
				vDecoder.setEncryptionPassword("");
			}
			
	        PdfFileInformation vFileInformationData = vDecoder.getFileInformationData();
	        
	        String[] vNames = vFileInformationData.getFieldNames();
	        String[] vValues = vFileInformationData.getFieldValues();
	        // Names and values are paired by index, and the loop is bounded by the length of the
	        // names array.
	        for (int i=0;i<vNames.length;i++) {
	            mDocument.setField(vNames[i], vValues[i]);
	        }
	        mDocument.setXmlMetadata(vFileInformationData.getFileXMLMetaData());

		} catch (PdfException e) {
			e.printStackTrace();
		} finally {
			vDecoder.closePdfFile();
		}
	}

    public String getTaskName() {
        return "extracting metadata";
    }

    public ShkDocument getDocument() {
        return mDocument;
    }

}
