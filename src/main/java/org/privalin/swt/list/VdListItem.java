/*
 * A fixed-height list row that paints a name on the left and a rounded counter badge on the right,
 * with selected and drag looks. computeSize lays the row out and fills the positions, badge and
 * shortened name that paintControl reads, so a row must be sized before it is painted.
 */
package org.privalin.swt.list;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.privalin.shoka.gui.utils.FontManager;
import org.privalin.utils.FontUtils;

public class VdListItem extends Canvas implements PaintListener, DisposeListener {
	private static final Log LOG = LogFactory.getLog(VdListItem.class);
	private static final int HEIGHT = 24; 
	private static final int MARGIN = 10; 

	private boolean selected;
	private final Font counterFont, textFont;
	private Point counterPos, namePos;
	private final Color cntColor;
	private boolean onDrag;
	private String name;
	private final String text;
	private Rectangle counterRect;
	
	public VdListItem(Composite parent) {
		this (parent,"");
	}
	
	public VdListItem(Composite parent, final String pText) {
		super(parent, SWT.NO_REDRAW_RESIZE);
		text = pText;
		addPaintListener(this);
		addDisposeListener(this);
		setBackground(getParent().getBackground());
		
		textFont = new FontManager().getDefault(getDisplay(), 12);
		counterFont = new FontManager().getDefault(getDisplay(), 10);
		cntColor = new Color(getDisplay(), 100,100,100);
		
	}
	@Override
	public final Point computeSize(final int pHintX, final int pHintY, final boolean pChanged) {
		LOG.debug("Compute my size!");
		final int vWidth = getParent().getClientArea().width - 1;
		GC vGc = new GC(getDisplay());
		vGc.setFont(counterFont);
		final Point vTxtEx = vGc.textExtent(String.valueOf(getCounter()));
		counterPos = new Point(vWidth - MARGIN - vTxtEx.x, (HEIGHT - vTxtEx.y)/2);
		counterRect = new Rectangle(counterPos.x - 5, counterPos.y - 1, vTxtEx.x + 10, vTxtEx.y + 2);
		vGc.setFont(textFont);
		name = FontUtils.reduceTextTo(vGc, getText(), counterPos.x - 20);
		Point nameExtent = vGc.textExtent(name);
		namePos = new Point(MARGIN, (HEIGHT - nameExtent.y)/2);
		
		// The tooltip holds the full text only when the name was shortened.
		if (name.equals(getText())) {
			setToolTipText("");
		} else {
			setToolTipText(getText());
		}
		
		vGc.dispose();
		return new Point(vWidth, HEIGHT);  
	}

	protected String getText() {
		return text;
	}
	
	/**
	 * Fixed at 0 here; overriding it changes the number drawn and, through computeSize, the badge
	 * width.
	 */
	protected int getCounter() {
		return 0;
	}
	
	@Override 
	public void paintControl(PaintEvent pE) {
		LOG.debug("paint me!");
		GC gc = pE.gc;
		gc.setFont(textFont);
		if (selected) {
			gc.setBackground(getDisplay().getSystemColor(SWT.COLOR_BLACK));
			gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_DARK_GRAY));
			// The gradient runs vertically from dark grey at the top to black at the bottom.
			gc.fillGradientRectangle(0, 0, getBounds().width, getBounds().height, true);
			gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_WHITE));
		} else { 
			gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_LIST_FOREGROUND));
		}
		gc.drawText(name,namePos.x ,namePos.y, true);
		final Color vCounterBack = new Color(getDisplay(), 200,200,250);
		gc.setBackground(vCounterBack);
		// An arc size equal to the height rounds the ends fully into a pill; the fill color is
		// created and disposed within this paint.
		gc.fillRoundRectangle(counterRect.x, counterRect.y, counterRect.width, counterRect.height, counterRect.height, counterRect.height);
		vCounterBack.dispose();
		gc.setFont(counterFont);
		gc.setForeground(cntColor);
		gc.drawText(String.valueOf(getCounter()), counterPos.x ,counterPos.y, true);

		if (onDrag) {
			int vOldAlpha = gc.getAlpha();
			// A translucent white rounded panel, inset 2 pixels, shows the drag state.
			gc.setAlpha(100);
			gc.setBackground(getDisplay().getSystemColor(SWT.COLOR_WHITE));
			Rectangle vRect = getClientArea();
			gc.fillRoundRectangle(vRect.x + 2, vRect.y + 2, vRect.width - 4, vRect.height - 4, 20, 20);
			gc.setAlpha(vOldAlpha);
		}
	}
	@Override
	public void widgetDisposed(final DisposeEvent pE) {
		cntColor.dispose();
		counterFont.dispose();
		textFont.dispose();
		super.dispose();
	}
	
	public final void setSelected(final boolean pSelected) {
		// Repaints only when the state actually changes.
		if (pSelected != selected) {
			selected = pSelected;
			redraw();
		}
	}
	
	public final boolean hasName(String pName) {
		// pName must not be null; it is compared with the full text, not the shortened name.
		return pName.equals(getText());
	}

	public final void setOnDrag(boolean pB) {
		onDrag = pB;
		redraw();
	}

}
