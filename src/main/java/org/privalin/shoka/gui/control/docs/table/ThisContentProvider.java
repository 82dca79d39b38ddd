/*
 * Supplies the table's rows: a ShkDocumentSet input yields its documents, and any other input,
 * including null, yields null.
 */
package org.privalin.shoka.gui.control.docs.table;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.privalin.shoka.model.set.ShkDocumentSet;

class ThisContentProvider implements IStructuredContentProvider {

	public Object[] getElements(Object inputElement) {
		Object[] d = null;
		if (inputElement instanceof ShkDocumentSet) {
			final ShkDocumentSet s = (ShkDocumentSet) inputElement;
			d = s.getDocuments();
		}
		return d;
	}

	public void dispose() {
	}

	/**
	 * Keeps no state, so a change of input needs no handling.
	 */
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}
}
