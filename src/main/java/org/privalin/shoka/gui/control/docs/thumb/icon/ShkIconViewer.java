/*
 * Shows documents as ShkIcon thumbnails in a wrapping row layout. Each icon it creates is wired to
 * one shared Hint listener, so hovering shows a detail popup and at most one popup is open across
 * the whole viewer.
 */
package org.privalin.shoka.gui.control.docs.thumb.icon;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.Listener;
import org.privalin.shoka.gui.Controller;
import org.privalin.shoka.gui.control.docs.thumb.AbstractShkImage;
import org.privalin.shoka.gui.control.docs.thumb.AbstractShkViewer;
import org.privalin.shoka.gui.control.docs.thumb.ShkSeparator;
import org.privalin.shoka.model.document.ShkDocument;

public class ShkIconViewer extends AbstractShkViewer {

	private final Listener hintListener = new Hint(this);

	public ShkIconViewer(Composite pParent, Controller pController) {
		super(pParent, pController);
	}

	@Override
	protected Layout createLayout() {
		RowLayout vLayout = new RowLayout();
		// Icons flow onto new rows as the width runs out, and fill gives the icons in a row equal
		// height.
		vLayout.wrap =true;
		vLayout.fill =true;
		return vLayout;
	}

	@Override
	protected AbstractShkImage createImage(ShkDocument pDoc) {
		// graphic
		ShkIcon vShkIcon= new ShkIcon(this, pDoc,  getDragSource(),  getFileImportDropListener() ,getController().getThumbRepository());
		// Disposal is registered so that an open popup goes away when its icon is destroyed.
		vShkIcon.addListener(SWT.Dispose, hintListener);
		vShkIcon.addListener(SWT.MouseMove, hintListener);
		vShkIcon.addListener(SWT.MouseHover, hintListener);
		return vShkIcon;
	}

	@Override
	protected ShkSeparator createSeparator(AbstractShkViewer pViewer, String pText) {
		return new ShkSeparator(pViewer, pText);
	}

}
