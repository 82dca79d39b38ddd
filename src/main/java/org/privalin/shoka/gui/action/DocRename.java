/*
 * Renames the single selected document through an input dialogue prefilled with its current title,
 * passing the accepted text to the controller's rename of the selection.
 */
package org.privalin.shoka.gui.action;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.window.Window;
import org.privalin.shoka.gui.Controller;
import org.privalin.shoka.model.document.ShkDocument;

/**
 * Renames the current selected document.
 */
public class DocRename extends Action
{

    private final Controller mController;

    public DocRename(Controller pController)
    {
        // The icon is loaded relative to SetAdd, which sits in this same package, so it resolves
        // to the rename.png that SetRename also uses.
        super("Rename", ImageDescriptor.createFromFile(SetAdd.class, "rename.png"));
        mController = pController;
        checkEnabled();
    }

    public void checkEnabled()
    {
        setEnabled(mController.getSelectedDocuments().size() == 1);
    }

    public void run()
    {
        // This relies on checkEnabled allowing exactly one selected document.
        ShkDocument doc = mController.getSelectedDocuments().iterator().next();
        InputDialog dialog = new InputDialog(null, "rename", "enter document name", doc.getTitle(), null);
        final int open = dialog.open();
        // A cancelled dialogue leaves the name unchanged.
        if(open == Window.OK)
        {
            String value = dialog.getValue();
            mController.renameDocumentSelected(value);
        }
    }

}
