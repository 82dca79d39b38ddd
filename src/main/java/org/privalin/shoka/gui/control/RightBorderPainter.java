package org.privalin.shoka.gui.control;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Scrollable;

/**
 * Draws a one-pixel line down the right edge of the control it paints.
 */
public class RightBorderPainter implements PaintListener {

	@Override
	public void paintControl(PaintEvent pEvent) {
		Rectangle vArea = ((Scrollable) pEvent.widget).getClientArea();
		pEvent.gc.setForeground(pEvent.display.getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW));
		pEvent.gc.drawLine(vArea.width - 1, 0, vArea.width - 1, vArea.height);
	}
}
