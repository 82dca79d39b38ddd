/*
 * Keeps the local host's document sets in one in-memory list and imports files into them. addFiles
 * moves or copies each file into the directory named by the path.docs configuration key, using a
 * name no existing file uses. Each file that lands there is wrapped as a PDF document tagged as
 * new and added to the named set, which is created when absent, and then every registered listener
 * is told once. The configuration and the listener list are transient, so after deserialization
 * setConfig must be called before addFiles or canStart, and getDocumentsListeners rebuilds the
 * list lazily.
 */
package org.privalin.shoka.model.host;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.configuration.Configuration;
import org.privalin.shoka.model.document.ShkDocument;
import org.privalin.shoka.model.document.ShkLocalDocument;
import org.privalin.shoka.model.listener.IDocumentsListener;
import org.privalin.shoka.model.pdf.ShkPdfDocument;
import org.privalin.shoka.model.set.ShkDocumentSet;
import org.privalin.shoka.model.set.ShkLocalDocumentSet;
import org.privalin.shoka.model.tag.ShkTag;
import org.privalin.utils.FileUtils;

/**
 * Rappresenta un host shoka locale.
 * 
 * 
 */
public class ShkLocalHost implements Serializable, ShkHost {
	private static final long serialVersionUID = 697999206579834456L;

	/**
	 * Set names are not checked for uniqueness: getDocumentSet returns the first set with a given
	 * name, while deleteDocumentSet removes the last one.
	 */
	private final Collection<ShkDocumentSet> mSets = new ArrayList<ShkDocumentSet>();

	/**
	 * Null until first use and after deserialization; always read it through
	 * getDocumentsListeners, which creates it.
	 */
	private transient Collection<IDocumentsListener> mDocumentsListeners = null;

	private transient Configuration _config;

	public ShkLocalHost(Configuration pConfig) {
		_config = pConfig;
		ShkTag.cleanup();
	}

	public ShkDocumentSet getDocumentSet(String pName) {
		for (ShkDocumentSet ds : mSets)
			if (ds.getName().equals(pName))
				return ds;
		return null;
	}

	public ShkDocumentSet createDocumentSet(String pName) {
		ShkLocalDocumentSet vSet = new ShkLocalDocumentSet(pName);
		vSet.setConfig(_config);
		mSets.add(vSet);
		return vSet;
	}

	public void deleteDocumentSet(String pName) {
		ShkDocumentSet vFound = null;
		for (ShkDocumentSet ds : mSets) {
			if (ds.getName().equals(pName))
				vFound = ds;
		}
		if (vFound != null)
			mSets.remove(vFound);
	}

	public ShkDocumentSet[] listDocumentSets() {
		return mSets.toArray(new ShkDocumentSet[mSets.size()]);
	}

	public Collection<ShkDocument> getUnprocessedDocs() {
		Collection<ShkDocument> vRet = new ArrayList<ShkDocument>();

		for (ShkDocumentSet ds : mSets) {
			for (ShkDocument d : ds.getDocuments())
				if (d.isUnprocessed())
					vRet.add(d);
		}
		return vRet;
	}

	public void addDocumentsListener(IDocumentsListener pListener) {
		getDocumentsListeners().add(pListener);
	}

	public Collection<IDocumentsListener> getDocumentsListeners() {
		if (mDocumentsListeners == null)
			mDocumentsListeners = new ArrayList<IDocumentsListener>();
		return mDocumentsListeners;
	}

