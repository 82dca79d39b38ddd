package org.privalin.utils.swt;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;

/**
 * Base of the column sorters: subclasses only add compare. It sorts up, and its inverse sorts
 * the other way and inverts back to it.
 */
public abstract class AbstractInvertableTableSorter extends InvertableComparator {

	private final InvertableComparator inverse = new InvertableComparator() {

		@Override
		public int compare(Viewer viewer, Object e1, Object e2) {
			return AbstractInvertableTableSorter.this.compare(viewer, e2, e1);
		}

		@Override
		InvertableComparator getInverseSorter() {
			return AbstractInvertableTableSorter.this;
		}

		@Override
		public int getSortDirection() {
			return SWT.DOWN;
		}
	};

	@Override
	InvertableComparator getInverseSorter() {
		return inverse;
	}

	@Override
	public int getSortDirection() {
		return SWT.UP;
	}
}
