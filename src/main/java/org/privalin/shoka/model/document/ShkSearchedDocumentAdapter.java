/*
 * Gives ShkSearchedDocument a stateless implementation whose answers never depend on the
 * arguments: object getters return null, numbers return zero and checks return false. Callers must
 * expect null where ShkLocalDocument returns collections, maps or an id.
 */
package org.privalin.shoka.model.document;

import java.io.File;
import java.util.Calendar;
import java.util.Collection;
import java.util.Map;

import org.apache.commons.configuration.Configuration;
import org.privalin.shoka.model.processor.Processor;
import org.privalin.shoka.model.tag.ShkTag;

/**
 * Empty implementation of a searched document, returning default values only.
 *
 */
public class ShkSearchedDocumentAdapter implements ShkSearchedDocument {

	public ShkSearchedDocumentAdapter() {}

	@Override
	public int getRelevance() {
		// Relevance is 0 for every instance.
		return 0;
	}
	
	@Override
	public void addTag(ShkTag pTag) {}

	@Override
	public void delete() {}

	@Override
	public Calendar getDate() {
		return null;
	}

	@Override
	public Calendar getDateAdded() {
		return null;
	}

	@Override
	public Calendar getDateLastOpened() {
		return null;
	}

	@Override
	public Map<String, Object> getFields() {
		// Null rather than an empty map, unlike ShkLocalDocument.
		return null;
	}

	@Override
	public File getFile() {
		return null;
	}

	@Override
	public String getId() {
		// The id is null, and hasId answers false for any input.
		return null;
	}

	@Override
	public int getPages() {
		return 0;
	}

	@Override
	public Collection<Processor> getProcessors() {
		// Null rather than the empty list that ShkLocalDocument returns.
		return null;
	}

	@Override
	public Collection<ShkTag> getTags() {
		// Null, not an empty set, so iterating it directly would throw.
		return null;
	}

	@Override
	public File getThumbFile() {
		return null;
	}

	@Override
	public String getTitle() {
		// Null title, where ShkLocalDocument gives empty text for a null title.
		return null;
	}

	@Override
	public boolean hasId(String pId) {
		return false;
	}

	@Override
	public boolean hasTag(ShkTag pTag) {
		return false;
	}

	@Override
	public boolean hasTags(Collection<ShkTag> pTags) {
		// False even for an empty or null collection, while ShkLocalDocument gives true for an
		// empty one.
		return false;
	}

	@Override
	public boolean isUnprocessed() {
		return false;
	}

	@Override
	public void removeTag(ShkTag pTag) {}

	@Override
	public void setDate(Calendar pDate) {}

	@Override
	public void setDateLastOpened(Calendar pDateLastOpened) {}

	@Override
	public void setField(String pName, Object pValue) {}

	@Override
	public void setPages(int pN) {}

	@Override
	public void setTitle(String pTitle) {}

	@Override
	public Calendar getLastProcessed() {
		return null;
	}

	@Override
	public void setProcessed() {}

	@Override
	public long getLenght() {
		return 0;
	}

	@Override
	public void setConfig(Configuration pConfig) {}

	@Override
	public File getPreviewFile() {
		return null;
	}

	@Override
	public float getRatio() {
		return 0;
	}

	@Override
	public void setRatio(float pF) {}

}
