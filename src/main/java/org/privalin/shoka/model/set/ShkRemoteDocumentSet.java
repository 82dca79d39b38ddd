/*
 * Presents a named document set that lives on another instance and is reached through an adapter.
 * Only getDocuments without arguments, size and getName do any work; the first two query the
 * adapter by this set's name. The other methods return null, false, zero or an empty list, or
 * ignore their input.
 */
package org.privalin.shoka.model.set;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.privalin.shoka.model.document.ShkDocument;
import org.privalin.shoka.model.document.ShkRemoteDocument;
import org.privalin.shoka.model.filter.IShkFilter;
import org.privalin.shoka.model.plugin.cajo.IShokaAdapter;
import org.privalin.shoka.model.tag.ShkTag;

public class ShkRemoteDocumentSet implements ShkDocumentSet {
	private static final Log log = LogFactory.getLog(ShkRemoteDocumentSet.class);
	private final String _name;
	private final IShokaAdapter _instance;
	
	public ShkRemoteDocumentSet(String pName, IShokaAdapter pInstance) {
		_name = pName;
		this._instance = pInstance;
	}
	
	public void addDocument(ShkDocument pDoc) {
	}

	public boolean contains(ShkDocument pDoc) {
		return false;
	}

	public ShkDocument getDocument(String pId) {
		return null;
	}

	/**
	 * Each id the adapter lists for this set name becomes a remote document built from that id and
	 * the adapter. If any step throws, the stack trace is printed and the empty array is returned,
	 * so an empty result can also mean a failure.
	 */
	public ShkDocument[] getDocuments() {
		ShkDocument[] vRet = new ShkDocument[0];
		try {
			Collection<ShkDocument> vDocs = new ArrayList<ShkDocument>();
			for (String vId : _instance.getDocuments(_name)) vDocs.add(new ShkRemoteDocument(vId, _instance));
			vRet = new ShkDocument[vDocs.size()];
			vDocs.toArray(vRet);
			log.info("done");
			return vRet;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return vRet;
	}

	public ShkDocumentSet getDocuments(Collection<IShkFilter> pFil) {
		return null;
	}

	public String getName() {
		return _name;
	}

	public int getTagUsage(ShkTag pTag) {
		return 0;
	}

	public Collection<ShkTag> getTags() {
		return new ArrayList<ShkTag>();
	}

	public void removeDocument(ShkDocument pDoc) {
	}

	public void removeDocument(String pId) {
	}

	public void setName(String pName) {
	}

	/**
	 * A failed remote call is printed and reported as size zero.
	 */
	public int size() {
		try {
			return _instance.size(_name);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	public void setConfig(Configuration pConfig) {
	}

}
