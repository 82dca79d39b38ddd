/*
 * Shows a document thumbnail in a tool shell that stays on top when the mouse hovers over a table
 * row. The thumbnail closes again on mouse movement, key presses or table disposal, or when the
 * pointer leaves it. The fields tip and label hold the one open hint, and the table events reset
 * them to null when they close it.
 */
package org.privalin.shoka.gui.control.docs.table;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.privalin.shoka.gui.utils.ThumbsRepository;
import org.privalin.shoka.model.document.ShkDocument;

final class Hint implements Listener {
	private final Shell _shell;
	private final Table _table;
	private final Display _display;
	Shell tip = null;
	Label label = null;
	private final ThumbsRepository _thumbsRepository;
	
	public Hint (Table pTable, ThumbsRepository pTRepo) {
		super ();
		_thumbsRepository = pTRepo;
		_shell = pTable.getShell();
		_table = pTable;
		_display = pTable.getDisplay();
	}
	
	public void handleEvent (Event event) {
		switch (event.type) {
		case SWT.Dispose:
		case SWT.KeyDown:
		case SWT.MouseMove: {
			if (tip == null) break;
			tip.dispose ();
			tip = null;
			label = null;
			break;
		}
		case SWT.MouseHover: {
			// Event coordinates are relative to the table, so getItem finds the row under the
			// pointer; hovering over empty space returns null, and nothing is shown.
			TableItem item = _table.getItem (new Point (event.x, event.y));
			if (item != null) {
				// JFace stores each row's element as item data, so this is the ShkDocument that
				// the content provider supplied.
				ShkDocument d = (ShkDocument) item.getData();
				// Closes any earlier hint, so at most one is open.
				if (tip != null  && !tip.isDisposed ()) tip.dispose ();
				tip = new Shell (_shell, SWT.ON_TOP | SWT.TOOL);
				tip.setLayout (new FillLayout ());
				label = new Label (tip, SWT.NONE);
				// The Image built here is disposed with the label when the tooltip closes.
				final Image vImage = new Image(_display, _thumbsRepository.getImage(d, false));
				label.setImage(vImage);
				label.addDisposeListener(e -> vImage.dispose());
				// Moving the pointer off the thumbnail also closes the hint.
				label.addListener (SWT.MouseExit, new Listener () {
					public void handleEvent (Event event) {
						switch (event.type) {
						case SWT.MouseExit:
							tip.dispose ();
							break;
						} 
					}
				});
				// The hint takes its preferred size, and its top-left corner is placed on the
				// row's first-column cell, converted to screen coordinates.
				Point size = tip.computeSize (SWT.DEFAULT, SWT.DEFAULT);
				Rectangle rect = item.getBounds (0);
				Point pt = _table.toDisplay (rect.x, rect.y);
				tip.setBounds (pt.x, pt.y, size.x, size.y);
				tip.setVisible (true);
			}
		}
		}
	}
}
