/*
 * Contract for plugins that answer a free-text query with matching documents.
 */
package org.privalin.shoka.model.plugin;

import java.util.Collection;

import org.privalin.shoka.model.document.ShkDocument;

public interface SearchablePlugin {
	Collection<ShkDocument> search(String pText);
}
