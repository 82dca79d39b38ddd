/*
 * Lists documents as a vertical stack of ShkDetail rows, one per document, laid out in a single
 * grid column. Separators are stretched across the full width. The base viewer decides when rows
 * and separators are created.
 */
package org.privalin.shoka.gui.control.docs.thumb.detail;

import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Layout;
import org.privalin.shoka.gui.Controller;
import org.privalin.shoka.gui.control.docs.thumb.AbstractShkImage;
import org.privalin.shoka.gui.control.docs.thumb.AbstractShkViewer;
import org.privalin.shoka.gui.control.docs.thumb.ShkSeparator;
import org.privalin.shoka.model.document.ShkDocument;

public class ShkDetailViewer extends AbstractShkViewer {

	public ShkDetailViewer(Composite pParent, Controller pController) {
		super(pParent, pController);
	}

	@Override
	protected Layout createLayout() {
		// One column with no spacing or margins, so rows touch and each row's drawn bottom line
		// works as the divider between them.
		GridLayout vGridLayout = new GridLayout(1, true);
		vGridLayout.horizontalSpacing = 0;
		vGridLayout.verticalSpacing = 0;
		vGridLayout.marginHeight = 0;
		vGridLayout.marginWidth = 0;
		return vGridLayout;
	}

	@Override
	protected AbstractShkImage createImage(ShkDocument pD) {
		// Each row shares the viewer's drag source and file-import drop listener and the
		// controller's thumbnail repository.
		return new ShkDetail(this, pD, getDragSource(), getFileImportDropListener(), getController().getThumbRepository());
	}

	@Override
	protected ShkSeparator createSeparator(AbstractShkViewer pViewer, String pText) {
		ShkSeparator vShkSeparator = new ShkSeparator(pViewer, pText);
		vShkSeparator.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		return vShkSeparator;
	}
}
