/*
 * Drop handler that turns dropped file names into File objects and hands them to the controller's
 * addFiles; toFiles is package-visible so LibDropListener can reuse it.
 */
package org.privalin.shoka.gui.control.dnd;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.privalin.shoka.gui.Controller;

/**
 * Drop target of the viewers: dropped files are added like Document > Add document.
 */
public class FileImportDropListener extends DropTargetAdapter {

	private final Controller mController;

	public FileImportDropListener(Controller pController) {
		mController = pController;
	}

	@Override
	public void drop(DropTargetEvent pEvent) {
		// File drops arrive as an array of path names; any other data is ignored.
		if (pEvent.data instanceof String[]) {
			mController.addFiles(toFiles((String[]) pEvent.data), false);
		}
	}

	static List<File> toFiles(String[] pNames) {
		List<File> vFiles = new ArrayList<File>();
		for (String vName : pNames) {
			vFiles.add(new File(vName));
		}
		return vFiles;
	}
}
