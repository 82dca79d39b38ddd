/*
 * Unit tests for the local host's named document sets and its file import, each starting from a
 * host with an empty configuration. They check creating, deleting, listing and looking up sets by
 * name, collecting unprocessed documents across all sets, and that a file whose move fails stays
 * where it is.
 */
package org.privalin.shoka.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.Collection;

import org.apache.commons.configuration.BaseConfiguration;
import org.junit.Before;
import org.junit.Test;
import org.privalin.shoka.model.document.ShkDocument;
import org.privalin.shoka.model.document.ShkLocalDocument;
import org.privalin.shoka.model.host.ShkLocalHost;
import org.privalin.shoka.model.set.ShkDocumentSet;

public class ShkLocalHostTest {
	private ShkLocalHost mLibrary;

	@Before
	public void setup() {
		mLibrary = new ShkLocalHost(new BaseConfiguration());
	}

	@Test
	public void testCreateDocumentSet() {
		assertEquals("size", 0, mLibrary.listDocumentSets().length);
		mLibrary.createDocumentSet("1");
		assertEquals("size", 1, mLibrary.listDocumentSets().length);
	}

	@Test
	public void testDeleteDocumentSet() {
		mLibrary.createDocumentSet("1");
		mLibrary.createDocumentSet("2");
		mLibrary.createDocumentSet("3");
		assertEquals("size", 3, mLibrary.listDocumentSets().length);
		// Deleting by name removes exactly one of the three sets.
		mLibrary.deleteDocumentSet("3");
		assertEquals("size", 2, mLibrary.listDocumentSets().length);
	}

	@Test
	public void testListDocumentSets() {
		mLibrary.createDocumentSet("1");
		mLibrary.createDocumentSet("2");
		mLibrary.createDocumentSet("3");
		assertEquals("size", 3, mLibrary.listDocumentSets().length);
	}

	@Test
	public void testGetDocumentSet() {
		final ShkDocumentSet vSet1 = mLibrary.createDocumentSet("1");
		final ShkDocumentSet vSet2 = mLibrary.createDocumentSet("2");
		final ShkDocumentSet vSet3 = mLibrary.createDocumentSet("3");
		// The lookups run in a different order from creation, which shows sets are found by name
		// and not by position.
		assertEquals("set", vSet2, mLibrary.getDocumentSet("2"));
		assertEquals("set", vSet3, mLibrary.getDocumentSet("3"));
		assertEquals("set", vSet1, mLibrary.getDocumentSet("1"));
	}

	@Test
	public void testGetUnprocessedDocs() {
		// Only d1 and d4 override isUnprocessed to return true, and they sit in different sets.
		// The host must gather across both sets and return exactly these two, so plain documents
		// must report false.
		final ShkLocalDocument d1 = new ShkLocalDocument() {
			private static final long serialVersionUID = -563455306890441487L;

			@Override
			public boolean isUnprocessed() {
				return true;
			}
		};
		final ShkLocalDocument d2 = new ShkLocalDocument();
		final ShkLocalDocument d3 = new ShkLocalDocument();
		final ShkLocalDocument d4 = new ShkLocalDocument() {
			private static final long serialVersionUID = 2111450047853586860L;

			@Override
			public boolean isUnprocessed() {
				return true;
			}
		};
		final ShkDocumentSet vSet1 = mLibrary.createDocumentSet("1");
		vSet1.addDocument(d1);
		vSet1.addDocument(d2);
		final ShkDocumentSet vSet2 = mLibrary.createDocumentSet("2");
		vSet2.addDocument(d3);
		vSet2.addDocument(d4);
		final Collection<ShkDocument> vUnprocessedDocs = mLibrary.getUnprocessedDocs();
		assertEquals("docs", 2, vUnprocessedDocs.size());
		assertTrue("doc", vUnprocessedDocs.contains(d1));
		assertTrue("doc", vUnprocessedDocs.contains(d4));
	}

	@Test
	public void aFileThatCannotBeMovedInStaysWhereItWas() throws Exception {
		final File vIn = File.createTempFile("incoming", ".pdf");
		// Registered for deletion at exit because the test expects the import to leave the file in
		// place.
		vIn.deleteOnExit();
		final BaseConfiguration vConfig = new BaseConfiguration();
		// path.docs points to a path that does not exist, made by adding a suffix to the temp
		// file's name, so moving the file there fails. addFiles must then return an empty
		// collection and leave the source file where it was.
		vConfig.addProperty("path.docs", vIn.getAbsolutePath() + ".missing");
		final ShkLocalHost vLibrary = new ShkLocalHost(vConfig);
		assertEquals(0, vLibrary.addFiles(Arrays.asList(vIn), true, "import").size());
		assertTrue(vIn.exists());
	}
}
