/*
 * Callback for being told which ViewSetting view was chosen.
 */
package org.privalin.shoka.gui;

import org.privalin.shoka.gui.utils.ViewSetting;

public interface IChangeViewListener {
    void viewChanged(ViewSetting.view pView);
}
