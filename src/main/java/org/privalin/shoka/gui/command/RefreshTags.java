/*
 * Command that asks its window to update the tag list; setAppWindow must come before run.
 */
package org.privalin.shoka.gui.command;

import org.privalin.shoka.gui.AppWindow;

public class RefreshTags implements IGuiCommand {

    private AppWindow mWindow = null;
    
    @Override
    public void setAppWindow(AppWindow pWindow) {
        mWindow = pWindow;
    }

    @Override
    public void run() {
        mWindow.updateTagList();
    }

}
