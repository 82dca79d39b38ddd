/*
 * Builds the application's shared actions once, from one controller and shell, and hands them out
 * through getters so that menus and toolbars can reuse the same instances. Three view-change
 * actions cover the icon, detail and list views, and document and set actions each come as add,
 * delete and rename. The delete and rename getters return their concrete types, so callers can
 * reach their checkEnabled methods to refresh the enabled state. Only the document add action
 * receives the shell, which its file dialogue needs as parent.
 */
package org.privalin.shoka.gui.action;

import org.eclipse.jface.action.IAction;
import org.eclipse.swt.widgets.Shell;
import org.privalin.shoka.gui.Controller;
import org.privalin.shoka.gui.utils.ViewSetting;

/**
 * Utility class creating basic actions.
 * @see org.privalin.shoka.gui.Controller
 */
public class ActionFactory
{
    private final IAction _actionChangeViewIcon;
    private final IAction _actionChangeViewDetail;
    private final IAction _actionChangeViewList;
    private final DocRename _docRename;
    private final DocDelete _docDelete;
    private final IAction _docAdd;
    private final SetRename _setRename;
    private final SetDelete _setDelete;
    private final IAction _setAdd;

    /**
     * Creates all the actions objects, based on the main controller and shell.
     * @param pController Main controller object that the actions take as parameter.
     * @param pShell      Main shell that the actions require to create dialogues.
     */
    public ActionFactory(Controller pController, Shell pShell)
    {
        _actionChangeViewIcon = new ActionChangeView(pController, ViewSetting.view.icon);
        _actionChangeViewDetail = new ActionChangeView(pController, ViewSetting.view.detail);
        _actionChangeViewList = new ActionChangeView(pController, ViewSetting.view.list);

        // The shell is passed only here; the set dialogues below are opened with a null parent
        // instead.
        _docAdd = new DocAdd(pController, pShell);
        _docDelete = new DocDelete(pController);
        _docRename = new DocRename(pController);

        _setAdd = new SetAdd(pController);
        _setDelete = new SetDelete(pController);
        _setRename = new SetRename(pController);
    }

    public IAction getActionViewList()
    {
        return _actionChangeViewList;
    }

    public IAction getActionViewDetail()
    {
        return _actionChangeViewDetail;
    }

    public IAction getActionViewIcon()
    {
        return _actionChangeViewIcon;
    }

    public DocDelete getActionDocDelete()
    {
        return _docDelete;
    }

    public IAction getActionDocAdd()
    {
        return _docAdd;
    }

    public DocRename getActionDocRename()
    {
        return _docRename;
    }

    public SetDelete getActionSetDelete()
    {
        return _setDelete;
    }

    public IAction getActionSetAdd()
    {
        return _setAdd;
    }

    public SetRename getActionSetRename()
    {
        return _setRename;
    }

}
