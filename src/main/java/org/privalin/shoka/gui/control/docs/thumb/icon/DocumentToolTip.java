package org.privalin.shoka.gui.control.docs.thumb.icon;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.privalin.shoka.gui.utils.FontManager;
import org.privalin.shoka.model.document.ShkDocument;
import org.privalin.utils.HumanDate;
import org.privalin.utils.HumanSize;

/**
 * Tooltip body: one vertical column of labels with title, size, date, date added and any extra
 * fields.
 */
public class DocumentToolTip extends Composite {
	
	
	private final Font _font;

	public DocumentToolTip(Shell pShell, ShkDocument pD) {
		super(pShell,SWT.NONE);
		// The tooltip shell holds only this composite, so a FillLayout makes the shell's computed
		// size match the labels.
		pShell.setLayout(new FillLayout());
		setBackground(getDisplay().getSystemColor(SWT.COLOR_INFO_BACKGROUND));
		RowLayout vFillLayout = new RowLayout(SWT.VERTICAL );
		setLayout(vFillLayout);
		// This font is created here and owned by this composite, so it is released when the
		// composite is disposed, by itself or with its shell.
		_font = new FontManager().getDefault(getDisplay(),14);
		addDisposeListener(e -> _font.dispose());
		addLabel(pD.getTitle()).setFont(_font);
		addLabel(new HumanSize(pD.getLenght()).toString());
		addLabel(new HumanDate(pD.getDate()).toString());
		addLabel("Added "+new HumanDate(pD.getDateAdded()).toString());
		// Documents without fields get only the four fixed labels; each field becomes a "key :
		// value" line.
		if(pD.getFields() != null) {for(Object k:pD.getFields().keySet()) {
			addLabel(  k +" : " + pD.getFields().get(k) );
		}}

	}

	private Label addLabel(String pText) {
	      Label vLbl = new Label(this, SWT.NONE);
		vLbl.setBackground(getBackground());
		vLbl.setText(pText);
		return vLbl;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.swt.widgets.Widget#dispose()
	 */
	@Override
	public void dispose() {
		// The font is disposed by the dispose listener, after the children.
		super.dispose();
	}
	
	

}
