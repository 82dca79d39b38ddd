/*
 * Callbacks for a new set of documents or for one changed document.
 */
package org.privalin.shoka.model.listener;

import org.privalin.shoka.model.document.ShkDocument;

public interface IDocumentsListener {

	void newDocuments();
	void updateDocument(ShkDocument pDocument);
}
