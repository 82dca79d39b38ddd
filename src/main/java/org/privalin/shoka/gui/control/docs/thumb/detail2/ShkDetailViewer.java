/*
 * Shows documents in an owner-drawn SWT Table with one column, as a table-based ShkDocViewer. Each
 * row carries its ShkDocument as item data, and three paint listeners read that data back.
 * MeasureItem sizes the row from the thumbnail's height and the current thumb-size percentage.
 * EraseItem paints a gradient across the row. PaintItem draws the shadow, the page stack and the
 * scaled thumbnail. Control-level calls are passed straight to the table, and updateData rebuilds
 * every row from the controller's list.
 */
package org.privalin.shoka.gui.control.docs.thumb.detail2;

import java.util.Collection;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.ToolBar;
import org.privalin.shoka.gui.Controller;
import org.privalin.shoka.gui.control.docs.ShkDocViewer;
import org.privalin.shoka.gui.utils.Registries;
import org.privalin.shoka.model.document.ShkDocument;
import org.privalin.swt.IconUtils;

public class ShkDetailViewer implements ShkDocViewer {

	private final Table _table;
	private final Controller _ctrl;

	public ShkDetailViewer(Composite pParent, Controller pCtrl) {
		// MULTI allows several rows to be selected, and FULL_SELECTION makes the whole row the
		// selection target.
		_table = new Table(pParent, SWT.MULTI | SWT.FULL_SELECTION);
		_ctrl = pCtrl;
		_table.setHeaderVisible(true);
		final TableColumn c1 = new TableColumn(_table, SWT.NONE);
		c1.setText("Docs");
		// Keeps the single column as wide as the client area on every resize, so the owner-drawn
		// rows span the table.
		_table.addListener(SWT.Resize, new Listener() {
			@Override
			public void handleEvent(Event pEvent) {
				int vY = _table.getClientArea().width;
				System.out.println("resize to " + vY);
				c1.setWidth(vY);
			}
		});
		_table.addListener(SWT.MeasureItem, new Listener() {
			@Override
			public void handleEvent(Event event) {
				TableItem item = (TableItem) event.item;
				ShkDocument vD = (ShkDocument) item.getData();
				ImageData vImage = _ctrl.getThumbRepository().getImage(vD);
				// Row height is the thumbnail height times the thumb-size percent, plus 20. For
				// example, a 300-pixel image at 50 gives 150 + 20 = 170. The extra 20 matches the
				// 10-pixel offset used in PaintItem plus 10 below.
				event.height = (int) (vImage.height * _ctrl.getCurrentViewSetting().getThumbSize() / 100.0 + 20);
				event.width = _table.getClientArea().width;
				System.out.println("measure " + vD.getId() + " (" + event.height + ":" + event.width + ")");
			}
		});

		_table.addListener(SWT.EraseItem, new Listener() {
			@Override
			public void handleEvent(Event event) {
				int clientWidth = _table.getClientArea().width;

				/*
				 * Use the GC that is provided in the event. Note that a new GC
				 * must not be created.
				 */
				GC gc = event.gc;

				/*
				 * Save the state of the GC so that it can be restored at the
				 * end of this particular paint request.
				 */
				final Color oldForeground = gc.getForeground();
				final Color oldBackground = gc.getBackground();

				/* Draw a gradient behind the row, depending on its selection state */
				if ((event.detail & SWT.SELECTED) == 0) {
					// The gradient runs from foreground at the top to background at the bottom:
					// white to light grey for normal rows, and light grey to the system selection
					// colour for selected rows.
					gc.setForeground(Registries.getInstance().getColor(this, "NORMAL_BACK", 0xff, 0xff, 0xff));
					gc.setBackground(Registries.getInstance().getColor(this, "NORMAL_FORE", 0xf8, 0xf8, 0xf8));
				} else {
					gc.setForeground(Registries.getInstance().getColor(this, "SELECT_FORE", 0xc8, 0xc8, 0xc8));
					gc.setBackground(Registries.getInstance().getSystemColor(SWT.COLOR_LIST_SELECTION));
				}
				// Fills the full client width, not just the cell, so the gradient covers the whole
				// row.
				gc.fillGradientRectangle(0, event.y, clientWidth, event.height, true);

				/* Restore the state of the GC */
				gc.setForeground(oldForeground);
				gc.setBackground(oldBackground);

				/*
				 * Clear the selected flag so that the default selection
				 * highlight is not drawn over the gradient.
				 */
				event.detail &= ~SWT.SELECTED;
			}
		});

		_table.addListener(SWT.PaintItem, new Listener() {
			@Override
			public void handleEvent(Event event) {
				TableItem item = (TableItem) event.item;
				ShkDocument vD = (ShkDocument) item.getData();
				System.out.println("paint " + vD.getId());

				// A fresh Image is built from the repository's ImageData on each paint and
				// disposed at the end of the same paint.
				Image trailingImage = new Image(Display.getCurrent(), _ctrl.getThumbRepository().getImage(vD));
				if (trailingImage != null) {
					IconUtils vIconUtils = new IconUtils();
					Rectangle vPosition = trailingImage.getBounds();
					// Scaled by the thumb size, as the row height is.
					final double vScale = _ctrl.getCurrentViewSetting().getThumbSize() / 100.0;
					vPosition.width = (int) (vPosition.width * vScale);
					vPosition.height = (int) (vPosition.height * vScale);
					// Places the thumb 10 pixels in from the left and 10 below the row top, inside
					// the 20 pixels added in MeasureItem.
					vPosition.x = 10;
					vPosition.y = event.y + 10;
					// Shadow and page stack are drawn first so the thumbnail lands on top of them.
					vIconUtils.drawShadow(event.gc, vPosition);
					vIconUtils.drawPages(event.gc, vD.getPages(), vPosition, _table.getBackground());
					// Scales the whole source image into the scaled rectangle worked out above.
					event.gc.drawImage(trailingImage, 0, 0, trailingImage.getBounds().width,
							trailingImage.getBounds().height, vPosition.x, vPosition.y, vPosition.width,
							vPosition.height);
					trailingImage.dispose();
					System.out.println(vPosition);
				} else {
					System.out.println("null");
				}
			}
		});
	}

	@Override
	public void addSelectionChangedListener(ISelectionChangedListener pListener) {
	}

	@Override
	public void dispose() {
	}

	@Override
	public Control getControl() {
		return _table;
	}

	@Override
	public void moveAbove(ToolBar pDocMenu) {
		_table.moveAbove(pDocMenu);
	}

	@Override
	public void setLayoutData(Object pData) {
		_table.setLayoutData(pData);
	}

	@Override
	public void setVisible(boolean pB) {
		_table.setVisible(pB);
	}

	@Override
	public void updateData() {
		// Removes child controls and the rows of the earlier update.
		for (Control vControl : _table.getChildren()) {
			vControl.dispose();
		}
		_table.removeAll();
		// Rows follow the iteration order of the controller's collection.
		Collection<ShkDocument> vListDocument = _ctrl.listDocument();
		for (ShkDocument d : vListDocument) {
			TableItem item = new TableItem(_table, SWT.NONE);
			item.setText(0, d.getId());
			item.setText(1, d.getTitle());
			// This link from row to document is what the MeasureItem and PaintItem listeners cast
			// back.
			item.setData(d);
		}
		// Packing lets the table recompute its size for the new rows.
		_table.pack();
	}

	@Override
	public void updateData(ShkDocument pDoc) {
	}

	@Override
	public void updateThumbSize() {
	}
}
