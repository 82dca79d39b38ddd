/*
 * A serializable set of one view's display choices: layout mode, document order and its direction,
 * table column widths, sort column and SWT sort direction, and thumbnail size. The defaults come
 * from the field initialisers.
 */
package org.privalin.shoka.gui.utils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.privalin.shoka.gui.control.docs.table.Columns;

public class ViewSetting implements Serializable {
	private static final long serialVersionUID = 5966604791244145692L;

	public enum view {
		icon, list, detail
	}

	public enum order {
		size, name, date, pages
	}

	private order mOrder = order.date;
	private boolean mOrderAscending = true;
	private view mView = view.icon;
	/**
	 * Null until first needed; getColumnsWidth creates it, so always reach it through that method.
	 */
	private Map<Columns, Integer> mColumnsWidth;
	private int mThumbSize = 100;
	private Columns mColumnSort = Columns.title;
	/**
	 * Holds an SWT direction constant; it starts as SWT.UP.
	 */
	private int mColumnSortDirection = SWT.UP;

	public order getOrder() {
		return mOrder;
	}

	/**
	 * Order field and direction are always set together, so they cannot disagree.
	 */
	public void setOrder(final order pOrder, final boolean pAscending) {
		mOrder = pOrder;
		mOrderAscending = pAscending;
	}

	public void setView(final view pView) {
		mView = pView;
	}

	public view getView() {
		return mView;
	}

	public void setColumnWidth(final Columns pCol, final int pWidth) {
		getColumnsWidth().put(pCol, pWidth);
	}

	private Map<Columns, Integer> getColumnsWidth() {
		if (mColumnsWidth == null) {
			mColumnsWidth = new HashMap<Columns, Integer>();
		}
		return mColumnsWidth;
	}

	/**
	 * A column with no stored width gets the column's own default. That default is saved in the
	 * map, so later reads return the stored value.
	 */
	public int getColumnWidth(final Columns pC) {
		if (!getColumnsWidth().containsKey(pC)) {
			getColumnsWidth().put(pC, pC.getWidth());
		}
		return getColumnsWidth().get(pC);
	}

	public void setThumbSize(final int pThumbSize) {
		mThumbSize = pThumbSize;
	}

	public int getThumbSize() {
		return mThumbSize;
	}

	public void setColumnSort(final Columns pColumnSort, final int pDirection) {
		mColumnSort = pColumnSort;
		mColumnSortDirection = pDirection;
	}

	public Columns getColumnSort() {
		return this.mColumnSort;
	}

	public int getColumnSortDirection() {
		return this.mColumnSortDirection;
	}

	public boolean getOrderAscending() {
		return mOrderAscending;
	}

}
