/*
 * Unit tests for a local document set. The fixture builds documents 1, 2 and 3, tagged a, b, and
 * both a and b, and checks that the set holds three. The tests cover adding and removing
 * documents, filtering with a list of filters, collecting the distinct tags, and counting how many
 * documents carry a tag.
 */
package org.privalin.shoka.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.privalin.shoka.model.document.ShkDocument;
import org.privalin.shoka.model.document.ShkLocalDocument;
import org.privalin.shoka.model.filter.IShkFilter;
import org.privalin.shoka.model.set.ShkDocumentSet;
import org.privalin.shoka.model.set.ShkLocalDocumentSet;
import org.privalin.shoka.model.tag.ShkTag;

public class ShkLocalDocumentSetTest {

	private ShkDocumentSet mSet;
	private ShkTag mTagA;
	private ShkTag mTagB;
	private ShkLocalDocument mDocTag1;
	private ShkLocalDocument mDocTag2;
	private ShkLocalDocument mDocTag3;

	@Before
	public void setup() {
		mSet = new ShkLocalDocumentSet();
		assertEquals("size", 0, mSet.getDocuments().length);
		
		mTagA = ShkTag.get("a");
		mTagB = ShkTag.get("b");
		mDocTag1 = new ShkLocalDocument("1");
		mDocTag2 = new ShkLocalDocument("2");
		mDocTag3 = new ShkLocalDocument("3");
		mDocTag1.addTag(mTagA);
		mDocTag2.addTag(mTagB);
		mDocTag3.addTag(mTagA);
		mDocTag3.addTag(mTagB);
		mSet.addDocument(mDocTag1);
		mSet.addDocument(mDocTag2);
		mSet.addDocument(mDocTag3);
		assertEquals("size", 3, mSet.getDocuments().length);
	}

	@Test
	public void testGetDocuments() {
		final ShkLocalDocument vDocNoTag = new ShkLocalDocument("a");
		mSet.addDocument(vDocNoTag);
		assertNotNull(mSet.getDocuments());
		assertEquals("size", 4, mSet.getDocuments().length);
	}

	@Test
	public void testGetDocuments_filtered() {
		// Rejects every document.
		final IShkFilter vF1 = new IShkFilter() {
			@Override
			public boolean accepts(final ShkDocument pDoc) {
				return false;
			}
		};
		final IShkFilter vF2 = new IShkFilter() {
			@Override
			public boolean accepts(final ShkDocument pDoc) {
				if (pDoc == mDocTag1) {
					return true;
				}
				return false;
			}
		};
		final List<IShkFilter> l = new ArrayList<IShkFilter>();
		l.add(vF2);
		// vF2 alone lets only document 1 through. Adding vF1, which rejects all, leaves none, so a
		// document must pass every filter in the list. An empty list returns the whole set.
		assertEquals("size", 1, mSet.getDocuments(l).size());
		l.add(vF1);
		assertEquals("size", 0, mSet.getDocuments(l).size());
		l.clear();
		assertEquals("size", mSet.size(), mSet.getDocuments(l).size());
	}

	@Test
	public void testGetTags() {
		final ShkLocalDocument vDocNoTag = new ShkLocalDocument("a");
		mSet.addDocument(vDocNoTag);
		final ShkTag vTagC = ShkTag.get("c");
		// Tags a and b come from the fixture and the new document has none, so the count is 2.
		// Tagging it afterwards raises the count to 3, which shows getTags reads the documents'
		// current tags.
		assertEquals("size", 2, mSet.getTags().size());
		vDocNoTag.addTag(vTagC);
		assertEquals("size", 3, mSet.getTags().size());
	}

	@Test
	public void testAddDocument() {
		assertEquals("size", 3, mSet.getDocuments().length);
		mSet.addDocument(new ShkLocalDocument("a"));
		assertEquals("size", 4, mSet.getDocuments().length);
	}

	@Test
	public void testRemoveDocument() {
		assertEquals("size", 3, mSet.getDocuments().length);
		// Removal is by document id, and getDocument then returns null for that id.
		mSet.removeDocument("2");
		assertEquals("size", 2, mSet.getDocuments().length);
		assertNull("doc removed", mSet.getDocument("2"));
	}

	@Test
	public void testGetTagUsage() {
		assertEquals(2, mSet.getTagUsage(mTagA));
		assertEquals(2, mSet.getTagUsage(mTagB));
		mDocTag1.addTag(mTagB);
		// b was on documents 2 and 3; tagging document 1 as well raises its usage to 3.
		assertEquals(3, mSet.getTagUsage(mTagB));
	}
}
