/*
 * Deletes the documents selected in the controller after the user confirms. Its enabled state
 * tracks whether any document is selected and is refreshed by calling checkEnabled.
 */
package org.privalin.shoka.gui.action;

import java.util.Collection;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.privalin.shoka.gui.Controller;
import org.privalin.shoka.model.document.ShkDocument;

public class DocDelete extends Action
{

    private final Controller mController;

    public DocDelete(Controller pController)
    {
        super("Delete", ImageDescriptor.createFromFile(DocDelete.class, "del.png"));
        mController = pController;
        checkEnabled();
    }

    public void run()
    {
        final Collection<ShkDocument> docs = mController.getSelectedDocuments();
        final String message;
        // A single selection is named by its title; otherwise the count is shown, so three
        // selected documents give "delete 3 documents?".
        if(docs.size() == 1)
        {
            message = String.format("Are you sure you want to delete %s?", docs.iterator().next().getTitle());
        }
        else
        {
            message = String.format("Are you sure you want to delete %d documents?", docs.size());
        }
        final boolean confirm = MessageDialog.openConfirm(null, "confirm", message);
        if(confirm)
        {
            mController.deleteDocs(docs);
        }
    }

    public void checkEnabled()
    {
        // This runs in the constructor, and with nothing selected the action is disabled, which
        // keeps run from reaching an empty selection through the UI.
        setEnabled(mController.getSelectedDocuments().size() > 0);
    }


}
