package org.privalin.shoka.gui.control.dnd;

import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.DragSourceAdapter;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.privalin.shoka.gui.control.docs.thumb.AbstractShkImage;
import org.privalin.shoka.model.document.ShkDocument;

/**
 * Drag source of documents: the dragged data is the ids of the dragged documents as text, one a
 * line; the thumbnail's document, or the table's selected rows.
 */
public class DocumentSourceListener extends DragSourceAdapter {

	@Override
	public void dragSetData(DragSourceEvent pEvent) {
		Control vControl = ((DragSource) pEvent.widget).getControl();
		StringBuilder vIds = new StringBuilder();
		if (vControl instanceof AbstractShkImage) {
			vIds.append(((AbstractShkImage) vControl).getDoc().getId());
		} else if (vControl instanceof Table) {
			for (TableItem vItem : ((Table) vControl).getSelection()) {
				vIds.append(((ShkDocument) vItem.getData()).getId()).append('\n');
			}
		}
		pEvent.data = vIds.toString().trim();
	}
}
