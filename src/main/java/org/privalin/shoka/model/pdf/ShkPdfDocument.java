/*
 * A local document that is a PDF. It counts as unprocessed until its thumbnail file exists, and it
 * is processed by the superclass steps plus a JPedal thumbnail maker.
 */
package org.privalin.shoka.model.pdf;

import java.io.File;
import java.io.Serializable;
import java.util.Collection;

import org.privalin.shoka.model.document.ShkLocalDocument;
import org.privalin.shoka.model.processor.Processor;
import org.privalin.shoka.model.processor.ThumbMakerJPedal;

public class ShkPdfDocument extends ShkLocalDocument implements Serializable {

	private static final long serialVersionUID = 4577273870879354279L;
	private String mMetaData;
	
	/**
	 * Tag name that JPedalPlugin puts on PDFs the decoder reports as encrypted.
	 */
	public static final String  TAG_ENCRYPTED = "encrypted";

	public ShkPdfDocument(File pFile) {

		super(pFile);
	}

	@Override
	public boolean isUnprocessed() {

		return !getThumbFile().exists();
	}

	@Override
	public Collection<Processor> getProcessors() {

		// The superclass collection is extended in place, so it must be mutable.
		final Collection<Processor> vRet = super.getProcessors();

		vRet.add(new ThumbMakerJPedal(this));

		return vRet;
	}

	public void setXmlMetadata(String pXMLMetaData) {

		mMetaData = pXMLMetaData;
	}
}
