/*
 * On construction it makes a symbolic link named Add to Shoka, in the folder DirectoryManager
 * gives as the PDF service directory, pointing at the configured incoming directory by running ln;
 * I/O errors are only printed.
 */
package org.privalin.shoka.gui.osx;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import net.roydesign.app.Application;

import org.apache.commons.configuration.Configuration;
import org.privalin.shoka.util.DirectoryManager;
import org.privalin.utils.CommandLine;

public class ShokaApp extends Application
{

	public ShokaApp(final Configuration pConfig)
	{
		createPrintLink(pConfig.getString("path.incoming"));
	}

	private void createPrintLink(String pIncomingPath)
	{
		try
		{
			File vPdfServiceDir = new File(new DirectoryManager().getPdfServiceDir());
			// mkdirs also creates any missing parent folders, so ln has a place to put the link.
			if(!vPdfServiceDir.exists()) vPdfServiceDir.mkdirs();
			// A link made at an earlier start stays; ln would follow it and link inside the folder.
			if (Files.isSymbolicLink(new File(vPdfServiceDir,"Add to Shoka").toPath())) return;
			CommandLine vCommandLine = new CommandLine();
			vCommandLine.addExec("ln");
			vCommandLine.addParam("-s");
			vCommandLine.addParam(new File(pIncomingPath));
			vCommandLine.addParam(new File(vPdfServiceDir,"Add to Shoka"));
			System.out.println("exec : " + vCommandLine.toString());
			vCommandLine.run();
		}
		catch (IOException pE)
		{
			pE.printStackTrace();
		}
		
		
	}

}
