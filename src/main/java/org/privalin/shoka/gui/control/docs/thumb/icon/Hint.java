/*
 * Shows a floating popup with a document's details when the pointer hovers over a control whose
 * data is a ShkDocument, and removes it again on a key press, a mouse move or the control's
 * disposal. One instance can be registered on many controls and keeps at most one popup at a time
 * in tip, so a new hover first disposes the previous popup.
 */
package org.privalin.shoka.gui.control.docs.thumb.icon;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.privalin.shoka.model.document.ShkDocument;

final class Hint implements Listener {
	private final Shell mShell;
	/**
	 * The popup currently shown, or null when none is open; it is shared by every control this
	 * listener is attached to.
	 */
	private Shell tip= null;

	public Hint(Composite pComposite) {
		mShell = pComposite.getShell();
	}

	@Override
	public void handleEvent(Event event)  {
		Control vCtrl = (Control) event.widget;
		switch (event.type) {
		
		case SWT.KeyDown:
		case SWT.MouseMove:
		case SWT.Dispose:
			// A move or key press with no popup open does nothing.
			if(tip==null) break;
			tip.dispose (); tip = null;
			break;
			
		case SWT.MouseHover:
			doMouseOver(event, vCtrl);
			break;

		default:
			break;
		}
	}

	private void doMouseOver(Event event, Control pCtrl) {
		// Hovering while Alt is the only modifier held shows no popup.
		if((event.stateMask & SWT.MODIFIER_MASK) == SWT.ALT) return;
		ShkDocument vDoc = (ShkDocument) pCtrl.getData();
		if(vDoc!=null) {
			if(tip != null && ! tip.isDisposed ()) tip.dispose();   
			// The popup is a child of the host composite's shell, so it closes with that shell and
			// stays above it.
			tip = new Shell(mShell, SWT.ON_TOP | SWT.TOOL);
			tip.addListener (SWT.MouseExit, new Listener () {
				@Override
				public void handleEvent (final Event pEvent) {
					if(pEvent.type == SWT.MouseExit) tip.dispose();
				}
			});
			new DocumentToolTip(tip, vDoc);
			// The popup is sized to the DocumentToolTip it contains and placed 20 pixels right of
			// and below the pointer in display coordinates. For example, a hover at (5,8) inside a
			// control whose origin is at display (100,200) puts it at (125,228).
			Point size = tip.computeSize (SWT.DEFAULT, SWT.DEFAULT);
			Point vPoint = pCtrl.toDisplay(event.x, event.y);
			tip.setBounds (vPoint.x+20, vPoint.y+20, size.x, size.y);
			tip.setVisible (true);
		}
	}
}
