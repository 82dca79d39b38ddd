/*
 * Command that, once given a window via setAppWindow, tells that window to update its thumbnail
 * size when run.
 */
package org.privalin.shoka.gui.command;

import org.privalin.shoka.gui.AppWindow;

public class ChangeThumbSize implements IGuiCommand {
    private AppWindow mWindow = null;
    
    @Override
    public void setAppWindow(AppWindow pWindow) {
        this.mWindow = pWindow;
    }
    
    @Override
    public void run() {
        mWindow.updateThumbSize();
    }

}
