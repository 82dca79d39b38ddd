/*
 * Stands for a document held elsewhere and reached through an IShokaAdapter, keyed by the document
 * id. Read methods ask the adapter on each call and wrap any failure in a RemoteDocumentException
 * that names the method. Setters and tag changes do nothing, and several lookups give fixed null
 * or false answers. Thumbnail and preview bytes are fetched once and kept in temp files for later
 * calls.
 */
package org.privalin.shoka.model.document;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.util.Calendar;
import java.util.Collection;
import java.util.Map;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.privalin.shoka.model.exception.RemoteDocumentException;
import org.privalin.shoka.model.plugin.cajo.IShokaAdapter;
import org.privalin.shoka.model.processor.Processor;
import org.privalin.shoka.model.tag.ShkTag;

/**
 * This implementation of a document runs on the client part of you software
 * and goes to the server to ask for informations, thumbnails, and to get the
 * file...
 *
 */
public class ShkRemoteDocument implements ShkDocument {
	private static final Log log = LogFactory.getLog(ShkRemoteDocument.class);	
	private final String _id;
	/**
	 * Every remote read passes _id to this adapter; only the two files below are kept between
	 * calls.
	 */
	private final IShokaAdapter _instance;
	/**
	 * Temp files holding fetched bytes; each stays null until a fetch succeeds.
	 */
	private File _thumb, _preview;

	public ShkRemoteDocument(String pId, IShokaAdapter pInstance) {
		_id = pId;
		_instance = pInstance;
	}

	/**
	 * Tag, date, title, field, page and ratio changes are ignored on this side, as is delete.
	 */
	@Override
	public void addTag(ShkTag pTag) {}

	@Override
	public void delete() {}

	@Override
	public Calendar getDate() {
		try {
			return _instance.getDate(_id);
		} catch (Exception e) {
			// RemoteDocumentException is thrown from a method with no throws clause, so it is
			// unchecked; callers see it instead of the adapter's exception.
			throw new RemoteDocumentException("getDate", e);
		}
	}

	@Override
	public Calendar getDateAdded() {
		try {
			return _instance.getDateAdded(_id);
		} catch (Exception e) {
			throw new RemoteDocumentException("getDateAdded", e);
		}
	}

	@Override
	public Calendar getDateLastOpened() {
		// Not asked of the adapter; the answer is always null here.
		return null;
	}

	@Override
	public Map<String, Object> getFields() {
		try {
			return _instance.getFields(_id);
		} catch (Exception e) {
			throw new RemoteDocumentException("getFields", e);
		}
	}

	@Override
	public File getFile() {
		// Gives null; the file itself is not fetched here.
		return null;
	}

	@Override
	public String getId() {
		return _id;
	}

	@Override
	public int getPages() {
		try {
			return _instance.getPages(_id);
		} catch (Exception e) {
			throw new RemoteDocumentException("getPAges", e);
		}
	}

	@Override
	public Collection<Processor> getProcessors() {
		return null;
	}

	@Override
	public Collection<ShkTag> getTags() {
		return null;
	}

	@Override
	public File getThumbFile() {
		// Only the first successful fetch is kept. Null data or an exception leaves _thumb null,
		// so the next call asks again; failures are printed, not thrown.
		if (_thumb == null) {
			try {
				byte[] data = _instance.getThumbFile(_id);
				if (data != null) {
					// A new temp file with prefix "shoka" and suffix "thumb" is made on each
					// fetch.
					File vFile = File.createTempFile("shoka", "thumb");
					log.info("received file data");
					try (FileOutputStream fw = new FileOutputStream(vFile);
							DataOutputStream dos = new DataOutputStream(fw)) {
						dos.write(data);
					}
					// kept only once written whole, so a failed write is tried again
					_thumb = vFile;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return _thumb;
	}

	@Override
	public File getPreviewFile() {
		// Same fetch-once rule as getThumbFile, using the suffix "preview".
		if (_preview == null) {
			try {
				byte[] data = _instance.getPreviewFile(_id);
				if (data != null) {
					File vFile = File.createTempFile("shoka", "preview");
					log.info("received file data");
					try (FileOutputStream fw = new FileOutputStream(vFile);
							DataOutputStream dos = new DataOutputStream(fw)) {
						dos.write(data);
					}
					// kept only once written whole, so a failed write is tried again
					_preview = vFile;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return _preview;
	}	
	
	@Override
	public String getTitle() {
		try {
			return _instance.getTitle(_id);
		} catch (Exception e) {
			throw new RemoteDocumentException("getTitle", e);
		}
	}

	@Override
	public boolean hasId(String pId) {
		// Answers false for every id, including its own; the tag checks below do the same.
		return false;
	}

	@Override
	public boolean hasTag(ShkTag pTag) {
		return false;
	}

	@Override
	public boolean hasTags(Collection<ShkTag> pTags) {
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
		try {
			return _instance.getLastProcessed(_id);
		} catch (Exception e) {
			throw new RemoteDocumentException("getLastProcessed", e);
		}
	}

	@Override
	public void setProcessed() {}
	
	/**
	 * Returns the int the adapter's prepareTransfer gives for this id.
	 */
	public int getTrasferPort() {
		try {
			return _instance.prepareTransfer(_id);
		} catch (Exception e) {
			throw new RemoteDocumentException("getTrasferPort", e);
		}
	}
	
	public InetAddress getAddress() {
		try {
			// Resolves the adapter's IP text; an unknown host comes back as a
			// RemoteDocumentException.
			return InetAddress.getByName(_instance.getLocalIp());
		} catch (Exception e) {
			throw new RemoteDocumentException("getLength", e);
		}
	}

	@Override
	public long getLenght() {
		try {
			return _instance.getLength(_id);
		} catch (Exception e) {
			throw new RemoteDocumentException("getLength", e);
		}
	}

	@Override
	public void setConfig(Configuration pConfig) {}

	@Override
	public float getRatio() {
		try {
			return _instance.getRatio(_id);
		} catch (Exception e) {
			throw new RemoteDocumentException("getRatio", e);
		}
	}

	@Override
	public void setRatio(float pF) {}

}
