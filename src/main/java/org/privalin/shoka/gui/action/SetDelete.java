/*
 * Deletes the current document set after the user confirms a message naming the set and its
 * document count. The action is disabled while the current set is read-only.
 */
package org.privalin.shoka.gui.action;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.privalin.shoka.gui.Controller;
import org.privalin.shoka.model.set.ShkDocumentSet;

/**
 * Action that deletes the current set.
 */
public class SetDelete extends Action
{

    private final Controller mController;

    public SetDelete(Controller pController)
    {
        super("Delete", ImageDescriptor.createFromFile(SetDelete.class, "del.png"));
        mController = pController;
        checkEnabled();
    }

    public void checkEnabled()
    {
        // This is evaluated in the constructor, so the state holds until checkEnabled is called
        // again.
        setEnabled(!mController.isCurrentSetReadOnly());
    }

    public void run()
    {
        final ShkDocumentSet currentSet = mController.getCurrentSet();
        // For a set named Work with 4 documents, the prompt names Work and 4 items.
        final String message = String.format("Do tou really want to delete %s (%d items)",
                currentSet.getName(), currentSet.getDocuments().length);
        final boolean confirm = MessageDialog.openConfirm(null, "confirm", message);
        if(confirm)
        {
            mController.deleteCurrentSet();
        }
    }
}
