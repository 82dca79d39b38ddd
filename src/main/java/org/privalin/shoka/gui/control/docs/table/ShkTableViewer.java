/*
 * Shows the controller's current document set as a sortable, multi-select table whose columns
 * follow Columns. Column widths and sort state pass both ways between the table and the
 * controller's current view setting: resizing or re-sorting writes to it, and updateColumns reads
 * it back, which updateData does before loading the current set. Selection changes are copied into
 * the controller's selected documents. Hovering shows a thumbnail hint. Files dropped on the table
 * go to a file-import listener, and rows can be dragged out as text.
 */
package org.privalin.shoka.gui.control.docs.table;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.ToolBar;
import org.privalin.shoka.gui.Controller;
import org.privalin.shoka.gui.control.dnd.DocumentSourceListener;
import org.privalin.shoka.gui.control.dnd.FileImportDropListener;
import org.privalin.shoka.gui.control.docs.ShkDocViewer;
import org.privalin.shoka.gui.control.docs.table.sort.DocumentsComparator;
import org.privalin.shoka.gui.utils.FontManager;
import org.privalin.shoka.gui.utils.ViewSetting;
import org.privalin.shoka.model.document.ShkDocument;
import org.privalin.utils.swt.TableSortSelectionListener;

public class ShkTableViewer extends TableViewer implements ShkDocViewer {

	/**
	 * Key under which each TableColumn keeps its sort listener, so updateColumns can find it
	 * again.
	 */
	private static final String SORT_LISTENER_DATA_KEY = "listener";

	private final Controller mController;

	private final Font mFont;

	public ShkTableViewer(Composite parent, final Controller controller) {
		super(parent, SWT.FULL_SELECTION | SWT.MULTI);
		mController = controller;
		// Columns are created in enum order, and SWT's getColumn(index) keeps creation order even
		// after the user moves columns, so a column's index equals its Columns ordinal.
		for (final Columns c : Columns.values()) {
			final TableColumn col = new TableColumn(super.getTable(), SWT.NONE);
			col.setText(c.name());
			col.setMoveable(true);
			col.addControlListener(new ControlAdapter() {
				@Override
				public void controlResized(ControlEvent e) {
					// Every resize, by the user or by updateColumns, stores the new width for this
					// column in whatever view setting is current at that moment.
					final ViewSetting cvs = mController
							.getCurrentViewSetting();
					cvs.setColumnWidth(c, col.getWidth());
				}
			});
			// The sort listener receives the viewer, this column, a comparator for this column and
			// a SortChangeRegister, which stores sort changes in the view setting.
			final TableSortSelectionListener vListener = new TableSortSelectionListener(
					this, col, new DocumentsComparator(c), SWT.UP,
					new SortChangeRegister(controller, c));
			col.setData(SORT_LISTENER_DATA_KEY, vListener);
		}
		// Reads the sort listeners stored above, so it must run after the loop.
		updateColumns();

		super.getTable().setHeaderVisible(true);
		super.setContentProvider(new ThisContentProvider());
		super.setLabelProvider(new ThisLabelProvider());

		super.getTable().setLinesVisible(true);
		// The viewer owns this font and releases it in dispose.
		mFont = new FontManager().getDefault(super.getTable().getDisplay(), 12);
		super.getTable().setFont(mFont);

		final Listener tableListener = new Hint(super.getTable(),
				controller.getThumbRepository());
		super.getTable().addListener(SWT.Dispose, tableListener);
		super.getTable().addListener(SWT.MouseMove, tableListener);
		super.getTable().addListener(SWT.MouseHover, tableListener);

		// Dropped files are handed to FileImportDropListener as a copy; dragging rows offers them
		// as text with a move operation.
		addDropSupport(DND.DROP_COPY,
				new Transfer[] { FileTransfer.getInstance() },
				new FileImportDropListener(controller));
		addDragSupport(DND.DROP_MOVE,
				new Transfer[] { TextTransfer.getInstance() },
				new DocumentSourceListener());

		addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent aEvent) {
				final StructuredSelection selection = (StructuredSelection) aEvent
						.getSelection();
				// The controller's selection is rebuilt from scratch: an empty selection leaves it
				// cleared, and elements that are not ShkDocument are skipped.
				mController.docSelectedClear();
				for (final Object o : selection.toArray()) {
					if (o instanceof ShkDocument)
						mController.docSelectedAdd((ShkDocument) o);
				}

			}
		});
	}

	/**
	 * Gives each column its stored width, then passes the stored direction to the stored sort
	 * column's listener and makes that column the active sort.
	 */
	public void updateColumns() {
		final ViewSetting vCurrentViewSetting = mController
				.getCurrentViewSetting();
		for (final Columns c : Columns.values()) {
			final TableColumn vColumn = getTable().getColumn(c.ordinal());
			final int vColumnWidth = vCurrentViewSetting.getColumnWidth(c);
			vColumn.setWidth(vColumnWidth);
		}
		final Columns vColumnSort = vCurrentViewSetting.getColumnSort();
		final int vDirection = vCurrentViewSetting.getColumnSortDirection();
		final TableColumn vColumn = getTable().getColumn(vColumnSort.ordinal());
		final TableSortSelectionListener tssl = (TableSortSelectionListener) vColumn
				.getData(SORT_LISTENER_DATA_KEY);
		tssl.setDirection(vDirection);
		tssl.chooseColumnForSorting();
	}

	@Override
	public void dispose() {
		// Releases the constructor's font, then the table, whose Dispose event also closes any
		// open thumbnail hint.
		mFont.dispose();
		super.getTable().dispose();

	}

	@Override
	public void setLayoutData(Object layoutData) {
		super.getTable().setLayoutData(layoutData);
	}

	/**
	 * The table viewer shows no thumbnails, so this must never be called.
	 */
	@Override
	public void updateThumbSize() {
		// With assertions disabled, this call does nothing.
		assert false : "Should never be called, cause the thumb sizer must be disabled";
	}

	@Override
	public void updateData() {
		// Each set keeps its own column widths and sort.
		updateColumns();
		// The set becomes the input of ThisContentProvider, which lists its documents as rows.
		super.setInput(mController.getCurrentSet());
	}

	@Override
	public void updateData(ShkDocument doc) {
		// Relabels only this document's row.
		super.refresh(doc);
	}

	@Override
	public void moveAbove(ToolBar docMenu) {
		super.getTable().moveAbove(docMenu);
	}

	@Override
	public void setVisible(boolean b) {
		super.getTable().setVisible(b);
	}

	public Control getControl() {
		return super.getTable();
	}

}
