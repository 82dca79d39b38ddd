package org.privalin.shoka.gui.action;

import org.eclipse.jface.dialogs.IInputValidator;
import org.privalin.shoka.gui.Controller;

/**
 * Utility class to check if the entered renamed set name is already used.
 */
public class NewSetValidator implements IInputValidator
{
    private final Controller mController;

    NewSetValidator(Controller pController)
    {
        mController = pController;
    }

    /**
     * Returning null accepts the text; any non-null string is shown as the error and blocks OK.
     */
    public String isValid(String pNewText)
    {
        // Matching is exact, so names differing only in case count as different.
        return mController.getSetsNames().contains(pNewText) ? "Set already exists" : null;
    }
}
