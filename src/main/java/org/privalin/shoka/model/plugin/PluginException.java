/*
 * Checked exception that carries the document a plugin failed on; it sets no message or cause.
 */
package org.privalin.shoka.model.plugin;

import org.privalin.shoka.model.document.ShkDocument;

public class PluginException extends Exception {


	private static final long serialVersionUID = 3402866700080616812L;
	
	private final ShkDocument _doc;

	public PluginException(ShkDocument pDoc) {
		
		_doc = pDoc;
	}
	
	
	public ShkDocument getDoc() {
		return _doc;
	}
	
}
