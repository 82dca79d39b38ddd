/*
 * Gives each table cell its text from the row's ShkDocument; no cell has an image. A column index
 * maps to a Columns value by ordinal, which matches the column creation order in ShkTableViewer.
 */
package org.privalin.shoka.gui.control.docs.table;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Image;
import org.privalin.shoka.model.document.ShkDocument;
import org.privalin.utils.HumanDate;
import org.privalin.utils.HumanSize;

class ThisLabelProvider implements ITableLabelProvider {

	public Image getColumnImage(Object element, int columnIndex) {
		return null;
	}

	public String getColumnText(Object element, int columnIndex) {
		String vRet = "";
		// Elements that are not documents get empty cells.
		if (element instanceof ShkDocument) {
			final ShkDocument d = (ShkDocument) element;
			// For example, index 2 is pages, so a document with 12 pages shows "12"; title shows
			// the raw title, and HumanDate and HumanSize format date and size.
			switch (Columns.values()[columnIndex]) {
			case title:
				vRet = d.getTitle();
				break;
			case date:
				vRet = new HumanDate(d.getDate()).toString();
				break;
			case pages:
				vRet = d.getPages() + "";
				break;
			case size:
				vRet = new HumanSize(d.getLenght()).toString();
				break;
			}
		}
		return vRet;
	}

	public void addListener(ILabelProviderListener listener) {
	}

	public void dispose() {
	}

	public boolean isLabelProperty(Object element, String property) {
		// Returning false means property-based updates never relabel a row; updateData(doc)
		// relabels it through refresh instead.
		return false;
	}

	public void removeListener(ILabelProviderListener listener) {
	}

}
