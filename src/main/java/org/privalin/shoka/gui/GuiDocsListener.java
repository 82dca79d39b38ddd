/*
 * Forwards model document events to the Controller: new documents to documentsAdded, which
 * refreshes only the import view, and updates to documentUpdated.
 */
package org.privalin.shoka.gui;

import org.privalin.shoka.model.document.ShkDocument;
import org.privalin.shoka.model.listener.IDocumentsListener;

public class GuiDocsListener implements IDocumentsListener {
    private final Controller mController;


    public GuiDocsListener(Controller pController) {
        mController = pController;
    }

    @Override
    public void newDocuments() {
        mController.documentsAdded( );
    }


    @Override
    public void updateDocument(ShkDocument pDoc) {
        mController.documentUpdated( pDoc );
    }
}
