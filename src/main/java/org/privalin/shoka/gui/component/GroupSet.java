/*
 * Builds the set pane: a set list filling the space above a toolbar with add, delete and rename
 * set actions. The list receives the controller, and callers refresh its contents through
 * updateData, move its selection with select, and re-check the delete and rename actions through
 * refreshAction.
 */
package org.privalin.shoka.gui.component;

import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;
import org.privalin.shoka.gui.Controller;
import org.privalin.shoka.gui.action.ActionFactory;
import org.privalin.shoka.gui.control.RightBorderPainter;
import org.privalin.shoka.gui.control.list.ILibraryList;
import org.privalin.shoka.gui.control.list.lib.ShkLibList;

public class GroupSet extends AbstractGroup {
    private ILibraryList mLstSets = null;

    private final ToolBar mSetToolbar;
    
    private final ActionFactory _actionFact;
    
    public GroupSet(Composite pViewParent, final Controller pController, final ActionFactory pActionFact) {
        super(pViewParent);
        
        this._actionFact = pActionFact;
        
        // Layout
        GridLayout vGridLayout = new GridLayout(1, true);
        vGridLayout.marginBottom = 0;
        vGridLayout.marginTop = 0;
        vGridLayout.marginLeft = 0;
        vGridLayout.marginRight = 0;
        
        vGridLayout.marginWidth = 0;
        vGridLayout.marginHeight = 0;
        
        vGridLayout.verticalSpacing = 0;
        vGridLayout.horizontalSpacing = 0;
        
        this.setLayout(vGridLayout);

        // Lista setów
        mLstSets = new ShkLibList(this, pController);
        // FILL_BOTH lets the list take all space the toolbar does not need.
        mLstSets.setLayoutData(new GridData(GridData.FILL_BOTH));
        
        // Toolbar mSets
        ToolBarManager vManager = new ToolBarManager();
        vManager.add(pActionFact.getActionSetAdd());
        vManager.add(pActionFact.getActionSetDelete());
        vManager.add(pActionFact.getActionSetRename());
        mSetToolbar = vManager.createControl(this);
        styleToolbar(mSetToolbar, "menuback_22.png");
        // Adds a painter for the toolbar's right edge.
        mSetToolbar.addPaintListener(new RightBorderPainter());
    }
    
    public void updateData() {
        mLstSets.updateData();
    }

    /**
     * Asks delete and rename to recompute their own enabled state; add is left as is.
     */
    public void refreshAction() {
        _actionFact.getActionSetDelete().checkEnabled();
        _actionFact.getActionSetRename().checkEnabled();
    }
    
    public void select(String pSet) {
        mLstSets.selectSet(pSet);
    }
}
