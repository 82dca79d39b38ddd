/*
 * Creates a new document set from a name typed into an input dialogue that starts empty.
 */
package org.privalin.shoka.gui.action;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.window.Window;
import org.privalin.shoka.gui.Controller;

/**
 * Action that add a new set to the document collection.
 */
public class SetAdd extends Action
{
    final Controller mController;

    public SetAdd(Controller pController)
    {
        super("Add", ImageDescriptor.createFromFile(SetAdd.class, "add.png"));
        mController = pController;
    }

    public void run()
    {
        // The validator returns an error for any name already used by a set, which keeps the
        // dialogue's OK button disabled until the name is new.
        InputDialog dialog = new InputDialog(null, "new set", "enter new set name", "", new NewSetValidator(mController));
        final int open = dialog.open();
        // On cancel no set is added.
        if(open == Window.OK)
        {
            String value = dialog.getValue();
            mController.addSet(value);
        }
    }
}
