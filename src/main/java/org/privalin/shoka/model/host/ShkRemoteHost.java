/*
 * Presents a remote host through an IShokaAdapter, turning each host query into an adapter call. A
 * call that fails with any exception prints its stack trace, or logs at debug level, and returns a
 * fallback instead of throwing: "unknown" for the name, "-1" for the id, an empty array or
 * collection for sets and search, and false for isAlive.
 */
package org.privalin.shoka.model.host;

import java.io.File;
import java.util.Collection;
import java.util.HashSet;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.privalin.shoka.model.document.ShkDocument;
import org.privalin.shoka.model.document.ShkRemoteDocument;
import org.privalin.shoka.model.plugin.cajo.IShokaAdapter;
import org.privalin.shoka.model.set.ShkDocumentSet;
import org.privalin.shoka.model.set.ShkRemoteDocumentSet;

/**
 * Corrisponde a un Host remoto.
 * 
 * 
 */
public class ShkRemoteHost implements ShkHost {
	private static final Log log = LogFactory.getLog(ShkRemoteHost.class);

	private final IShokaAdapter _instance;

	/**
	 * 
	 * @param pAdapter
	 *            la relativa istanza di ShkClass, o meglio di IShokaAdapter
	 */
	public ShkRemoteHost(IShokaAdapter pAdapter) {
		_instance = pAdapter;
	}

	public String getName() {
		String vName = "unknown";
		try {
			vName = _instance.getName();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return vName;
	}

	public ShkDocumentSet[] listDocumentSets() {
		ShkDocumentSet[] vRet = new ShkDocumentSet[0];
		try {
			String[] names = _instance.getSets();
			log.debug(names);
			// If getSets throws, the empty array built above is returned; otherwise each name
			// becomes a set through getDocumentSet, in the adapter's order.
			vRet = new ShkDocumentSet[names.length];
			int idx = 0;
			for (String vSetName : names) {
				ShkDocumentSet rds = getDocumentSet(vSetName);
				vRet[idx++] = rds;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return vRet;
	}

	/**
	 * Builds a new wrapper on every call, without checking here that the adapter has a set with
	 * that name.
	 */
	public ShkDocumentSet getDocumentSet(String pName) {
		return new ShkRemoteDocumentSet(pName, _instance);
	}

	public String getId() {
		String vId = "-1";
		try {
			vId = _instance.getId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return vId;
	}

	public void deleteDocumentSet(String pName) {
	}

	public Collection<ShkDocument> search(String pText) {
		// Results go into a HashSet, and each returned id is wrapped as a remote document sharing
		// this adapter.
		Collection<ShkDocument> vRet = new HashSet<ShkDocument>();
		try {

			String[] ids = _instance.search(pText);
			for (String id : ids) {
				ShkRemoteDocument rd = new ShkRemoteDocument(id, _instance);
				vRet.add(rd);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return vRet;
	}

	public ShkDocumentSet createDocumentSet(String pName) {
		return null;
	}

	public Collection<ShkDocument> addFiles(Collection<File> pListFiles, boolean pMove, String pSetName) {
		return null;
	}

	/**
	 * Reachability is decided only by whether ping completes without an exception.
	 */
	public boolean isAlive() {
		boolean alive = false;
		try {
			_instance.ping();
			alive = true;
		} catch (Exception e) {
			log.debug("host is down");
		}
		return alive;
	}
}
