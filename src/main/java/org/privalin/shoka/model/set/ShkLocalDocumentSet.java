/*
 * Keeps documents in memory in a hash set, so duplicates are decided by the documents' equals and
 * hashCode, and answers filter, id and tag queries by scanning every document. The configuration
 * is transient, so it is null after deserialization until setConfig is called. addDocument hands
 * the current configuration to each document it stores, so setConfig should run before documents
 * are added.
 */
package org.privalin.shoka.model.set;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashSet;

import org.apache.commons.configuration.Configuration;
import org.privalin.shoka.model.document.ShkDocument;
import org.privalin.shoka.model.document.ShkLocalDocument;
import org.privalin.shoka.model.filter.IShkFilter;
import org.privalin.shoka.model.tag.ShkTag;

public class ShkLocalDocumentSet implements Serializable, ShkDocumentSet {
	private static final long serialVersionUID = -8584335168726284946L;
	
	private final HashSet<ShkDocument> mDocs = new HashSet<ShkDocument>();
	private String mName;
	
	private transient Configuration _config;
	
	
	public ShkLocalDocumentSet(String pName) {
		mName = pName;
	}
	
	public ShkLocalDocumentSet() {
		this("");
	}
	
	/**
	 * Documents given here go straight into the hash set without passing through addDocument, so
	 * none of them receives the configuration.
	 */
	public ShkLocalDocumentSet(Collection<ShkLocalDocument> pDocs) {
		this();
		mDocs.addAll(pDocs);
	}

	public ShkDocument[] getDocuments() {
		return mDocs.toArray(new ShkDocument[mDocs.size()]);
	}

	/**
	 * A document is kept only if every filter accepts it. With an empty filter collection, all
	 * documents are kept. The result is a new local set with an empty name.
	 */
	public ShkDocumentSet getDocuments(Collection<IShkFilter> pFil) {
		ShkDocumentSet vRet = new ShkLocalDocumentSet();
		for (ShkDocument d : mDocs) {
			boolean vAccepted = true;
			for (IShkFilter f : pFil) if (!f.accepts(d)) vAccepted = false;
			if (vAccepted) vRet.addDocument(d);
		}
		return vRet;
	}

	public ShkDocument getDocument(String pId) {
		for (ShkDocument d : mDocs) if (d.hasId(pId)) return d;
		return null;
	}
	
	public Collection<ShkTag> getTags() {
		Collection<ShkTag> vRet = new HashSet<ShkTag>();
		for (ShkDocument d : mDocs) vRet.addAll(d.getTags());
		
		return vRet;
	}

	public void addDocument(ShkDocument pDoc) {
		pDoc.setConfig(_config);
		mDocs.add(pDoc);
	}

	public void removeDocument(ShkDocument pDoc) {
		mDocs.remove(pDoc);
	}

	/**
	 * An unknown id gives null, and removing null from the HashSet changes nothing.
	 */
	public void removeDocument(String pId) {
		ShkDocument vDocument = getDocument(pId);
		removeDocument(vDocument);
	}
	
	public int size() { 
		return mDocs.size();
	}

	public boolean contains(ShkDocument pDoc) {
		return mDocs.contains(pDoc);
	}

	public String getName() {
		return mName;
	}

	public void setName(String pName) {
		mName = pName;
	}

	public int getTagUsage(ShkTag pTag) {
		int c = 0;
		for (ShkDocument d : mDocs) if (d.hasTag(pTag)) c++;
		
		return c;
	}

	public void setConfig(Configuration pConfig) {
		this._config = pConfig;
	}
}
