/*
 * Wraps one view setting as an action. Its label is the view's enum name, its icon is a PNG of
 * that same name loaded from beside this class, and running it passes the view to the controller.
 */
package org.privalin.shoka.gui.action;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;
import org.privalin.shoka.gui.Controller;
import org.privalin.shoka.gui.utils.ViewSetting;

/**
 * Action that changes the view.
 * @see ViewSetting
 */
public class ActionChangeView extends Action
{
    private final ViewSetting.view mView;
    private final Controller mController;

    public ActionChangeView(Controller pController, ViewSetting.view pView)
    {
        super(pView.name());
        super.setImageDescriptor(ImageDescriptor.createFromFile(ActionChangeView.class, pView.name() + ".png"));
        mController = pController;
        mView = pView;
    }

    public void run()
    {
        mController.setView(mView);
    }
}