	public Collection<ShkDocument> addFiles(Collection<File> pListFiles, boolean pMove, String pSetName) {
		Collection<ShkDocument> vRet = new ArrayList<ShkDocument>();
		String vDocsPath = _config.getString("path.docs");
		File vDocsDir = new File(vDocsPath);
		List<File> vImported = new ArrayList<File>();
		for (File f : pListFiles) {
			System.out.println("Importer : file found");
			File vDest = getNonExistentFile(vDocsDir, f);
			if (pMove) {
				System.out.println("Importer : renaming " + f + " to " + vDest);
				FileUtils.moveFile(f, vDest);
			} else {
				System.out.println("Importer : copying " + f + " to " + vDest);
				FileUtils.copyFile(f, vDest);
			}
			// Success is judged only by the destination file existing afterwards; a failed file is
			// logged and left out of the set.
			if (vDest.exists())
				vImported.add(vDest);
			else
				System.out.println("Failed to copy");
		}

		// When no file was imported, no set is created and no listener is told; otherwise the set
		// is fetched or created once and listeners get a single newDocuments call for the whole
		// batch.
		if (vImported.size() > 0) {
			ShkDocumentSet vSet = getDocumentSet(pSetName);
			if (vSet == null)
				vSet = createDocumentSet(pSetName);
			for (File f : vImported) {
				// Every imported file becomes a PDF document, whatever its extension.
				ShkLocalDocument vDoc = new ShkPdfDocument(f);
				vDoc.addTag(ShkTag.get(ShkDocument.TAG_NEW));
				vSet.addDocument(vDoc);
				vRet.add(vDoc);
			}
			notifyListeners();
		}

		return vRet;
	}

	private void notifyListeners() {
		for (IDocumentsListener dl : getDocumentsListeners()) {
			dl.newDocuments();
		}
	}

	/**
	 * Tries the original name first, then inserts a growing counter before the extension until the
	 * name is free: with report.pdf and report.1.pdf present the result is report.2.pdf, and a
	 * name without a dot, such as notes, becomes notes.1, notes.2 and so on.
	 */
	private File getNonExistentFile(File pDocsDir, File f) {
		String vName = f.getName();
		int vLastIndexOf = vName.lastIndexOf(".");
		// file senza estensione: il suffisso va in coda al nome
		if (vLastIndexOf < 0)
			vLastIndexOf = vName.length();
		String vBaseName = vName.substring(0, vLastIndexOf);
		String vExt = vName.substring(vLastIndexOf);
		int vSuffix = 0;
		File vDest;
		do {
			vDest = new File(pDocsDir, vName);
			vName = String.format("%s.%d%s", vBaseName, ++vSuffix, vExt);
		} while (vDest.exists());
		return vDest;
	}

	public void clearTagsForSave() {
		removeTag(ShkTag.get(ShkDocument.TAG_NEW));
	}

	public void clearTagsForLoad() {
		removeTag(ShkTag.get(ShkDocument.TAG_UPDATING));
	}

	private void removeTag(ShkTag t) {
		for (ShkDocumentSet ds : mSets) {
			for (ShkDocument d : ds.getDocuments())
				if (d.hasTag(t))
					d.removeTag(t);
		}
	}

	public boolean containsDocument(String pId) {
		for (ShkDocumentSet ds : mSets) {
			if (ds.getDocument(pId) != null)
				return true;
		}
		return false;
	}

	public boolean canStart() {
		File vPidFile = new File(_config.getString("path.pid"));
		if (!vPidFile.exists())
			return true;
		// A pid file older than 30000 ms (30 seconds) counts as stale, so it is deleted and
		// starting is allowed; a fresher one blocks the start.
		if (System.currentTimeMillis() - vPidFile.lastModified() > 30000) {
			vPidFile.delete();
			return true;
		}
		return false;
	}

	public String getName() {
		return "local";
	}

	public ShkDocument getDocument(String pId) {
		for (ShkDocumentSet set : mSets) {
			ShkDocument vDoc = set.getDocument(pId);
			if (vDoc != null)
				return vDoc;
		}
		return null;
	}

	public void notifyUpdate(ShkDocument pD) {
		for (IDocumentsListener dl : getDocumentsListeners()) {
			dl.updateDocument(pD);
		}
	}

	/**
	 * Pushes the new configuration down to every set and every document in it, which the transient
	 * field needs after deserialization.
	 */
	public void setConfig(Configuration pConfig) {
		_config = pConfig;
		for (ShkDocumentSet ds : listDocumentSets()) {
			ds.setConfig(pConfig);
			for (ShkDocument d : ds.getDocuments()) {
				d.setConfig(pConfig);
			}
		}
	}
}
