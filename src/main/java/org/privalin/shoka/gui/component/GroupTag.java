/*
 * Builds the tag pane: a tag list filling the space above a styled toolbar strip, laid out in one
 * column with no margins or spacing. updateData asks the list to reload.
 */
package org.privalin.shoka.gui.component;

import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;
import org.privalin.shoka.gui.Controller;
import org.privalin.shoka.gui.control.RightBorderPainter;
import org.privalin.shoka.gui.control.list.ILibraryList;
import org.privalin.shoka.gui.control.list.tag.ShkTagList;

public class GroupTag extends AbstractGroup {
    private ILibraryList mLstTags = null;

    private final ToolBar mTagToolbar;
    
    public GroupTag(Composite pViewParent, final Controller pController) {
        super(pViewParent);
        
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
       
        // Lista tagów
        mLstTags = new ShkTagList(this, pController);
        // The list takes all space left over by the toolbar.
        mLstTags.setLayoutData(new GridData(GridData.FILL_BOTH));
       
        // Toolbar mTags
        ToolBarManager vManager = new ToolBarManager();
        
        mTagToolbar = vManager.createControl(this);
        styleToolbar(mTagToolbar, "menuback_22.png");
        mTagToolbar.addPaintListener(new RightBorderPainter());
    }
    
    /**
     * Delegates entirely to the tag list.
     */
    public void updateData() {
        mLstTags.updateData();
    }
}
