/*
 * Manual check that builds an in-memory library with one set, "test", of 100 local documents. It
 * opens an icon viewer on that set in a top-level shell and runs the SWT event loop until the
 * shell closes.
 */
package org.privalin.shoka.gui.control.docs.thumb.icon;

import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.privalin.shoka.gui.Controller;
import org.privalin.shoka.gui.control.docs.thumb.AbstractShkViewer;
import org.privalin.shoka.gui.utils.Registries;
import org.privalin.shoka.model.Shoka;
import org.privalin.shoka.model.document.ShkLocalDocument;
import org.privalin.shoka.model.set.ShkDocumentSet;

public class TestIconViewer {

	public static void main(String[] args) {
		new TestIconViewer().doit();
	}

	private void doit() {
		Display vDis = new Display();
		Shell vSh = new Shell(vDis);
		// The registries must be initialised before any icon paints, since ShkIcon takes its
		// colors from them.
		Registries.init(vDis);
		vSh.setText("test icon viewer");
		vSh.setLayout(new FillLayout());

		Shoka vShoka = new Shoka();
		vShoka.getLocal().createDocumentSet("test");
		ShkDocumentSet vDocumentSet = vShoka.getLocal().getDocumentSet("test");
		for(int i=0; i<100;i++) {
			vDocumentSet.addDocument(new ShkLocalDocument("ciao"+i));
		}
		Controller ctrl = new Controller(vShoka);
		// The set is selected before the viewer is built, so updateData has documents to show.
		ctrl.setCurrentSet(0, "test");
		AbstractShkViewer vShkIconViewer= new ShkIconViewer(vSh, ctrl);

		vSh.open();
		vShkIconViewer.updateData();
		// Standard SWT loop: dispatch pending events and sleep when none are queued.
		while (!vSh.isDisposed()) {
			if (!vDis.readAndDispatch())
				vDis.sleep();
		}

	}

}
