package org.privalin.shoka.model.set;

import java.util.Collection;

import org.apache.commons.configuration.Configuration;
import org.privalin.shoka.model.document.ShkDocument;
import org.privalin.shoka.model.filter.IShkFilter;
import org.privalin.shoka.model.tag.ShkTag;

/**
 * Interface implemented by every kind of document sources:
 * <ul>
 * <li>Top-level documents set in the model</li>
 * <li>Result of a search</li>
 * <li>Result of a remote search</li>
 * <li>...</li>
 * </ul>
 */
public interface ShkDocumentSet {
	
	/**
	 * Returns the contained documents
	 * 
	 * @return the contained documents
	 */
	public ShkDocument[] getDocuments();
	
	/**
	 * Returns the documents accepted by the specified filter
	 * 
	 * @return the accepted documents
	 */
	public ShkDocumentSet getDocuments(Collection<IShkFilter> pFil);
	
	/**
	 * Returns a document 
	 * @param pId
	 * @return the document with the specified id, <code>null</code> if not found
	 */
	public ShkDocument getDocument(String pId);
	
	/**
	 * Returns all the tags used by the documents
	 * 
	 * @return all the tags used by the documents
	 */
	public Collection<ShkTag> getTags();
	
	/**
	 * Adds a document
	 * 
	 * @param pDoc
	 */
	public void addDocument(ShkDocument pDoc);
	
	/**
	 * Removes a document
	 * 
	 * @param pDoc
	 */
	public void removeDocument(ShkDocument pDoc);
	
	/**
	 * Removes a document by its id
	 * 
	 * @param pId
	 */
	public void removeDocument(String pId);
	
	/**
	 * Returns the size (number of documents) of this set
	 * 
	 * @return the size of this set
	 */
	public int size();
	
	/**
	 * Tests if the set contains a specified document
	 * @param pDoc
	 * @return <code>true</code> if the document is in the set
	 */
	public boolean contains(ShkDocument pDoc);
	
	/**
	 * Returns the set name
	 * 
	 * @return the set name
	 */
	public String getName();
	
	/**
	 * Sets the name
	 * 
	 * @param pName
	 */
	public void setName(String pName);
	
	/**
	 * Returns the number of times a specifict tag is used in the set
	 * @param pTag
	 * @return the number of documents having the tag
	 */
	public int getTagUsage(ShkTag pTag);
	
	/**
	 * Receives the configuration an implementation may hand on to documents it adds; an
	 * implementation may also ignore it.
	 */
	public void setConfig(Configuration pConfig);
}
