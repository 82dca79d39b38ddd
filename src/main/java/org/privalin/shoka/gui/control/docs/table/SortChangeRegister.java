/*
 * Records one column's sort changes in the controller's current view setting, where updateColumns
 * can restore them. Each instance is tied to one Columns value.
 */
package org.privalin.shoka.gui.control.docs.table;

import org.eclipse.swt.widgets.TableColumn;
import org.privalin.shoka.gui.Controller;
import org.privalin.utils.swt.SortChangedListener;

public class SortChangeRegister implements SortChangedListener {

	private final Controller mController;
	private final Columns mC;

	public SortChangeRegister(Controller _controller, Columns c) {
		mController = _controller;
		mC = c;
	}

	@Override
	public void sortChanged(TableColumn column, int direction) {
		// The TableColumn argument is ignored; the Columns value fixed at construction is stored.
		mController.getCurrentViewSetting().setColumnSort(mC, direction);
	}

}
