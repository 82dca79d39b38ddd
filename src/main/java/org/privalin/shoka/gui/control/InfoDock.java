package org.privalin.shoka.gui.control;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.privalin.shoka.gui.Controller;
import org.privalin.shoka.model.set.ShkDocumentSet;

/**
 * Bar above the viewers: what is listed and how many documents, a search field (Enter searches)
 * and a filter field (typing narrows the shown documents by title).
 */
public class InfoDock extends Composite {

	private final Controller mController;
	private final Label mInfo;
	private final Text mSearch;
	private final Text mFilter;

	public InfoDock(Composite pParent, Controller pController) {
		super(pParent, SWT.NONE);
		mController = pController;
		setLayout(new GridLayout(3, false));
		setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		mInfo = new Label(this, SWT.NONE);
		mInfo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		mFilter = new Text(this, SWT.SEARCH);
		mFilter.setMessage("filter");
		mFilter.setLayoutData(new GridData(120, SWT.DEFAULT));
		mFilter.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent pEvent) {
				mController.setFiltertext(mFilter.getText());
			}
		});

		mSearch = new Text(this, SWT.SEARCH);
		mSearch.setMessage("search");
		mSearch.setLayoutData(new GridData(160, SWT.DEFAULT));
		mSearch.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetDefaultSelected(SelectionEvent pEvent) {
				mController.setSearch(mSearch.getText());
			}
		});
	}

	/**
	 * Shows the current set's name, or the search text while searching, and how many documents
	 * are listed.
	 */
	public void updateData() {
		String vWhat;
		if (mController.getCurrentSearch() != null) {
			vWhat = "Search: " + mController.getCurrentSearch();
		} else {
			ShkDocumentSet vSet = mController.getCurrentSet();
			vWhat = vSet == null ? "" : vSet.getName();
		}
		mInfo.setText(vWhat + " - " + mController.listDocument().size() + " documents");
		layout();
	}
}
