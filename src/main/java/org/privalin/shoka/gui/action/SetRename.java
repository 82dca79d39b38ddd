/*
 * Renames the current document set through an input dialogue prefilled with its present name. As
 * with deletion, the action is enabled only while the current set is not read-only.
 */
package org.privalin.shoka.gui.action;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.window.Window;
import org.privalin.shoka.gui.Controller;

/**
 * Action that renames the current document set.
 */
public class SetRename extends Action
{

    private final Controller mController;

    public SetRename(Controller pController)
    {
        super("Rename", ImageDescriptor.createFromFile(SetAdd.class, "rename.png"));
        mController = pController;
        checkEnabled();
    }

    public void checkEnabled()
    {
        setEnabled(!mController.isCurrentSetReadOnly());
    }

    public void run()
    {
        String name = mController.getCurrentSet().getName();
        // The same validator used when adding a set returns an error for any name already used by
        // a set, so OK stays disabled for such a name.
        InputDialog dialog = new InputDialog(null, "rename set", "enter set name", name, new NewSetValidator(mController));
        final int open = dialog.open();
        // On cancel the set keeps its name.
        if(open == Window.OK)
        {
            String value = dialog.getValue();
            mController.renameCurrentSet(value);
        }
    }

}
