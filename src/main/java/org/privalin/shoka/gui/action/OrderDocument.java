/*
 * Sorts the current set's documents by one fixed criterion and direction. Each instance carries a
 * menu label, an order and an ascending flag, and running it forwards the order and flag to the
 * controller.
 */
package org.privalin.shoka.gui.action;

import org.eclipse.jface.action.Action;
import org.privalin.shoka.gui.Controller;
import org.privalin.shoka.gui.utils.ViewSetting;

/**
 * Action that reorders the documents of the current set.
 */
public class OrderDocument extends Action
{
    private final ViewSetting.order mOrder;
    private final Controller mController;
    private final boolean mAscending;

    public OrderDocument(String pName, ViewSetting.order pOrder, boolean pAscending, Controller pController)
    {
        mOrder = pOrder;
        mAscending = pAscending;
        mController = pController;
        setText(pName);
    }

    @Override
    public void run()
    {
        super.run();
        mController.orderBy(mOrder, mAscending);
    }
}
