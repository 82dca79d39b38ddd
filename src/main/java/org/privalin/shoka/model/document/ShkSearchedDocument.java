/*
 * Document that also reports an int relevance score.
 */
package org.privalin.shoka.model.document;

public interface ShkSearchedDocument extends ShkDocument {
	
	int getRelevance();
}
