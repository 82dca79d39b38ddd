/*
 * Opens a shell holding the table-based detail viewer, fed by a controller stub that makes one
 * hundred generated local documents and answers every lookup with a fixed document. It runs the
 * SWT event loop until the shell is closed, for checking the owner-drawn rows by hand.
 */
package org.privalin.shoka.gui.control.docs.thumb.detail2;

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
		Shell vShell = new Shell(d);
		vShell.setText("test");
		Controller vMyCtrl = new Controller(new Shoka(new BaseConfiguration())) {
			// The list is a field of the anonymous controller. Each listDocument call appends
			// another hundred documents, doc0 to doc99, so a second call returns 200 entries.
			Collection<ShkDocument> vRet = new ArrayList<ShkDocument>();

			public Collection<ShkDocument> listDocument() {
				for (int i = 0; i < 100; i++) {
					vRet.add(new ShkLocalDocument("doc" + i));
				}
				return vRet;
			}

			@Override
			public ShkDocument getDocument(String pId) {
				return new ShkLocalDocument("14");
			}
		};

		vShell.setLayout(new FillLayout());

		ShkDetailViewer vShkDetailViewer = new ShkDetailViewer(vShell, vMyCtrl);
		vShkDetailViewer.updateData();
		vShell.open();
		// Runs events until the shell closes, then frees the display.
		while (!vShell.isDisposed()) {
			if (!d.readAndDispatch())
				d.sleep();
		}
		d.dispose();
	}
}
