/*
 * List row showing one document set's name and its document count, which also accepts file or text
 * drops through a LibDropListener bound to that set's name. widgetDisposed disposes the row's drop
 * target before disposing the row.
 */
package org.privalin.shoka.gui.control.list.lib;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.widgets.Composite;
import org.privalin.shoka.gui.Controller;
import org.privalin.shoka.gui.control.dnd.LibDropListener;
import org.privalin.shoka.model.set.ShkDocumentSet;
import org.privalin.swt.list.VdListItem;

@SuppressWarnings("unused")
class ShkLibItem extends VdListItem
{

    private static final Log              LOG         = LogFactory.getLog(ShkLibItem.class);
    private final ShkDocumentSet          mSet;
    private final DropTarget              mDropTarget;

    public ShkLibItem(Composite parent, ShkDocumentSet pSet, Controller pController)
    {
        super(parent);
        mSet = pSet;

        // Only copy and move drops are accepted; the listener receives the set name so a drop is
        // tied to this row's set.
        mDropTarget = new DropTarget(this, DND.DROP_COPY | DND.DROP_MOVE);
        mDropTarget.setTransfer(new Transfer[] { FileTransfer.getInstance(), TextTransfer.getInstance() });
        mDropTarget.addDropListener(new LibDropListener(this, pController, pSet.getName()));

    }

    @Override
    protected int getCounter()
    {
        LOG.debug("request size");
        // Read from the set at each call rather than stored at construction.
        return mSet.size();
    }

    @Override
    protected String getText()
    {
        return mSet.getName();
    }

    @Override
    public void widgetDisposed(DisposeEvent pEvent)
    {
        // The drop target was created by this row, so it is released here before the row itself
        // goes.
        mDropTarget.dispose();
        super.dispose();
    }
}
