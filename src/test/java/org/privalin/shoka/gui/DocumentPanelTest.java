/*
 * Drives the real AppWindow over a Shoka library built in a temporary folder. setUp adds three
 * PDFs through the model, builds the controller and window, and drain runs the queued commands and
 * then the pending UI events. Tests change state through the controller or by firing SWT events on
 * widgets found in the shell, call drain, then check widgets and model. Drag-and-drop listeners
 * are called directly with events built by reflection.
 */
package org.privalin.shoka.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Queue;

import org.apache.commons.configuration.BaseConfiguration;
import org.apache.commons.configuration.Configuration;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Scale;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.privalin.shoka.TestPdf;
import org.privalin.shoka.gui.action.SetRename;
import org.privalin.shoka.gui.command.IGuiCommand;
import org.privalin.shoka.gui.control.InfoDock;
import org.privalin.shoka.gui.control.docs.thumb.AbstractShkImage;
import org.privalin.shoka.gui.net.RemoteDocumentRetriever;
import org.privalin.shoka.gui.control.docs.thumb.detail.ShkDetail;
import org.privalin.shoka.gui.control.docs.thumb.detail2.ShkDetailViewer;
import org.privalin.shoka.gui.control.docs.thumb.icon.ShkIcon;
import org.privalin.shoka.gui.utils.Registries;
import org.privalin.shoka.gui.utils.ViewSetting;
import org.privalin.shoka.model.Shoka;
import org.privalin.shoka.model.document.ShkDocument;
import org.privalin.shoka.model.document.ShkRemoteDocument;
import org.privalin.shoka.model.plugin.JPedalPlugin;
import org.privalin.shoka.model.plugin.LucenePlugin;
import org.privalin.shoka.model.plugin.PluginPass;
import org.privalin.shoka.model.plugin.ShokaPlugin;
import org.privalin.swt.list.VdListItem;

/**
 * The document panel as the window joins it: the controller queues commands, which are run
 * here on the UI thread as the updater threads run them.
 */
