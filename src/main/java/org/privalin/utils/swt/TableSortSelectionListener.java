package org.privalin.utils.swt;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.TableColumn;

/**
 * Common class for the handling of column sorting in a table viewer.
 */
public class TableSortSelectionListener implements SelectionListener {

	/*
	 * The Viewer on which we perform the sorting.
	 */
	private final TableViewer mViewer;

	/*
	 * Column on which we have a listener.
	 */
	private final TableColumn mColumn;

	/*
	 * Default sorter of this column
	 */
	private final InvertableComparator mSorter;

	/**
	 * Create a new <code>SelectionListener</code> that will help us to manage
	 * the sorting order by adding automatically a listener on a column that
	 * will intercept the selection event and perform the sorting
	 */
	public TableSortSelectionListener(TableViewer viewer, TableColumn column, AbstractInvertableTableSorter sorter, int defaultDirection,
			SortChangedListener pListener) {
		mViewer = viewer;
		mColumn = column;
		mListener = pListener;
		// If the default direction is SWT.UP then we maintain the sorter
		mSorter = defaultDirection == SWT.UP ? sorter : sorter.getInverseSorter();
		mCurrentSorter = mSorter;

		// Registers itself on the column, so constructing this is enough to enable header-click
		// sorting.
		mColumn.addSelectionListener(this);
	}

	/**
	 * Select the header of the column used in sorting and ask the Table to
	 * perform the sorting
	 */
	public void chooseColumnForSorting() {
		// Advise the table which column is used in for sorting
		mViewer.getTable().setSortColumn(mColumn);
		// Advise the table which sort order is used
		mViewer.getTable().setSortDirection(mCurrentSorter.getSortDirection());
		// Actually perform the sort
		mViewer.getControl().setRedraw(false);
		// Redraw is switched off around setComparator so the re-sort repaints once instead of
		// flickering.
		mViewer.setComparator(mCurrentSorter);
		mViewer.getControl().setRedraw(true);
	}

	private final SortChangedListener mListener;

	/**
	 * Selection callback.
	 * 
	 * @param e
	 */
	public void widgetSelected(SelectionEvent e) {
		// If the sort has been done on this column
		// then return the inversed sorter.
		if (mViewer.getTable().getSortColumn() == mColumn) {
			// Inverts the comparator the viewer currently holds, so it must be an
			// InvertableComparator; another comparator type would throw ClassCastException.
			mCurrentSorter = ((InvertableComparator) mViewer.getComparator()).getInverseSorter();
		} else {
			// If the sort was done on another column let's go back to the
			// sorter of this column
			mCurrentSorter = mSorter;
		}
		// Listener is notified before the table is re-sorted, and a null listener throws here.
		mListener.sortChanged(mColumn, mCurrentSorter.getSortDirection());
		chooseColumnForSorting();
	}

	/**
	 * Selection callback.
	 * 
	 * @param e
	 */
	public void widgetDefaultSelected(SelectionEvent e) {
		// Treated the same as a normal click so either event toggles the sort.
		widgetSelected(e);
	}

	/*
	 * InvertableComparator to use for this viewer.
	 */
	private InvertableComparator mCurrentSorter;

	/**
	 * Only records the direction; the table changes only once chooseColumnForSorting is called.
	 */
	public void setDirection(int pDirection) {
		mCurrentSorter = pDirection == SWT.UP ? mSorter : mSorter.getInverseSorter();
	}
}
