/*
 * Asks the controller to quit the application. The label appends an OS-specific modifier for the Q
 * key after an @, which JFace reads as the action's keyboard accelerator.
 */
package org.privalin.shoka.gui.action;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.privalin.shoka.gui.Controller;
import org.privalin.utils.os.IOsConfig;

/**
 * Action that terminates the application.
 */
public class Quit extends Action
{
    private final Controller mController;

    public Quit(Controller pController)
    {
        super("Quit@" + IOsConfig.Factory.getModifier('Q'), IAction.AS_PUSH_BUTTON);
        mController = pController;
    }

    public void run()
    {
        mController.quit();
    }
}
