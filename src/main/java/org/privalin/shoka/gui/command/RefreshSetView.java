/*
 * Command that makes its window refresh the set view once setAppWindow has supplied that window;
 * instances are interchangeable under equals.
 */
package org.privalin.shoka.gui.command;

import org.privalin.shoka.gui.AppWindow;

public class RefreshSetView implements IGuiCommand {

    private AppWindow mWindow = null;
    
    /* (non-Javadoc)
     * @see org.privalin.shoka.gui.command.IGuiCommand#setAppWindow(org.privalin.shoka.gui.AppWindow)
     */
    @Override
    public void setAppWindow(AppWindow pWindow) {
        mWindow = pWindow;
    }

    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        mWindow.refreshSetView();
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object pObj) {
        // Equality ignores mWindow, so two instances bound to different windows are still equal;
        // only the runtime type is checked.
        if (pObj instanceof RefreshSetView) {
            return true;
        } else {
            return false;
        }
    }

}
