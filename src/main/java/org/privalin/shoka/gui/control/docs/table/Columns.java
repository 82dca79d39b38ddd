/*
 * Lists the table's columns, each with a width; declaration order gives each column's index in the
 * table.
 */
package org.privalin.shoka.gui.control.docs.table;

public enum Columns {
	title(300),
	date(100),
	pages(50),
	size(50);
	
	private int mW;
	private Columns(int w) {
		mW = w;
	}

	public int getWidth() {
		return mW;
	}
	
}
