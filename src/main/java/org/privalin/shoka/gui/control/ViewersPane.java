/*
 * Keeps one document viewer per view stacked in this composite and shows one at a time. selectView
 * records the shown view, so updateData and updateThumbSize reach only that viewer, and both do
 * nothing before the first selectView. Selection listeners are added to every viewer at once,
 * while change-view listeners hear each selectView call after the new viewer is on top and
 * reloaded.
 */
package org.privalin.shoka.gui.control;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.privalin.shoka.gui.Controller;
import org.privalin.shoka.gui.IChangeViewListener;
import org.privalin.shoka.gui.control.docs.ShkDocViewer;
import org.privalin.shoka.gui.control.docs.table.ShkTableViewer;
import org.privalin.shoka.gui.control.docs.thumb.detail.ShkDetailViewer;
import org.privalin.shoka.gui.control.docs.thumb.icon.ShkIconViewer;
import org.privalin.shoka.gui.utils.ViewSetting;
import org.privalin.shoka.model.document.ShkDocument;

/**
 * Fills the rest of the document panel with one viewer per view, showing one at a time.
 */
public class ViewersPane extends Composite {

	/**
	 * Filled in the constructor with one viewer for each of the three views used: icon, detail and
	 * list.
	 */
	private final Map<ViewSetting.view, ShkDocViewer> mViewers = new EnumMap<ViewSetting.view, ShkDocViewer>(
			ViewSetting.view.class);
	private final Collection<IChangeViewListener> mChangeViewListeners = new ArrayList<IChangeViewListener>();
	private final StackLayout mLayout = new StackLayout();
	/**
	 * Null until the first selectView; both update methods test for that.
	 */
	private ViewSetting.view mShown;

	public ViewersPane(Composite pParent, Controller pController) {
		super(pParent, SWT.NONE);
		setLayout(mLayout);
		setLayoutData(new GridData(GridData.FILL_BOTH));
		mViewers.put(ViewSetting.view.icon, new ShkIconViewer(this, pController));
		mViewers.put(ViewSetting.view.detail, new ShkDetailViewer(this, pController));
		mViewers.put(ViewSetting.view.list, new ShkTableViewer(this, pController));
	}

	/**
	 * Shows the viewer of that view, reloads it and tells the change-view listeners.
	 */
	public void selectView(ViewSetting.view pView) {
		mShown = pView;
		ShkDocViewer vViewer = mViewers.get(pView);
		// StackLayout shows only topControl, and only once layout() runs, so the call below is
		// needed for the switch to appear.
		mLayout.topControl = vViewer.getControl();
		layout();
		// Reloaded once it is on top, so the viewer being shown is the one that reads the current
		// documents.
		vViewer.updateData();
		// Listeners run last, so they see the new viewer already shown and filled.
		for (IChangeViewListener l : mChangeViewListeners) {
			l.viewChanged(pView);
		}
	}

	public void updateData(ShkDocument pDoc) {
		if (mShown != null) {
			mViewers.get(mShown).updateData(pDoc);
		}
	}

	public void updateThumbSize() {
		// The list view is a table without thumbnails, so it is skipped.
		if (mShown != null && mShown != ViewSetting.view.list) {
			mViewers.get(mShown).updateThumbSize();
		}
	}

	public void addChangeViewListener(IChangeViewListener pListener) {
		mChangeViewListeners.add(pListener);
	}

	public void addSelectionChangedListener(ISelectionChangedListener pListener) {
		// Every viewer gets the listener, so one registration covers whichever view is shown
		// later.
		for (ShkDocViewer v : mViewers.values()) {
			v.addSelectionChangedListener(pListener);
		}
	}
}
