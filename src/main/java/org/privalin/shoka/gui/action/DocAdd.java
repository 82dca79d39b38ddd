/*
 * Lets the user pick one or more PDF files in an open dialogue and hands those that exist on disk
 * to the controller as one list, with false as the second argument.
 */
package org.privalin.shoka.gui.action;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;
import org.privalin.shoka.gui.Controller;

/**
 * Action that add documents to the current document set.
 *
*/
public class DocAdd extends Action
{

    final Controller mController;
    private final Shell mShell;


    public DocAdd(Controller pController, Shell pShell)
    {
        super("Add document", ImageDescriptor.createFromFile(DocAdd.class, "add.png"));
        mController = pController;
        mShell = pShell;
    }

    /**
     * Opens a file dialogue to allow users to select pdf documents.
     */
    public void run()
    {
        FileDialog dialog = new FileDialog(mShell, SWT.OPEN | SWT.MULTI);
        dialog.setFilterExtensions(new String[]{"*.pdf"});
        dialog.setFilterNames(new String[]{"PDF documents"});
        // open() returns null when the dialogue is cancelled, so nothing is added in that case.
        if(dialog.open() != null)
        {
            List<File> files = new ArrayList<File>();
            for(String aFile : dialog.getFileNames())
            {
                // getFileNames gives bare names only, so each is joined to the dialogue's chosen
                // directory: directory docs and name a.pdf give docs, the separator, then a.pdf.
                final File file = new File(dialog.getFilterPath() + File.separator + aFile);
                if(file.exists())
                {
                    files.add(file);
                }

            }
            mController.addFiles(files, false);
        }
    }
}
