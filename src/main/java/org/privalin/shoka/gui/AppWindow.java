/*
 * Main JFace window: a horizontal sash holds a left column, split vertically between the
 * document-set group and the tag group, with the documents group on the right. Menus combine
 * ActionFactory actions with a few built inline. The three groups exist only once createContents
 * has run at window creation, so the public refresh methods, which just forward to a group, must
 * not be called before the window is opened. All data comes from the shared Controller, which is
 * also handed to each group and most actions.
 */
package org.privalin.shoka.gui;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.window.ApplicationWindow;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.privalin.shoka.gui.action.ActionFactory;
import org.privalin.shoka.gui.action.DocDeleteThumb;
import org.privalin.shoka.gui.action.Quit;
import org.privalin.shoka.gui.component.GroupDocs;
import org.privalin.shoka.gui.component.GroupSet;
import org.privalin.shoka.gui.component.GroupTag;
import org.privalin.shoka.gui.dialog.AboutShoka;
import org.privalin.shoka.gui.utils.Release;
import org.privalin.shoka.model.document.ShkDocument;

/**
 * Application window. This is a Rich Windows Application for Shoka. It relies on the 
 * Controller for retrieving data.
 */
public class AppWindow extends ApplicationWindow {

	// this is the Controller
	private final Controller controller;

	// main components of the application
	private GroupSet groupSets;
	private GroupTag groupTags;
	private GroupDocs groupDocs;

	private final ActionFactory _actionFact;

	/**
	 * The toolbar and menu bar must be requested before the window is created, since JFace builds
	 * them from createToolBarManager and createMenuManager at creation time.
	 */
	public AppWindow(Shell pShell, Controller pController) {
		super(pShell);
		controller = pController;
		_actionFact = new ActionFactory(controller, pShell);
		addToolBar(SWT.FLAT);
		addMenuBar();
	}

	@Override
	/**
	 * Here are defined all the visual components. Also their behavior.
	 */
	protected Control createContents(Composite parent) {

		// Main sash 1 - horizontal
		SashForm vSashMain = new SashForm(parent, SWT.HORIZONTAL);

		// Main sash 2 - vertical
		SashForm vSashSec = new SashForm(vSashMain, SWT.VERTICAL);

		// Change propriety of SashForm
		vSashMain.SASH_WIDTH = 2;
		// Two-pixel dividers; SashForm reads this public field when laying out.
		vSashSec.SASH_WIDTH = 2;

		// Group < DocumentSet >
		groupSets = new GroupSet(vSashSec, controller, _actionFact);

		// Group < Tag >
		groupTags = new GroupTag(vSashSec, controller);

		// Group Document
		groupDocs = new GroupDocs(vSashMain, controller, _actionFact);

		// Proportion
		vSashMain.setWeights(new int[]{1, 4});
		// Weights follow child creation order: the left column gets 1/5 of the width, 200 of the
		// initial 1000 pixels, and within it the sets take 3/5 of the height and the tags 2/5.
		vSashSec.setWeights(new int[]{3, 2});

		// Cursor
		vSashMain.setCursor(getShell().getDisplay().getSystemCursor(SWT.CURSOR_SIZEWE));
		vSashSec.setCursor(getShell().getDisplay().getSystemCursor(SWT.CURSOR_SIZENS));

		// A control without its own cursor takes its parent's, so the groups would otherwise show
		// the resize cursors set on the sashes.
		groupSets.setCursor(getShell().getDisplay().getSystemCursor(SWT.CURSOR_ARROW));
		groupTags.setCursor(getShell().getDisplay().getSystemCursor(SWT.CURSOR_ARROW));
		groupDocs.setCursor(getShell().getDisplay().getSystemCursor(SWT.CURSOR_ARROW));

		// Dimension = goal!
		getShell().setSize(1000, 500);

		// Update on construct: the import set is current
		controller.setCurrentSet(0, Controller.IMPORT_SET);
		// The set list is filled before select so that the import set is present to be selected.
		groupSets.updateData();
		groupSets.select(Controller.IMPORT_SET);
		groupTags.updateData();
		refreshSetView();
		refreshDocView();

		getShell().setText("Shoka " + new Release().toString());

		groupDocs.setFocus();
		return vSashMain;
	}

	@Override
	protected MenuManager createMenuManager() {
		MenuManager vManager = new MenuManager();
		MenuManager vManagerFile = new MenuManager("File");
		vManagerFile.add(new Quit(controller));
		MenuManager vManagerView = new MenuManager("View");
		vManagerView.add(_actionFact.getActionViewIcon());
		vManagerView.add(_actionFact.getActionViewDetail());
		vManagerView.add(_actionFact.getActionViewList());
		MenuManager vManagerSet = new MenuManager("Set");
		vManagerSet.add(_actionFact.getActionSetAdd());
		vManagerSet.add(_actionFact.getActionSetDelete());
		vManagerSet.add(_actionFact.getActionSetRename());
		MenuManager vManagerDoc = new MenuManager("Document");
		vManagerDoc.add(_actionFact.getActionDocAdd());
		vManagerDoc.add(_actionFact.getActionDocDelete());
		vManagerDoc.add(new DocDeleteThumb(controller));
		MenuManager vManagerHelp = new MenuManager("Help");
		vManagerHelp.add(new Action("Website") {
			@Override
			public void run() {
				Program.launch("http://www.app-home.example");// FIXME magic string
			}
		});
		vManagerHelp.add(new Action("About") {
			@Override
			public void run() {
				AboutShoka vShoka = new AboutShoka(getShell());
				vShoka.open();
			}
		});
		// Menus appear in the order added here, not the order built: File, Set, Document, View,
		// Help.
		vManager.add(vManagerFile);
		vManager.add(vManagerSet);
		vManager.add(vManagerDoc);
		vManager.add(vManagerView);
		vManager.add(vManagerHelp);

		return vManager;
	}

	public void refreshDocView() {
		// The wait cursor shows while selectView runs synchronously on the UI thread, then the
		// arrow is restored.
		getShell().setCursor(getShell().getDisplay().getSystemCursor(SWT.CURSOR_WAIT));
		groupDocs.selectView();
		getShell().setCursor(getShell().getDisplay().getSystemCursor(SWT.CURSOR_ARROW));
	}

	public void refreshDocView(ShkDocument pDoc) {
		groupDocs.updateData(pDoc);
	}

	public void refreshSetView() {
		groupSets.updateData();
	}

	@Override
	protected ToolBarManager createToolBarManager(int pStyle) {
		// The returned manager is empty, so the toolbar added in the constructor shows no items.
		ToolBarManager vManager = new ToolBarManager();
		// toolbar
		return vManager;
	}

	public void refreshSetAction() {
		groupSets.refreshAction();
	}

	public void updateSlider() {
		groupDocs.setSlider();
	}

	public void updateThumbSize() {
		groupDocs.updateThumbSize();
	}

	public void updateTagList() {
		groupTags.updateData();
	}

}
