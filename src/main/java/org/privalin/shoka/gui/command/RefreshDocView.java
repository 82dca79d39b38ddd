/*
 * Command that asks its window to refresh the document view; setAppWindow must be called before
 * run.
 */
package org.privalin.shoka.gui.command;

import org.privalin.shoka.gui.AppWindow;

public class RefreshDocView implements IGuiCommand {

    private AppWindow mWindow = null;
    
    @Override
    public void setAppWindow(AppWindow pWindow) {
        mWindow = pWindow;
    }

    @Override
    public void run() {
        mWindow.refreshDocView();

    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object pObj) {
        // Every instance equals every other, as the type carries no data besides the window.
        if (pObj instanceof RefreshDocView) {
            return true;
        } else {
            return false;
        }
    }
}
