/*
 * Derives every application path from a Shoka folder inside the platform's documents directory,
 * which is read once in the constructor. The named subfolders are created on request when they are
 * absent, while the data, settings and pid file paths are only built, not created.
 */
package org.privalin.shoka.util;

import java.io.File;

import org.privalin.utils.os.IOsConfig;

public class DirectoryManager {
	
	private final String mApplicationDocPath;
	
	public DirectoryManager() {
		final IOsConfig vConfig = IOsConfig.Factory.newInstance();
		mApplicationDocPath = vConfig.getDocumentsPath() + File.separator + "Shoka";
	}
	
	public String getDocumentDir() {
		return getSubDir("docs");
	}
	
	public String getIncomingDir() {
		return getSubDir("incoming");
	}
	
	public String getCacheDir() {
		return getSubDir("cache");
	}
	
	/**
	 * The result of mkdirs is not checked, so the path is returned even if creation fails.
	 */
	private String getSubDir(String pName) {
		String vRet = mApplicationDocPath + File.separator + pName;
		File vTest = new File(vRet);
		if (!vTest.exists()) {
			vTest.mkdirs();
		}
		return vRet;
	}
	
	public File getLibraryFile() {
		return new File(mApplicationDocPath + File.separator + "Shoka.dat");
	}
	
	/**
	 * Unlike the others, this path lives under the user's home rather than the Shoka folder, and
	 * it is not created.
	 */
	public String getPdfServiceDir() {
		final IOsConfig vConfig = IOsConfig.Factory.newInstance();		
		return vConfig.getUserHome() + File.separator + "Library" + File.separator + "PDF Services";
	}
	
	public File getSettingsFile() {
		return new File(mApplicationDocPath + File.separator + "settings.dat");
	}
	
	public File getPidFile() {
		return new File(mApplicationDocPath + File.separator + "shoka.pid");
	}
	
	public File getLuceneDir() {
		return new File(getSubDir("lucene"));
	}
}
