/*
 * Opens an information dialogue for the one selected document and, once the dialogue closes, tells
 * the controller that this document was updated.
 */
package org.privalin.shoka.gui.action;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.widgets.Shell;
import org.privalin.shoka.gui.Controller;
import org.privalin.shoka.gui.dialog.InfoDialog;
import org.privalin.shoka.model.document.ShkDocument;

/**
 * Action that gets the info of a document.
 */
public class DocInfo extends Action
{

    private final Shell mShell;
    private final Controller mController;

    public DocInfo(Controller pController, Shell pShell)
    {
        super("Get Info...");
        mShell = pShell;
        mController = pController;
    }

    public void checkEnabled()
    {
        this.setEnabled(mController.getSelectedDocuments().size() == 1);
    }

    @Override
    public void run()
    {
        // Takes the first selected document; checkEnabled enables this action only when exactly
        // one document is selected.
        final ShkDocument document = mController.getSelectedDocuments().iterator().next();
        InfoDialog dialog = new InfoDialog(mShell, document);
        dialog.open();
        mController.documentUpdated(document);
    }
}
