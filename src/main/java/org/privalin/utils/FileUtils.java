package org.privalin.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.logging.Logger;
import java.util.logging.Level;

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
	/**
	 * The source is deleted only when the copy is whole.
	 */
	public static void moveFile(final File pIn, final File pOut) {
		if (copyFile(pIn, pOut)) pIn.delete();
	}

	/**
	 * Copies content and keeps the source modification time; failures are only logged, and the
	 * result tells whether the copy happened.
	 */
	public static boolean copyFile(final File pIn, final File pOut) {
		try (FileChannel vSrcChannel = new FileInputStream(pIn).getChannel();
				FileChannel vDestChannel = new FileOutputStream(pOut).getChannel()) {
			long vTime = pIn.lastModified();
			System.out.format("Copying file %s to %s\n", pIn.getAbsolutePath(), pOut.getAbsolutePath());
			// one transfer may move fewer bytes than asked, so it goes on until all are copied
			for (long vDone = 0; vDone < vSrcChannel.size();) {
				vDone += vSrcChannel.transferTo(vDone, vSrcChannel.size() - vDone, vDestChannel);
			}
			pOut.setLastModified(vTime);
			return true;
		} catch (FileNotFoundException e) {
			log.log(Level.WARNING, "copyFile", e);
		} catch (IOException e) {
			log.log(Level.WARNING, "copyFile", e);
		} 
		return false;
	}
}
