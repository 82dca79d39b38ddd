package org.privalin.shoka.model.document;

import java.io.File;
import java.util.Calendar;
import java.util.Collection;
import java.util.Map;

import org.apache.commons.configuration.Configuration;
import org.privalin.shoka.model.processor.Processor;
import org.privalin.shoka.model.tag.ShkTag;

/**
 * one document as shoka sees it, local or reached through a remote adapter.
 */
public interface ShkDocument {
	
	/** set when being imported */
	public static final String TAG_NEW = "new";
	
	/** set when the file is being updated */
	public static final String TAG_UPDATING = "updating";
	
	/** this represents a local tag attached to this doc. */
	public static final String TAG_ALARM="alarm";
	
	/**
	 * add a tag to the document
	 * @param pTag
	 */
	public void addTag(ShkTag pTag);

	/**
	 * remove the given tag from the document
	 * @param pTag
	 */
	public void removeTag(ShkTag pTag);

	/**
	 *
	 * @param pTag
	 * @return true if the document has the given tag
	 */
	public boolean hasTag(ShkTag pTag);

	/**
	 *
	 * @return the tags set
	 */
	public Collection<ShkTag> getTags();

	/**
	 *
	 * @param pTags
	 * @return true if all the given tags ARE IN this document
	 */
	public boolean hasTags(Collection<ShkTag> pTags); // TODO rethink

	/**
	 *
	 * @return a decent string representing this document
	 */
	public String toString();

	/**
	 *
	 * @param pId
	 * @return whether the docyument has this id or not
	 */
	public boolean hasId(String pId);

	/**
	 * set a user-defined date for the document
	 * @param pDate
	 */
	public void setDate(Calendar pDate);

	/** set the last time that the doc was opened */
	public void setDateLastOpened(Calendar pCalendar);

	/**
	 *
	 * @return the user defined date
	 */
	public Calendar getDate();

	/** when the doc was added to shoka */
	public Calendar getDateAdded();

	/** last time the doc was opened */
	public Calendar getDateLastOpened();

	/** the way to identify this doc */
	public String getId();

	/** the "title" for that doc */
	public String getTitle();

	/** set the "title" */
	public void setTitle(String pTitle);

	/** wether the doc is waiting to get hooks executed. it may find this is usefull somehow */
	public boolean isUnprocessed();

	/**
	 * the local document returns a fresh empty list each call; remote and searched ones return
	 * null.
	 */
	public Collection<Processor> getProcessors();

	//////////// FIELDS...

	public void setField(String pName, Object pValue);

	/**
	 * the local document returns its live map, so changes to it change the document.
	 */
	public Map<String, Object> getFields();

	//////////// FILE STUFF...

	/** return the mem file */
	public File getFile();

	/** TODO is it really needed? is it used?*/
	public long getLenght();

	/** del this doc from the source documentset */
	public void delete();

	/**
	 * a thumbnail to display, corresponding to the whole document
	 * note that for remote transfers this method will actually transfer the file,
	 * then returns the temporary local file, if considered remote
	 * @return
	 */
	public File getThumbFile();

	/** the num of pages */
	public int getPages();

	/**
	 * implementations may ignore this; remote and searched documents do.
	 */
	public void setPages(int n);

	/** mark the doc as processed now */
	public void setProcessed();
	
	public Calendar getLastProcessed();
	
	/** set the relative config things like for opening stuff */
	public void setConfig(Configuration pConfig);

	/** a text/preview for display when focused. */
	public File getPreviewFile();
	
	/** set the ratio of pictures */
	public void setRatio(float pRatio);
	
	/**
	 * 0 means no ratio has been set.
	 */
	public float getRatio();

}
