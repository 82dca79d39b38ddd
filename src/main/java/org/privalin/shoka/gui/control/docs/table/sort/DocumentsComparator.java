/*
 * Orders ShkDocument rows by the column fixed at construction, comparing titles, dates, page
 * counts or the byte lengths of their files.
 */
package org.privalin.shoka.gui.control.docs.table.sort;

import org.eclipse.jface.viewers.Viewer;
import org.privalin.shoka.gui.control.docs.table.Columns;
import org.privalin.shoka.model.document.ShkDocument;
import org.privalin.utils.swt.AbstractInvertableTableSorter;

public class DocumentsComparator extends AbstractInvertableTableSorter {
    private final Columns mCol;

    public DocumentsComparator(Columns pCol) {
	mCol = pCol;
    }

    public int compare(Viewer pViewer, Object pE1, Object pE2) {
	ShkDocument d1 = (ShkDocument) pE1;
	ShkDocument d2 = (ShkDocument) pE2;
	int vRet = 0;
	switch (mCol) {
	case title:
	    vRet = d1.getTitle().compareTo(d2.getTitle());
	    break;
	case date:
	    vRet = d1.getDate().compareTo(d2.getDate());
	    break;
	case pages:
	    vRet = d1.getPages() - d2.getPages();
	    break;
	case size:
	    // Long.compare keeps the full long byte lengths rather than narrowing them to int.
	    vRet = Long.compare(d1.getFile().length(), d2.getFile().length());
	    break;
	// Any other column returns 0, so every pair counts as equal.
	default:
	    break;
	}
	return vRet;
    }
}
