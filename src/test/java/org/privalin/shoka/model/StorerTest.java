/*
 * Checks that Storer round-trips a host library and keeps the last good save. setup builds
 * document set "1" holding three documents tagged a; a, b; and a, b, c. One test stores, empties
 * the tag registry, loads, and compares counts and tags. The other makes a second store fail, then
 * loads the first save.
 */
package org.privalin.shoka.model;

import java.io.File;
import java.io.NotSerializableException;
import java.util.Collection;

import org.apache.commons.configuration.BaseConfiguration;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.privalin.shoka.model.document.ShkDocument;
import org.privalin.shoka.model.document.ShkLocalDocument;
import org.privalin.shoka.model.host.ShkLocalHost;
import org.privalin.shoka.model.set.ShkDocumentSet;
import org.privalin.shoka.model.tag.ShkTag;

/**
 * This is a test for the Storer class that has to:
 * - store an ShkLibrary (ShkDocumentSet + ShkDocuments + ShLocalDocumnents+ ShkTag) 
 * - load a new ShkLibrary from with maybe a different mem (with different mem POINtER)
 * 
 */
public class StorerTest {
	
	private Storer mStorer;
	private ShkDocumentSet mSet;
	private ShkLocalHost mLibrary;

	@Before
	public void setup() {
		// set a library
		mLibrary = new ShkLocalHost(new BaseConfiguration());
		// Id "1" is how both tests find this set again after a load.
		mSet = mLibrary.createDocumentSet("1");
		ShkLocalDocument vDoc1 = new ShkLocalDocument("1");
		ShkLocalDocument vDoc2 = new ShkLocalDocument("2");
		ShkLocalDocument vDoc3 = new ShkLocalDocument("3");
		
		mSet.addDocument(vDoc1);
		mSet.addDocument(vDoc2);
		mSet.addDocument(vDoc3);
		
		// set some tags
		vDoc1.addTag(ShkTag.get("a"));
		vDoc2.addTag(ShkTag.get("a"));
		vDoc2.addTag(ShkTag.get("b"));
		vDoc3.addTag(ShkTag.get("a"));
		vDoc3.addTag(ShkTag.get("b"));
		// The tags come from ShkTag.get, so the registry holds exactly a, b and c.
		vDoc3.addTag(ShkTag.get("c"));
		
		// we have 3 tags
		
		mStorer = new Storer();
	}
	
	@Test
	public void testStore() throws Exception {
		File vFile = File.createTempFile("aaaaa","");
		vFile.deleteOnExit();
		
		System.out.format("The temp file is %s", vFile.getAbsolutePath());
		
		mStorer.store(mLibrary, vFile.getAbsolutePath());
		// Storing leaves the registry as setup filled it.
		Assert.assertEquals("size of" + ShkTag.getTags(), 3, ShkTag.getTags().size());
		
		// mem FLUSH
		ShkTag.cleanup();
		mSet=null;
		// With the registry emptied here, the three tags seen after the load must come from load.
		Assert.assertEquals("size", 0, ShkTag.getTags().size());
		
		// now load
		ShkLocalHost vLib = mStorer.load(vFile);
		ShkDocumentSet vSet = vLib.getDocumentSet("1");
		
		Assert.assertEquals("size", 3, vSet.getTags().size());
		Assert.assertEquals("size", 3, vSet.getDocuments().length);
		Assert.assertEquals("size", 3, ShkTag.getTags().size());
		
		ShkTag vTag1 = getFirsttag(vSet.getDocument("1"));
		ShkTag vTag2 = getFirsttag(vSet.getDocument("2"));
		ShkTag vTag3 = getFirsttag(vSet.getDocument("3"));
		
		Assert.assertEquals("same", vTag2 , vTag1);
		Assert.assertEquals("same", vTag2 , vTag3);
		// Tags in the loaded documents equal what ShkTag.get gives now, so the registry and the
		// documents agree.
		Assert.assertEquals("same", ShkTag.get("a") , vTag1);
		Assert.assertEquals("same", ShkTag.get("a") , vTag2);
		Assert.assertEquals("same", ShkTag.get("a") , vTag3);
	}

	/**
	 * Throws NoSuchElementException for a document without tags; here each document has at least
	 * "a".
	 */
	private ShkTag getFirsttag(ShkDocument vDoc) {
		Collection<ShkTag> vTags = vDoc.getTags();
		ShkTag vTag = vTags.iterator().next();
		return vTag;
	}

	@Test
	public void aFailedStoreKeepsTheLibrarySavedBefore() throws Exception {
		File vFile = File.createTempFile("library", ".dat");
		vFile.deleteOnExit();
		mStorer.store(mLibrary, vFile.getAbsolutePath());
		// A plain Object is not Serializable, so writeObject throws NotSerializableException and
		// the move over vFile never runs.
		mSet.getDocument("1").setField("unsaveable", new Object());
		try {
			mStorer.store(mLibrary, vFile.getAbsolutePath());
			Assert.fail("stored what cannot be serialized");
		} catch (NotSerializableException e) {
			// as expected
		}
		// The first save, with three documents, is what loads, since the failed attempt only wrote
		// the ".new" file.
		Assert.assertEquals(3, mStorer.load(vFile).getDocumentSet("1").getDocuments().length);
	}

}
