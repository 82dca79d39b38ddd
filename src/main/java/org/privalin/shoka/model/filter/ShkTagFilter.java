package org.privalin.shoka.model.filter;

import org.privalin.shoka.model.document.ShkDocument;
import org.privalin.shoka.model.tag.ShkTag;

/**
 * Filtraggio dei documenti in base al tag.
 * 
 * 
 */
public class ShkTagFilter implements IShkFilter {
	private final ShkTag mTag;

	/**
	 * 
	 * @param pTag
	 *            il tag da cui filtrare i documenti
	 */
	public ShkTagFilter(ShkTag pTag) {
		mTag = pTag;
	}

	/**
	 * Passes straight through to hasTag, so matching depends entirely on how ShkDocument compares
	 * tags.
	 */
	public boolean accepts(ShkDocument pDoc) {
		return pDoc.hasTag(mTag);
	}
}
