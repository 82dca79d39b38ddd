/*
 * List row for one tag, showing its name and how often the controller's current set uses it.
 */
package org.privalin.shoka.gui.control.list.tag;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.widgets.Composite;
import org.privalin.shoka.gui.Controller;
import org.privalin.shoka.model.tag.ShkTag;
import org.privalin.swt.list.VdListItem;

@SuppressWarnings("unused")
class ShkTagItem extends VdListItem
{
    private final ShkTag    mTag;
    private final Controller mController;

    public ShkTagItem(Composite parent, ShkTag pT, Controller pController)
    {
        super(parent);
        mTag = pT;
        mController = pController;
    }

    @Override
    protected int getCounter()
    {
        // The current set is looked up at each call, not stored; ShkTagList creates these rows
        // only while a current set exists.
        return mController.getCurrentSet().getTagUsage(mTag);
    }

    @Override
    protected String getText()
    {
        return mTag.getName();
    }

    @Override
    public void widgetDisposed(DisposeEvent pE)
    {
        super.dispose();
    }

}
