package org.privalin.shoka.gui.component;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;

/**
 * Base composite for the side panels, sharing the toolbar styling.
 */
public class AbstractGroup extends Composite {
    public AbstractGroup(Composite pParent) {
        super(pParent, SWT.NONE);
    }
    
    /**
     * The image is loaded relative to this class's package and sized to fit; the created Image is
     * disposed with the toolbar.
     */
    protected void styleToolbar(ToolBar pDocMenu, String pImg) {
        Image vBack = ImageDescriptor.createFromFile(getClass(), pImg).createImage();
        pDocMenu.setBackgroundImage(vBack);
        pDocMenu.addDisposeListener(e -> vBack.dispose());
        
        // Row height follows the background image height, so the toolbar is exactly one tile tall.
        GridData vGridData = new GridData(GridData.FILL_HORIZONTAL);
        vGridData.heightHint = vBack.getBounds().height;
        vGridData.grabExcessHorizontalSpace = true;
        pDocMenu.setLayoutData(vGridData);
    }
}
