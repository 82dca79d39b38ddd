/*
 * Library panel listing document sets grouped by host. updateData disposes every child, then adds
 * a title and one ShkLibItem per set, first for the host under key 0 and then for every other host
 * that is not a ShkLocalHost. An item starts selected when its host equals the controller's
 * current host and its name matches the current set's name. Clicking an item marks it selected and
 * passes the host key and set name to the Controller. The panel itself also accepts file or text
 * drops through a LibDropListener built without a set name.
 */
package org.privalin.shoka.gui.control.list.lib;

import java.util.Map;
import java.util.logging.Logger;

import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.privalin.shoka.gui.Controller;
import org.privalin.shoka.gui.control.dnd.LibDropListener;
import org.privalin.shoka.gui.control.list.ILibraryList;
import org.privalin.shoka.model.host.ShkHost;
import org.privalin.shoka.model.host.ShkLocalHost;
import org.privalin.shoka.model.set.ShkDocumentSet;
import org.privalin.swt.list.VdList;
import org.privalin.swt.list.VdListTitle;

public class ShkLibList extends VdList implements ILibraryList
{
    private static final Logger  LOG        = Logger.getLogger(ShkLibList.class.getName());

    private final Controller controller;

    /**
     * Captures the host key and set name when the row is built, so a click reports that row's own
     * set whatever the controller's current set is at that moment.
     */
    private final class SetMouseAdapter extends MouseAdapter
    {
        private final String _setName;
        private final Integer _hostKey;

        private SetMouseAdapter(Integer pHostKey, String pSetName)
        {
            _hostKey = pHostKey;
            _setName = pSetName;
        }

        public void mouseDown(MouseEvent pEvent)
        {
            LOG.fine(String.format("Setting host[%d]-set[%s]", _hostKey, _setName));
            // The cast holds because doHost adds this listener only to ShkLibItem rows.
            ShkLibList.this.select((ShkLibItem) pEvent.widget);
            controller.setCurrentSet(_hostKey, _setName);
        }
    }

    public ShkLibList(Composite pParent, Controller pController)
    {
        super(pParent);
        controller = pController;

        DropTarget vDropTarget = new DropTarget(this, DND.DROP_COPY | DND.DROP_MOVE);
        vDropTarget.setTransfer(new Transfer[] { FileTransfer.getInstance(), TextTransfer.getInstance() });
        vDropTarget.addDropListener(new LibDropListener(this, controller));
    }

    @Override
    public void updateData()
    {
        // Old titles and rows are disposed first, so each call rebuilds the whole list instead of
        // appending to it.
        for (Control c : getChildren())
        {
            c.dispose();
        }

        ShkHost vCurrentHost = controller.getCurrentHost();
        ShkDocumentSet vCurrentSet = controller.getCurrentSet();
        // With no current set the name is null, and since vName.equals(null) is false no item
        // starts selected.
        String vSetName = vCurrentSet == null ? null : vCurrentSet.getName();
        // Key 0 is listed first; the loop below skips local hosts, which keeps the host at key 0
        // out of the second pass when it is local.
        doHost(0, controller.getHosts().get(0), vCurrentHost, vSetName);

        for (Map.Entry<Integer, ShkHost> vEntry : controller.getHosts().entrySet())
        {
            ShkHost vValue = vEntry.getValue();
            Integer vKey = vEntry.getKey();
            if (vValue instanceof ShkLocalHost)
            {
                continue;
            }
            doHost(vKey, vValue, vCurrentHost, vSetName);
        }

        // The base update runs only after all new children exist.
        super.updateData();
    }

    /** Adds a title for the host followed by one item per document set. **/
    private void doHost(Integer pId, ShkHost pHost, ShkHost pCurrentHost, String pCurrentSet)
    {
        new VdListTitle(this, pHost.getName());
        for (ShkDocumentSet s : pHost.listDocumentSets())
        {
            String vName = s.getName();
            ShkLibItem vItem = new ShkLibItem(this, s, controller);
            // Both host and name must match: with current host H and set "Books", only "Books"
            // under H starts selected, not a set of the same name on another host.
            vItem.setSelected(pHost.equals(pCurrentHost) && vName.equals(pCurrentSet));
            vItem.addMouseListener(new SetMouseAdapter(pId, vName));
        }
    }

    /**
     * Clears selection on every ShkLibItem child, skipping titles through the instanceof test, so
     * that pItem ends up as the only selected row.
     */
    private void select(ShkLibItem pItem)
    {
        for (Control c : getChildren())
        {
            if (c instanceof ShkLibItem)
            {
                ShkLibItem vItem = (ShkLibItem) c;
                vItem.setSelected(false);
            }
            pItem.setSelected(true);
        }
    }

    @Override
    public void selectSet(String pName)
    {
        for (Control c : getChildren())
        {
            if (c instanceof ShkLibItem)
            {
                ShkLibItem vItem = (ShkLibItem) c;
                if (vItem.hasName(pName))
                    select(vItem);
            }
        }
    }
}
