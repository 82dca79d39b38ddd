/*
 * Command that closes its window when run; setAppWindow must be called first, since the field
 * starts null.
 */
package org.privalin.shoka.gui.command;

import org.privalin.shoka.gui.AppWindow;

public class QuitCommand implements IGuiCommand {

    private AppWindow mWindow = null;
    
    @Override
    public void setAppWindow(AppWindow pWindow) {
        mWindow = pWindow;
    }

    @Override
    public void run() {
        mWindow.close();
    }

}
