package org.privalin.shoka.gui.action;

import org.eclipse.jface.action.Action;
import org.privalin.shoka.gui.Controller;

/**
 * Action that deletes the thumbnail on the selected documents.
 */
public class DocDeleteThumb extends Action
{

    private final Controller mController;

    public DocDeleteThumb(Controller pController)
    {
        super("Delete thumbnail");
        mController = pController;
    }

    public void run()
    {
        // The controller decides which documents are selected; this action keeps no state.
        mController.deleteThumbOnSelected();
    }
}
