/*
 * Contract for plugins that make a thumbnail for one document.
 */
package org.privalin.shoka.model.plugin;

import org.privalin.shoka.model.document.ShkDocument;

public interface ShokaThumbMakerPlugin {

	public void makeThumbForDocument(ShkDocument pDoc)
			throws PluginException;

}
