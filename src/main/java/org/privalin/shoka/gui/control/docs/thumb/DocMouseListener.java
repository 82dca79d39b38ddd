/*
 * Mouse handling for thumbnail images. mouseDown updates both the image's selected flag and the
 * controller's set of selected documents, and mouseUp opens a per-document context menu. Each
 * selection change, including unselectAll, sends selectionChanged(null) to every registered
 * listener. It must be attached only to image widgets, because both handlers cast the event widget
 * to AbstractShkImage.
 */
package org.privalin.shoka.gui.control.docs.thumb;

import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.privalin.shoka.gui.Controller;
import org.privalin.shoka.gui.action.DocDelete;
import org.privalin.shoka.gui.action.DocInfo;
import org.privalin.shoka.gui.action.DocMov;
import org.privalin.shoka.gui.action.DocRename;
import org.privalin.shoka.model.document.ShkDocument;

/**
 * gestione mouse.
 */
final class DocMouseListener extends MouseAdapter {


    /**
     * il viewer dal quale devo scegliere.
     */
    private final AbstractShkViewer mView;
    /**
     * il controller.
     */
    private final Controller mController;

    /**
     * Receivers of selectionChanged(null); an ArrayList keeps duplicates, so a listener added
     * twice is called twice.
     */
    private final Collection<ISelectionChangedListener> mSelListeners;

    /**
     * the context menu shown last, disposed when the next one is built.
     */
    private Menu mMenu;

    DocMouseListener(final AbstractShkViewer pView,
                    final Controller pController) {
        mSelListeners = new ArrayList<ISelectionChangedListener>();
        mView = pView;
        mController = pController;
        // Starts from an empty controller selection.
        mController.docSelectedClear();
    }

    @Override
    public void mouseDown(final MouseEvent pE) {
        final AbstractShkImage vShkImage = (AbstractShkImage) pE.widget;
        ShkDocument vDoc = vShkImage.getDoc();
        
        // Ctrl plus a left click is taken as button 3, as mouseUp takes its release.
        if ((pE.stateMask & SWT.CTRL) > 0 && pE.button == 1) {

            pE.button = 3;
        }

        // With COMMAND held, the click toggles this image alone and leaves the others as they are.
        if ((pE.stateMask & SWT.COMMAND) > 0) {
            if (vShkImage.isSelected()) {
                vShkImage.setSelected(false);
                mController.docSelectedRemove(vDoc);
            } else {
                vShkImage.setSelected(true);
                mController.docSelectedAdd(vDoc);
            }
        } else {

            // A plain click on an image that is already selected keeps the whole selection, so a
            // right click keeps a multiple selection in place for the context menu; a click on any
            // other image makes it the only selection.
            if (!vShkImage.isSelected()) {
                unselectAll();
                vShkImage.setSelected(true);
                mController.docSelectedAdd(vDoc);
            }
        }
        notifyListeners();
    }

    @Override
    public void mouseUp(final MouseEvent pE) {
        final AbstractShkImage vShkImage = (AbstractShkImage) pE.widget;
        vShkImage.redraw();
        // right button, or Ctrl plus left (its release still reports button 1): context menu, not
        // offered while searching, when no set is shown
        final boolean vMenu = pE.button == 3 || (pE.stateMask & SWT.CTRL) > 0 && pE.button == 1;
        if (vMenu && mController.getCurrentSearch() == null) {

            MenuManager vManager = new MenuManager("Move to");
            Collection<String> vSetsNames = mController.getSetsNames();
            // Drops the set being shown, so the Move to submenu offers only the other sets.
            vSetsNames.remove(mController.getCurrentSet().getName());
            for (String x : vSetsNames) {
                vManager.add(new DocMov(mController, x));
            }
            MenuManager vMain = new MenuManager();
            vMain.add(new DocInfo(mController,mView.getShell()));
            vMain.add(new DocRename(mController));
            vMain.add(new DocDelete(mController));
            vMain.add(vManager);

            // Only one context menu is kept alive; the previous one is disposed before the next is
            // built.
            if (mMenu != null) mMenu.dispose();
            Menu m = vMain.createContextMenu(vShkImage);
            mMenu = m;

            m.setVisible(true);
        }

    }

    /**
     * Clears the flag on each selected image and repaints it, then empties the controller
     * selection and notifies listeners, even when nothing was selected.
     */
    public void unselectAll() {
        for (Control x : mView.getChildren()) {
            if (x instanceof AbstractShkImage) {
                AbstractShkImage o = (AbstractShkImage)x;
                if (o.isSelected()) {
                    o.setSelected(false);
                    o.redraw();
                }
            }
        }
        mController.docSelectedClear();
        notifyListeners();
    }

    private void notifyListeners() {
        for (ISelectionChangedListener x : mSelListeners) {
            x.selectionChanged(null);
        }
    }

    public void addListener(ISelectionChangedListener pListener) {
        mSelListeners.add(pListener);

    }
}
