/*
 * Opens a shell that holds the detail viewer, filled from a controller whose document list is
 * three fixed local documents. It then runs the SWT event loop until the shell is closed, so the
 * row layout and painting can be checked by hand without a real library.
 */
package org.privalin.shoka.gui.control.docs.thumb.detail;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.commons.configuration.BaseConfiguration;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.privalin.shoka.gui.Controller;
import org.privalin.shoka.gui.utils.Registries;
import org.privalin.shoka.model.Shoka;
import org.privalin.shoka.model.document.ShkDocument;
import org.privalin.shoka.model.document.ShkLocalDocument;

public class Test {
	public static void main(String[] args) {
		Display d = new Display();
		// Viewers draw with the registry's colours, as in Main.
		Registries.init(d);
		// The anonymous subclass only replaces listDocument. It builds a fresh list of three
		// documents on each call, so repeated updates show the same rows.
		Controller vMyCtrl = new Controller(new Shoka(new BaseConfiguration())) {
			public Collection<ShkDocument> listDocument() {
				Collection<ShkDocument> vRet = new ArrayList<ShkDocument>();
				vRet.add(new ShkLocalDocument("12"));
				vRet.add(new ShkLocalDocument("13"));
				vRet.add(new ShkLocalDocument("14"));
				return vRet;
			}
		};

		Shell vShell = new Shell(d);
		vShell.setText("test");
		vShell.setLayout(new FillLayout());

		ShkDetailViewer vShkDetailViewer = new ShkDetailViewer(vShell, vMyCtrl);
		vShkDetailViewer.updateData();
		vShell.open();
		// Standard SWT loop: it handles queued events and sleeps when there are none, then frees
		// the display once the shell is gone.
		while (!vShell.isDisposed()) {
			if (!d.readAndDispatch())
				d.sleep();
		}
		d.dispose();
	}
}
