package org.privalin.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.logging.Logger;

public class FileUtils {
	private static final Logger log = Logger.getLogger("ImportCommand");

	/**
	 * Each entry is copied and then deleted; subdirectories are not recursed into.
	 */
	public static void moveFiles(final File pIn, final File pOut) {
		for (File f : pIn.listFiles())
		{
			moveFile(f, new File(pOut, f.getName()));
		}
	}
	
	public static void copyFiles(final File pIn, final File pOut) {
		for (File f : pIn.listFiles())
		{
			copyFile(f, new File(pOut, f.getName()));
		}

	}
	public static void moveFile(final File pIn, final File pOut) {
		copyFile(pIn, pOut);
		pIn.delete();
	}

	/**
	 * Copies content and keeps the source modification time; failures are only logged, so callers
	 * cannot tell whether the copy happened.
	 */
	public static void copyFile(final File pIn, final File pOut) {
		try {
			long vTime = pIn.lastModified();
			System.out.format("Copying file %s to %s\n", pIn.getAbsolutePath(), pOut.getAbsolutePath());
			FileChannel vSrcChannel = new FileInputStream(pIn).getChannel();
			FileChannel vDestChannel = new FileOutputStream(pOut).getChannel();
			vSrcChannel.transferTo(0, vSrcChannel.size(), vDestChannel);
			vSrcChannel.close();
			vDestChannel.close();
			pOut.setLastModified(vTime);
		} catch (FileNotFoundException e) {
			log.throwing("ImportCommand", "copyFile", e);
		} catch (IOException e) {
			log.throwing("ImportCommand", "copyFile", e);
		} 
	}
}
