package org.privalin.shoka.gui.action;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.privalin.shoka.gui.Controller;

/**
 * Action to move a document from the current set to another set
 * @see org.privalin.shoka.gui.Controller
*/
public class DocMov extends Action implements IAction
{

    private final String mSetName;
    private final Controller mController;

    public DocMov(Controller pController, String pSet)
    {
        // The set name is the only key passed to the controller, and it is also the menu text.
        mSetName = pSet;
        mController = pController;
        this.setText(pSet);
    }

    public void run()
    {
        // Logs the target set to standard output before asking the controller to move the
        // selection.
        System.out.println("Moving document to " + mSetName);
        mController.moveSelectedDocumentsTo(mSetName);
    }
}
