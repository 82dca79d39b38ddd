/*
 * Runnable that must receive its AppWindow through setAppWindow before run is called.
 */
package org.privalin.shoka.gui.command;

import org.privalin.shoka.gui.AppWindow;

public interface IGuiCommand extends Runnable {
    
    public void setAppWindow(AppWindow pWindow);
}
