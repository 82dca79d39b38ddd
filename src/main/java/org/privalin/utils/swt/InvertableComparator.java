package org.privalin.utils.swt;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;

/**
 * Wrapper around sorter objects that can sort in both directions. This in
 * essence inverts the results of the compare(Viewer,Object,Object) method.
 */
abstract class InvertableComparator extends ViewerComparator {

	/**
	 * Create an InvertableComparator.
	 */
	public InvertableComparator() {
		// Subclasses must return opposite directions from getSortDirection and its inverse so that
		// toggling flips the order.
		super();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.jface.viewers.ViewerComparator#compare(org.eclipse.jface
	 * .viewers.Viewer, java.lang.Object, java.lang.Object)
	 */
	@Override
	public abstract int compare(Viewer viewer, Object e1, Object e2);

	/**
	 * Return the inverse of the supplied sorter.
	 * 
	 * @return InvertableComparator
	 */
	abstract InvertableComparator getInverseSorter();

	/**
	 * @return the sort direction of this sorter.
	 */
	public abstract int getSortDirection();
}
