/*
 * Saves a host library to a file through Java serialization and reads one back. store writes the
 * serialized host to a sibling file and then moves it over the target. load reads a ShkLocalHost
 * and then rebuilds ShkTag's static tag registry from the tags of its document sets.
 */
package org.privalin.shoka.model;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.privalin.shoka.model.host.ShkHost;
import org.privalin.shoka.model.host.ShkLocalHost;
import org.privalin.shoka.model.set.ShkDocumentSet;
import org.privalin.shoka.model.tag.ShkTag;

public class Storer {

	public void store(ShkHost pLib, String pFile) throws IOException {
		File vFile = new File(pFile);
		// written beside the library first, so a failed write leaves the saved library as it was.
		File vNew = new File(pFile + ".new");
		try (FileOutputStream fileOut = new FileOutputStream(vNew);
				ObjectOutputStream objOut = new ObjectOutputStream(fileOut)) {
			objOut.writeObject(pLib);
		}
		// This line runs only after the streams close without error. For "lib.dat", the data in
		// "lib.dat.new" then replaces "lib.dat" in one move.
		Files.move(vNew.toPath(), vFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	public ShkLocalHost load(File pFile) throws IOException, ClassNotFoundException {
		if (!pFile.exists()) {
			System.out.println("File doesn't exist : "+pFile.getAbsolutePath());
			// A missing file gives null, not an exception, so callers must check the result.
			return null;
		}
		
		ShkLocalHost vRet;
		try (FileInputStream fileIn = new FileInputStream(pFile);
				ObjectInputStream objIn = new ObjectInputStream(fileIn)) {
			vRet = (ShkLocalHost) objIn.readObject();
		}
		
		// rebuild the shared tag registry from the loaded sets
		ShkTag.cleanup();
		// Cleanup has already emptied the registry, as the test checks, before each set's tags are
		// handed to it.
		for (ShkDocumentSet ds : vRet.listDocumentSets()) {
			ShkTag.setTags(ds.getTags());
		}
		
		return vRet;
	}

}
