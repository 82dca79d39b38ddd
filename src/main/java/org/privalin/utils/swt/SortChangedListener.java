/*
 * Told the clicked column and its new sort direction just before the table re-sorts.
 */
package org.privalin.utils.swt;

import org.eclipse.swt.widgets.TableColumn;

public interface SortChangedListener {
	void sortChanged(TableColumn pColumn, int pSortDirection);
}