public class DocumentPanelTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private Display display;
	private Shoka shoka;
	private Controller controller;
	private AppWindow window;

	@Before
	public void setUp() throws Exception {
		display = Display.getDefault();
		Registries.init(display);
		Configuration vConfig = new BaseConfiguration();
		vConfig.addProperty("path.docs", tmp.newFolder("docs").getAbsolutePath());
		vConfig.addProperty("path.cache", tmp.newFolder("cache").getAbsolutePath());
		vConfig.addProperty("path.lucene", tmp.newFolder("lucene").getAbsolutePath());
		vConfig.addProperty("plugins.plugin", JPedalPlugin.class.getName());
		vConfig.addProperty("plugins.plugin", LucenePlugin.class.getName());
		shoka = new Shoka(vConfig);
		// The plugins get the same configuration the Shoka was built from.
		for (ShokaPlugin p : shoka.getPlugins()) {
			p.configure(vConfig, shoka);
		}
		// Two documents in import and one in papers; the counts the tests check start from these.
		shoka.getLocal().addFiles(Arrays.asList(pdf("alpha", "apple"), pdf("beta", "mango")), false, "import");
		shoka.getLocal().addFiles(Arrays.asList(pdf("gamma", "plum")), false, "papers");
		controller = new Controller(shoka);
		window = new AppWindow(new Shell(display), controller);
		window.create();
		// Runs what creating the window queued, so each test starts with the import set shown.
		drain();
	}

	private File pdf(String pName, String pText) throws Exception {
		return TestPdf.write(tmp.newFile(pName + ".pdf"), pText);
	}

	private void drain() {
		// The priority queue is emptied before the background one; each command gets the window
		// before it runs.
		for (Queue<IGuiCommand> q : Arrays.asList(controller.getQPrio(), controller.getQBack())) {
			IGuiCommand c;
			while ((c = q.poll()) != null) {
				c.setAppWindow(window);
				c.run();
			}
		}
		// readAndDispatch returns false once no event is waiting, which ends the loop.
		while (display.readAndDispatch()) {
			// let the widgets settle
		}
	}

	private <T> List<T> find(Class<T> pType) {
		List<T> vRet = new ArrayList<T>();
		find(window.getShell(), pType, vRet);
		return vRet;
	}

	/**
	 * Depth-first in child order, so get(0) is the first match in the widget tree.
	 */
	private <T> void find(Control pControl, Class<T> pType, List<T> pFound) {
		if (pType.isInstance(pControl)) {
			pFound.add(pType.cast(pControl));
		}
		if (pControl instanceof Composite) {
			for (Control c : ((Composite) pControl).getChildren()) {
				find(c, pType, pFound);
			}
		}
	}

	private String info() {
		// InfoDock creates its label, then the filter field, then the search field, so child 0 is
		// the label, 1 the filter and 2 the search field.
		return ((Label) find(InfoDock.class).get(0).getChildren()[0]).getText();
	}

	private Text field(int pIndex) {
		return (Text) find(InfoDock.class).get(0).getChildren()[pIndex];
	}

	private VdListItem set(String pName) {
		for (VdListItem i : find(VdListItem.class)) {
			if (i.hasName(pName)) {
				return i;
			}
		}
		// An unknown set name fails the test with that name.
		throw new AssertionError(pName);
	}

	/** An SWT drag and drop event on a widget, as the platform would deliver it. */
	private <T> T dndEvent(Class<T> pType, Widget pWidget, Object pData) throws Exception {
		// DNDEvent is not public, so its constructor is reached by reflection; the typed event is
		// built from it and its public data field set.
		Class<?> vDndEvent = Class.forName("org.eclipse.swt.dnd.DNDEvent");
		Constructor<?> vNew = vDndEvent.getDeclaredConstructor();
		vNew.setAccessible(true);
		Event vEvent = (Event) vNew.newInstance();
		vEvent.widget = pWidget;
		Constructor<T> vTyped = pType.getConstructor(vDndEvent);
		T vRet = vTyped.newInstance(vEvent);
		pType.getField("data").set(vRet, pData);
		return vRet;
	}

	@Test
	public void startsOnTheImportSetWithItsDocuments() {
		// The info text is the set name, a dash and the document count.
		assertEquals("import - 2 documents", info());
		assertEquals(2, find(ShkIcon.class).size());
	}

	@Test
	public void eachViewShowsTheDocumentsAndTheSliderFollows() {
		Scale vSlider = find(Scale.class).get(0);
		int vWidth = find(ShkIcon.class).get(0).getSize().x;
		// A smaller thumb size must shrink the icons.
		controller.setThumbSize(50);
		drain();
		assertTrue(find(ShkIcon.class).get(0).getSize().x < vWidth);

		controller.setView(ViewSetting.view.detail);
		drain();
		assertEquals(2, find(ShkDetail.class).size());
		assertTrue(vSlider.getEnabled());

		controller.setView(ViewSetting.view.list);
		drain();
		Table vTable = find(Table.class).get(0);
		assertEquals(2, vTable.getItemCount());
		// The slider stays enabled for the detail view and is disabled for the list view, a table
		// without thumbnails.
		assertFalse(vSlider.getEnabled());
	}

	@Test
	public void detailRowsKeepTheirSelectionAndArrowUpMovesIt() throws Exception {
		controller.setView(ViewSetting.view.detail);
		drain();
		List<ShkDetail> vRows = find(ShkDetail.class);
		ShkDetail vFirst = vRows.get(0), vLast = vRows.get(1);
		Event vClick = new Event();
		vClick.button = 1;
		// A left-button press selects the row.
		vLast.notifyListeners(SWT.MouseDown, vClick);
		Method vSelected = AbstractShkImage.class.getDeclaredMethod("isSelected");
		vSelected.setAccessible(true);
		// Computing a wider size must not drop the selection the click made.
		vLast.computeSize(vLast.getSize().x + 40, SWT.DEFAULT, false);
		assertTrue((Boolean) vSelected.invoke(vLast));

		Event vUp = new Event();
		vUp.keyCode = SWT.ARROW_UP;
		// Arrow up sent to the rows' parent moves the selection from the last row to the first.
		vLast.getParent().notifyListeners(SWT.KeyDown, vUp);
		assertTrue((Boolean) vSelected.invoke(vFirst));
		assertFalse((Boolean) vSelected.invoke(vLast));
	}

	@Test
	public void theTableOfDetailsShowsEachDocumentOnceAfterAnUpdate() {
		// A detail table on its own shell: two updates must not list the two documents twice,
		// which would give four rows.
		ShkDetailViewer vViewer = new ShkDetailViewer(new Shell(display), controller);
		vViewer.updateData();
		vViewer.updateData();
		assertEquals(2, ((Table) vViewer.getControl()).getItemCount());
	}

	@Test
	public void listSortsByColumnHeaderAndKeepsTheSortOfEachSet() throws Exception {
		// delta goes into papers straight through the model; the table reads it once that set is
		// shown.
		shoka.getLocal().addFiles(Arrays.asList(pdf("delta", "kiwi")), false, "papers");
		controller.setView(ViewSetting.view.list);
		drain();
		Table vTable = find(Table.class).get(0);
		assertEquals("alpha.pdf", vTable.getItem(0).getText());
		// The first header click reverses the initial title order, so beta comes before alpha.
		vTable.getColumn(0).notifyListeners(SWT.Selection, new Event());
		assertEquals("beta.pdf", vTable.getItem(0).getText());

		controller.setCurrentSet(0, "papers");
		controller.setView(ViewSetting.view.list);
		drain();
		// papers is in ascending order, delta before gamma.
		assertEquals("delta.pdf", vTable.getItem(0).getText());
		controller.setCurrentSet(0, Controller.IMPORT_SET);
		drain();
		// Back on import the reversed order returns, so the sort is kept per set.
		assertEquals("beta.pdf", vTable.getItem(0).getText());
	}

	@Test
	public void filterNarrowsAndSearchFindsByText() {
		// Upper-case ALP must match alpha.pdf, leaving one document.
		field(1).setText("ALP");
		drain();
		assertEquals("import - 1 documents", info());
		assertEquals(1, find(ShkIcon.class).size());
		// Cleared so the search below starts from the whole set.
		field(1).setText("");

		// The Lucene pass indexes the documents; plum is only in gamma, which sits in papers, not
		// in the shown set.
		PluginPass.run(shoka, LucenePlugin.class);
		field(2).setText("plum");
		// DefaultSelection is the event Enter fires, the one InfoDock listens to.
		field(2).notifyListeners(SWT.DefaultSelection, new Event());
		drain();
		assertEquals("Search: plum - 1 documents", info());
		assertEquals("gamma.pdf", find(ShkIcon.class).get(0).getDoc().getTitle());
	}

	@Test
	public void actionsOnSearchResultsKeepTheWindowAnswering() throws Exception {
		PluginPass.run(shoka, LucenePlugin.class);
		controller.setSearch("plum");
		drain();
		// Renaming is off while a search result is shown.
		assertFalse(new SetRename(controller).isEnabled());
		ShkIcon vResult = find(ShkIcon.class).get(0);
		Event vRightClick = new Event();
		vRightClick.button = 3;
		// A right-button release on a result must return without blocking the test.
		vResult.notifyListeners(SWT.MouseUp, vRightClick);

		DropTarget vTarget = (DropTarget) set("import").getData(DND.DROP_TARGET_KEY);
		// Dropping the result's id on the import set moves gamma out of papers, while the info
		// still shows the search.
		vTarget.getDropListeners()[0].drop(dndEvent(DropTargetEvent.class, vTarget, vResult.getDoc().getId()));
		drain();
		assertTrue(shoka.getLocal().getDocumentSet("import").contains(vResult.getDoc()));
		assertEquals(0, shoka.getLocal().getDocumentSet("papers").size());
		assertEquals("Search: plum - 1 documents", info());

		assertTrue(controller.getSetsNames().contains("papers"));
		controller.addSet("books");
		controller.addFiles(Arrays.asList(pdf("delta", "kiwi")), false);
		controller.deleteDocs(Arrays.asList(vResult.getDoc()));
		drain();
		assertTrue(shoka.getLocal().getDocumentSet("books") != null);
		// import held alpha, beta and gamma; delta makes four and deleting gamma leaves 3.
		assertEquals(3, shoka.getLocal().getDocumentSet("import").size());
		assertFalse(shoka.getLocal().getDocumentSet("import").contains(vResult.getDoc()));
		// Deleting also removes the document's file from disk.
		assertFalse(vResult.getDoc().getFile().exists());

		controller.setCurrentSet(0, "papers");
		drain();
		assertEquals("papers - 0 documents", info());
	}

	@Test
	public void addedDocumentsAreCopiedInWithThumbnails() throws Exception {
		File vPdf = pdf("delta", "kiwi");
		controller.addFiles(Arrays.asList(vPdf), false);
		drain();
		// The source file stays where it was after being added.
		assertTrue(vPdf.exists());
		assertEquals("import - 3 documents", info());
		for (ShkDocument d : controller.getCurrentSet().getDocuments()) {
			// Only delta, added through the controller, must have a thumbnail file; the documents
			// added through the model in setUp have none.
			assertEquals(d.getTitle().equals("delta.pdf"), d.getThumbFile().exists());
		}
	}

	@Test
	public void draggedDocumentMovesAndDroppedFileIsAdded() throws Exception {
		ShkIcon vIcon = find(ShkIcon.class).get(0);
		DragSource vSource = (DragSource) vIcon.getData(DND.DRAG_SOURCE_KEY);
		// dragSetData fills the event's data with the dragged document's id.
		DragSourceEvent vDrag = dndEvent(DragSourceEvent.class, vSource, null);
		vSource.getDragListeners()[0].dragSetData(vDrag);

		DropTarget vTarget = (DropTarget) set("papers").getData(DND.DROP_TARGET_KEY);
		// The data is dropped on papers as dragged, so the document moves there.
		vTarget.getDropListeners()[0].drop(dndEvent(DropTargetEvent.class, vTarget, vDrag.data));
		drain();
		assertTrue(shoka.getLocal().getDocumentSet("papers").contains(vIcon.getDoc()));
		assertEquals("import - 1 documents", info());
		assertEquals(1, find(ShkIcon.class).size());

		String[] vFiles = { pdf("delta", "kiwi").getAbsolutePath() };
		vTarget = (DropTarget) set("papers").getData(DND.DROP_TARGET_KEY);
		vTarget.getDropListeners()[0].drop(dndEvent(DropTargetEvent.class, vTarget, vFiles));
		// Checked without a drain: gamma, the moved document and the dropped delta make 3.
		assertEquals(3, shoka.getLocal().getDocumentSet("papers").size());
	}

	@Test
	public void aDownloadCutShortGivesNoFile() throws Exception {
		// Loopback server on a free port with a backlog of one.
		try (ServerSocket vServer = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			new Thread(() -> {
				try (Socket vPeer = vServer.accept()) {
					vPeer.getOutputStream().write(new byte[1000]);
					// Linger on with a zero timeout makes the close send a reset, so the download
					// breaks after 1000 of the 5000 bytes announced.
					vPeer.setSoLinger(true, 0);
				} catch (Exception e) {
					// the reset is the point
				}
			}).start();
			// A remote document pointed at the local server, announcing more bytes than are sent.
			ShkRemoteDocument vDoc = new ShkRemoteDocument("10", null) {
				@Override
				public int getTrasferPort() {
					return vServer.getLocalPort();
				}
				@Override
				public long getLenght() {
					return 5000;
				}
				@Override
				public InetAddress getAddress() {
					return InetAddress.getLoopbackAddress();
				}
				@Override
				public String getTitle() {
					return "cut.pdf";
				}
			};
			// A transfer cut short must give null, not a partial file.
			assertNull(new RemoteDocumentRetriever(window.getShell(), vDoc).retrieve());
		}
	}
}
