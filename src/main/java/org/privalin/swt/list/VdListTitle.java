/*
 * A one-line heading canvas for the list. Its height is the title text height plus a 4-pixel
 * margin and its width is the parent's client width less 1. It paints the title in black with half
 * the margin above it, and its font is disposed with the widget.
 */
package org.privalin.swt.list;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.privalin.shoka.gui.utils.FontManager;

public class VdListTitle extends Canvas implements PaintListener, DisposeListener {
	private static final Log log = LogFactory.getLog(VdListTitle.class);
	private static final int MARGIN = 4;
	private final Font mFontName;
	private final String mName;
	
	public VdListTitle(final Composite pParent, final String pTitle) {
		super(pParent, SWT.NO_REDRAW_RESIZE);
		mName = pTitle;
		addPaintListener(this);
		addDisposeListener(this);
		setBackground(getParent().getBackground());
		mFontName = new FontManager().getDefault(getDisplay(), 10);
	}
	 
	@Override
	public Point computeSize(final int pHintX, final int pHintY, final boolean pChanged) {
		final int vWidth = getParent().getClientArea().width - 1;
		GC gc = new GC(getDisplay());
		// Measured with the font the text is painted in.
		gc.setFont(mFontName);
		// For example, text 15 pixels tall gives a height of 19, leaving 2 pixels above and below
		// text drawn at y 2.
		final int vHeight = gc.textExtent(mName).y + MARGIN; 
		gc.dispose();
		return new Point(vWidth, vHeight);  
	}
	
	@Override 
	public void paintControl(final PaintEvent pE) {
		Rectangle rect = getClientArea();
		// A zero-sized client area shows nothing, so painting is skipped.
		if (rect.width == 0 || rect.height == 0) {
			return; 
		} 
		log.debug("paint me!");
		GC gc = pE.gc;
		gc.setFont(mFontName);
		gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_BLACK));
		gc.drawText(mName, MARGIN, MARGIN/2, true);
		
	}
	
	@Override
	public void widgetDisposed(final DisposeEvent pE) {
		mFontName.dispose();
		super.dispose();
		
	}
}
