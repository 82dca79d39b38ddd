/*
 * Tag panel for the controller's current document set. updateData disposes every child and, if a
 * set is current, adds one ShkTagItem per tag of that set and lays the panel out. Hovering a row
 * makes its tag the controller's hovered tag, and leaving the row sets it back to null. Selecting
 * by name works as in the library list, clearing every tag row before marking the match.
 */
package org.privalin.shoka.gui.control.list.tag;

import java.util.Collection;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackAdapter;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.privalin.shoka.gui.Controller;
import org.privalin.shoka.gui.control.list.ILibraryList;
import org.privalin.shoka.model.set.ShkDocumentSet;
import org.privalin.shoka.model.tag.ShkTag;
import org.privalin.swt.list.VdList;

public class ShkTagList extends VdList implements ILibraryList
{
    private final Controller mController;

    public ShkTagList(Composite pParent, Controller pController)
    {
        super(pParent);
        mController = pController;
    }

    @Override
    public void updateData()
    {

        for (Control c : getChildren())
        {
            c.dispose();
        }

        ShkDocumentSet vCurrentSet = mController.getCurrentSet();
        // With no current set the panel is left empty and layout() is not called.
        if (vCurrentSet == null)
            return;
        Collection<ShkTag> vTags = vCurrentSet.getTags();
        // t is final so each row's hover listener keeps its own tag.
        for (final ShkTag t : vTags)
        {
            ShkTagItem vItem = new ShkTagItem(this, t, mController);
            vItem.addMouseTrackListener(new MouseTrackAdapter()
            {
                public void mouseExit(final MouseEvent pE)
                {
                    mController.setOverTag(null);
                }
                
                public void mouseEnter(final MouseEvent pE)
                {
                    mController.setOverTag(t);
                }
            });
        }
        layout();
    }

    private void select(ShkTagItem pItem)
    {
        for (Control c : getChildren())
        {
            if (c instanceof ShkTagItem)
            {
                ShkTagItem i = (ShkTagItem) c;
                i.setSelected(false);
            }
            pItem.setSelected(true);
        }
    }

    @Override
    public void selectSet(String pName)
    {
        // Each match clears the other rows, so when several tags match, the last one stays
        // selected.
        for (Control c : getChildren())
        {
            if (c instanceof ShkTagItem)
            {
                ShkTagItem i = (ShkTagItem) c;
                if (i.hasName(pName))
                    select(i);
            }
        }
    }

}
