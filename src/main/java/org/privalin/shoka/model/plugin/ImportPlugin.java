/*
 * Watches an incoming directory and hands its PDF files to the local host. configure reads the
 * incoming and documents paths from the configuration. run creates both directories if missing,
 * then every 15 seconds waits for the set of PDFs to settle and passes them to addFiles. stop sets
 * a flag and interrupts the thread, which ends the sleep and the loop.
 */
package org.privalin.shoka.model.plugin;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import org.apache.commons.configuration.Configuration;
import org.privalin.shoka.model.Shoka;
import org.privalin.shoka.model.host.ShkLocalHost;

public class ImportPlugin implements ShokaPlugin, Runnable {

	private static final int SECS = 15;

	private class PdfFileFilter implements FileFilter {

		@Override
		public boolean accept(File pathname) {

			// Matches by extension ignoring case, so a name ending in .PDF is accepted.
			return pathname.getName().toLowerCase().endsWith(".pdf");
		}

	}

	private String _importPath;
	private String _docsPath;
	private ShkLocalHost _library;
	private Thread _thread;
	private boolean _stop = false;

	@Override
	public void configure(Configuration pConfig, Shoka pShoka) {

		_importPath = pConfig.getString("path.incoming");
		_docsPath = pConfig.getString("path.docs");
		_library = pShoka.getLocal();
	}

	@Override
	public void start() {

		_thread = new Thread(this);
		_thread.start();
	}

	@Override
	public void stop() {

		_stop = true;
		_thread.interrupt();
	}

	@Override
	public void run() {

		Thread.currentThread().setPriority(Thread.MIN_PRIORITY);

		final File vImportDir = new File(_importPath);
		final File vDocsDir = new File(_docsPath);

		checkDir(vImportDir);
		checkDir(vDocsDir);

		try {
			while (!_stop) {

				final Collection<File> vListFiles = getFilesToImport(vImportDir);

				_library.addFiles(vListFiles, true, "import");

				Thread.sleep(SECS * 1000);
			}
		} catch (final InterruptedException e) {
		}

	}

	private Collection<File> getFilesToImport(File pImportDir) throws InterruptedException {

		int vCount = 0;
		int vSize = 0;
		File[] vListFiles;
		// wait until the number of files in the import dir stops changing
		do {
			vCount = vSize;
			vListFiles = pImportDir.listFiles(new PdfFileFilter());
			Thread.sleep(2000);
			vSize = (vListFiles != null) ? vListFiles.length : 0;
		} while (vSize > 0 && (vSize != vCount));

		final Collection<File> vRet = new ArrayList<File>();
		if (vListFiles != null) {
			Collections.addAll(vRet, vListFiles);
		}
		return vRet;
	}

	private void checkDir(File pDir) {

		if (!pDir.exists()) {
			pDir.mkdirs();
			System.out.println("Importer : created dir " + pDir);
		}
	}
}
