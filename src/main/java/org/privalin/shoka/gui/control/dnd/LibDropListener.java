package org.privalin.shoka.gui.control.dnd;

import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.widgets.Control;
import org.privalin.shoka.gui.Controller;
import org.privalin.shoka.model.document.ShkDocument;
import org.privalin.swt.list.VdListItem;

/**
 * Drop target of the set list and of each set in it: dropped files are added to the set, dropped
 * document ids are moved into it. The bare list stands for the import set.
 */
public class LibDropListener extends DropTargetAdapter {

	private final Control mControl;
	private final Controller mController;
	private final String mSet;

	public LibDropListener(Control pControl, Controller pController) {
		this(pControl, pController, Controller.IMPORT_SET);
	}

	public LibDropListener(Control pControl, Controller pController, String pSet) {
		mControl = pControl;
		mController = pController;
		mSet = pSet;
	}

	@Override
	public void dragEnter(DropTargetEvent pEvent) {
		// Files are copied in, documents moved.
		int vWanted = FileTransfer.getInstance().isSupportedType(pEvent.currentDataType) ? DND.DROP_COPY : DND.DROP_MOVE;
		pEvent.detail = (pEvent.operations & vWanted) != 0 ? vWanted : DND.DROP_NONE;
		setOnDrag(true);
	}

	@Override
	public void dragLeave(DropTargetEvent pEvent) {
		setOnDrag(false);
	}

	@Override
	public void drop(DropTargetEvent pEvent) {
		setOnDrag(false);
		if (pEvent.data instanceof String[]) {
			mController.addFiles(FileImportDropListener.toFiles((String[]) pEvent.data), false, mSet);
		} else if (pEvent.data instanceof String) {
			for (String vId : ((String) pEvent.data).split("\n")) {
				ShkDocument vDocument = mController.getDocument(vId);
				if (vDocument != null) {
					mController.moveDocument(vDocument, mSet);
				}
			}
		}
	}

	private void setOnDrag(boolean pOnDrag) {
		if (mControl instanceof VdListItem) {
			((VdListItem) mControl).setOnDrag(pOnDrag);
		}
	}
}
