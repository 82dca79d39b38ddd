/*
 * Document kept in memory and saved with the library through Java serialization. It holds an id,
 * tags, custom fields, dates, a title, a page count, a ratio and an optional backing file. Every
 * constructor ends in the (id, file) one, which sets the added date and the user date to now and
 * the title to the id. Thumbnail and preview paths come from the configured cache folder.
 */
package org.privalin.shoka.model.document;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.configuration.BaseConfiguration;
import org.apache.commons.configuration.Configuration;
import org.privalin.shoka.model.processor.Processor;
import org.privalin.shoka.model.tag.ShkTag;

public class ShkLocalDocument implements Serializable, ShkDocument {
	private static final long serialVersionUID = 8016513377996834172L;

	/** custom fields, keyed by name */
	private final Map<String, Object> mFields = new HashMap<>();

	/**
	 * A HashSet, so adding a tag twice keeps one copy; getTags hands out this live set.
	 */
	private final Collection<ShkTag> mTags;
	private final String mId;
	private final Calendar mDateAdded;
	/**
	 * Null when the document is built from an id alone; delete and getLenght check for that.
	 */
	protected final File _file;

	/** the user defined date */
	private Calendar mDate;

	/** last time opened by user */
	private Calendar mDateLastOpened;
	
	private String mTitle;
	
	/** the numbers of pages. */
	private int mPages = 0;
	
	/** the ratio of img */
	private float _ratio=0;
	
	private Calendar _lastProcessed = null; 

	/**
	 * Static, so it is shared by every instance and not serialized; it adds a growing suffix to
	 * generated ids.
	 */
	private static int mCount = 0;

	/**
	 * Transient, so it is null after a document is deserialized until setConfig is called;
	 * getThumbFile and getPreviewFile read it.
	 */
	transient private Configuration _config;

	public ShkLocalDocument(String pId, File pFile) {
		super();
		mId = pId;
		mTags = new HashSet<>();
		mDate = new GregorianCalendar();
		mTitle = pId;
		mDateAdded = new GregorianCalendar();
		_file = pFile;
		_config=new BaseConfiguration();
	}
	
	public ShkLocalDocument(String pId) {
		this(pId, null);
	}

	public ShkLocalDocument() {
		// The clock and the counter are joined as text, not added: at 1000 ms with the counter at
		// 3, the id is "doc-10003".
		this("doc-"+System.currentTimeMillis()+mCount);
		mCount++;
	}

	/**
	 * pFile must not be null. The title becomes the file name and the user date its last-modified
	 * time, which is the epoch when the file does not exist.
	 */
	public ShkLocalDocument(File pFile) {
		this("doc-"+System.currentTimeMillis()+mCount, pFile);
		mCount++;
		setTitle(_file.getName());
		Calendar c = new GregorianCalendar();
		c.setTimeInMillis(pFile.lastModified());
		setDate(c);
	}

	@Override
	public void addTag(ShkTag pTag) {
		mTags.add(pTag);
	}
	
	@Override
	public void removeTag(ShkTag pTag) {
		mTags.remove(pTag);
	}
	
	@Override
	public boolean hasTag(ShkTag pTag) {
		return mTags.contains(pTag);
	}
	
	@Override
	public Collection<ShkTag> getTags() {
		return mTags;
	}

	@Override
	public boolean hasTags(Collection<ShkTag> pTags) {
		// Null gives false, while an empty collection gives true since no tag is missing.
		if (pTags==null) {
			return false;
		}
		
		for (ShkTag t : pTags) {
			if (!hasTag(t)) {
				return false;
			}
		}
		return true;
	}

	@Override
	public String toString() {
		StringBuilder vRet = new StringBuilder();
		vRet.append(mId).append(" : ");
		// Formats the user date in the short Italian day/month/year form; the date must not be
		// null here.
		vRet.append(SimpleDateFormat.getDateInstance(SimpleDateFormat.SHORT, Locale.ITALY).format(getDate().getTime()));
		vRet.append(" : ");
		for (ShkTag t : mTags) {
			vRet.append(t.getName()).append(' ');
		}
		return vRet.toString();
	}

	@Override
	public boolean hasId(String pId) {
		return this.mId.equals(pId);
	}

	@Override
	public void setDate(Calendar pDate) {
		mDate = pDate;
	}

	@Override
	public void setDateLastOpened(Calendar pDateLastOpened) {
		mDateLastOpened = pDateLastOpened;
	}

	@Override
	public Calendar getDate() {
		return this.mDate;
	}
	
	@Override
	public Calendar getDateAdded() {
		return this.mDateAdded;
	}

	@Override
	public Calendar getDateLastOpened() {
		return this.mDateLastOpened;
	}

	@Override
	public String getId() {
		return this.mId;
	}

	@Override
	public String getTitle() {
		// A null title reads as empty text.
		return this.mTitle == null ? "" : this.mTitle;
	}

	@Override
	public void setTitle(String pTitle) {
		this.mTitle=pTitle;
	}

	@Override
	public boolean isUnprocessed() {
		return false;
	}

	@Override
	public Collection<Processor> getProcessors() {
		// A new empty list on each call, so adding to it changes nothing in the document.
		return new ArrayList<>();
	}

	///////// FIELDS ....

	@Override
	public void setField(String pName, Object pValue) {
		mFields.put(pName, pValue);
	}
	
	@Override
	public Map<String, Object> getFields() {
		return mFields;
	}

	/////////////// FILE SPECIAL ...

	@Override
	public File getFile() {
		return _file;
	}

	@Override
	public void delete() {
		if (_file != null) {
			// Removes only the file on disk; the document object stays, and the result of
			// File.delete is not checked.
			_file.delete();
		}
	}

	@Override
	public File getThumbFile() {
		String vTmpDir = System.getProperty("java.io.tmpdir");
		// Uses the "path.cache" setting, else the system temp folder; for id "1" this gives
		// <cache>/1.jpeg. The file is only named here, not created.
		String vPath = _config.getString("path.cache", vTmpDir);
		File vCacheDir = new File(vPath);
		File vThumb = new File(vCacheDir, getId() + ".jpeg");
		return vThumb;
	}
	
	@Override
	public File getPreviewFile() {
		String vTmpDir = System.getProperty("java.io.tmpdir");
		String vPath = _config.getString("path.cache", vTmpDir);
		File vCacheDir = new File(vPath);
		// Same folder rule as the thumbnail, named "<id>.preview.jpeg".
		File vPrev = new File(vCacheDir, getId() + ".preview.jpeg");
		return vPrev;
	}

	@Override
	public int getPages() {
		return mPages;
	}
	
	@Override
	public void setPages(int n) {
		mPages = n;
	}
	
	@Override
	public void setProcessed() {
		_lastProcessed = GregorianCalendar.getInstance();
	}

	@Override
	public Calendar getLastProcessed() {
		return _lastProcessed;
	}

	@Override
	public long getLenght() {
		// No file gives 0; File.length also gives 0 for a missing file.
		return _file != null ? _file.length() : 0;
	}

	@Override
	public void setConfig(Configuration pConfig) {
		_config = pConfig;
	}

	@Override
	public void setRatio(float pRatio) {
		_ratio=pRatio;
	}

	@Override
	public float getRatio() {
		return _ratio;
	}

}
