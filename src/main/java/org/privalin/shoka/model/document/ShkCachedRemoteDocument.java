/*
 * Remote document that only hands its id and adapter to ShkRemoteDocument and inherits all of its
 * behaviour.
 */
package org.privalin.shoka.model.document;

import org.privalin.shoka.model.plugin.cajo.IShokaAdapter;

public class ShkCachedRemoteDocument extends ShkRemoteDocument {

	public ShkCachedRemoteDocument(String pId, IShokaAdapter pInstance) {
		super(pId, pInstance);
	}

}
