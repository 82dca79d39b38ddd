/*
 * Command fixed at construction to one document, which run hands to the window's refreshDocView;
 * setAppWindow must precede run.
 */
package org.privalin.shoka.gui.command;

import org.privalin.shoka.gui.AppWindow;
import org.privalin.shoka.model.document.ShkDocument;

public class RefreshDoc implements IGuiCommand {

    private final ShkDocument mDoc;
    private AppWindow mWindow;
    
    public RefreshDoc(ShkDocument pDoc) {
        this.mDoc = pDoc;
    }
    @Override
    public void setAppWindow(AppWindow pWindow) {
        this.mWindow = pWindow;
    }

    @Override
    public void run() {
        mWindow.refreshDocView(mDoc);
    }
    
    @Override
    public String toString() {
        // Yields the class's full name with the document id in brackets.
        return getClass().getName() + "[" + mDoc.getId() + "]";
    }
}
