package org.privalin.shoka.gui.action;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuCreator;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.privalin.shoka.gui.Controller;

/**
 * Menu building for the current set.
 */
public class SetMenu extends Action implements IMenuCreator
{
    private final Controller mController;
    private Menu mMenu;

    public SetMenu(Controller pController)
    {
        // "*" is the label of a drop-down action; setMenuCreator makes this object supply its own
        // menu.
        super("*", IAction.AS_DROP_DOWN_MENU);
        mController = pController;
        setMenuCreator(this);
        setImageDescriptor(ImageDescriptor.createFromFile(getClass(), "command.png"));
    }

    public void dispose()
    {
        if (mMenu != null) mMenu.dispose();
    }

    /**
     * New delete and rename actions are built each time, so their enabled state reflects the
     * current set when the menu opens; the menu built before is disposed.
     */
    public Menu getMenu(Control parent)
    {
        dispose();
        final MenuManager manager = new MenuManager();
        manager.add(new SetDelete(mController));
        manager.add(new SetRename(mController));
        mMenu = manager.createContextMenu(parent);
        return mMenu;
    }

    /**
     * Returning null means this action provides no menu when placed inside another menu.
     */
    public Menu getMenu(Menu parent)
    {
        return null;
    }

}
