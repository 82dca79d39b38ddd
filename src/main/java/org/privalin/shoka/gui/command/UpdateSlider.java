/*
 * Command that asks its window to update the slider, after setAppWindow has set it.
 */
package org.privalin.shoka.gui.command;

import org.privalin.shoka.gui.AppWindow;

public class UpdateSlider implements IGuiCommand {

    private AppWindow mWindow = null;
    
    @Override
    public void setAppWindow(AppWindow pWindow) {
        mWindow = pWindow;

    }

    @Override
    public void run() {
        mWindow.updateSlider();
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object pObj) {
        // All UpdateSlider instances are equal to one another; no field is compared.
        if (pObj instanceof UpdateSlider) {
            return true;
        } else {
            return false;
        }
    }

}
