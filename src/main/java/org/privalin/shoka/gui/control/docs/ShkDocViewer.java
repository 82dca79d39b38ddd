/*
 * Common operations for document set viewers; ShkTableViewer implements them by passing layout,
 * visibility and moveAbove to its SWT table, reloading the current set in updateData() and
 * refreshing a single document in updateData(doc).
 */
package org.privalin.shoka.gui.control.docs;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.ToolBar;
import org.privalin.shoka.model.document.ShkDocument;

/**
 * Interface provider for document set viewers.
 */
public interface ShkDocViewer {

	public void moveAbove(ToolBar docMenu);

	public void addSelectionChangedListener(
			ISelectionChangedListener selectionListener);

	public void setVisible(boolean b);

	public void setLayoutData(Object layoutData);

	public Control getControl();

	public void updateThumbSize();

	public void updateData(ShkDocument doc);

	public void updateData();

	public void dispose();

}
