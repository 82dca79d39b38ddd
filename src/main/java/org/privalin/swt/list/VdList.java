/*
 * A scrollable vertical list container that creates its own ScrolledComposite as its parent and
 * lays children out in a gap-free column. Call updateData after children change so the scroll
 * range follows the content height.
 */
package org.privalin.swt.list;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.privalin.shoka.gui.control.RightBorderPainter;

public class VdList extends Composite implements DisposeListener {
	private final Color mBack;
	private final ScrolledComposite _scroll;
	
	public VdList(final Composite pParent) {
		// The scroller is built as this composite's parent, so getParent returns it, and it is the
		// widget that sits in the caller's layout.
		super(new ScrolledComposite(pParent,SWT.V_SCROLL),SWT.NO_REDRAW_RESIZE);
		_scroll = (ScrolledComposite) getParent();
		_scroll.setContent(this);
		_scroll.setLayout(new FillLayout());
		_scroll.setExpandHorizontal(true);
		_scroll.setExpandVertical(true);
		_scroll.setMinHeight(computeSize(SWT.DEFAULT, SWT.DEFAULT).y);
		RowLayout vRowLayout = new RowLayout(SWT.VERTICAL);
		vRowLayout.marginWidth = 0;
		vRowLayout.marginHeight = 0;
		vRowLayout.marginBottom = 0;
		vRowLayout.marginTop = 0;
		vRowLayout.marginLeft = 0;
		vRowLayout.marginRight = 0;
		vRowLayout.spacing = 0;
		setLayout(vRowLayout);
		mBack = new Color(getDisplay(), 220, 240, 220);
		setBackground(mBack);
		addPaintListener(new RightBorderPainter());
		addDisposeListener(this);
	}

	@Override
	public void widgetDisposed(final DisposeEvent pE) {
		_scroll.dispose();
		mBack.dispose();
	}
	
	public void updateData() {
		layout();
		_scroll.setMinHeight(computeSize(SWT.DEFAULT, SWT.DEFAULT).y);
	}

	/**
	 * The scroller, not this composite, is the child of the caller's parent, so GridData passed
	 * here goes to the scroller.
	 */
	public void setLayoutData(final GridData pData) {
		_scroll.setLayoutData(pData);
	}

	

}
