/*
 * Unit tests for tag handling on a single local document, each starting from a new document with
 * id a and no tags. They check adding and removing a tag, that hasTag and hasTags return false for
 * null, that hasTags needs every tag in the collection, and that getTags lists all added tags.
 */
package org.privalin.shoka.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collection;

import org.junit.Before;
import org.junit.Test;
import org.privalin.shoka.model.document.ShkDocument;
import org.privalin.shoka.model.document.ShkLocalDocument;
import org.privalin.shoka.model.tag.ShkTag;

public class ShkLocalDocumentTest {

	private ShkDocument mDocument;

	@Before
	public void setup() {
		mDocument = new ShkLocalDocument("a");
		assertEquals("size", 0, mDocument.getTags().size());
	}
	
	@Test
	public void testAddTag() {
		final ShkTag vTag = ShkTag.get("c");
		mDocument.addTag(vTag);
		assertEquals("size", 1, mDocument.getTags().size());
		assertTrue("has", mDocument.hasTag(vTag));
	}
	@Test
	public void testRemoveTag() {
		final ShkTag vTag = ShkTag.get("c");
		mDocument.addTag(vTag);
		mDocument.removeTag(vTag);
		assertEquals("size", 0, mDocument.getTags().size());
		// After removal, the tag must be gone from both the tag collection and hasTag.
		assertFalse("has", mDocument.hasTag(vTag));
	}
	
	@Test
	public void testHasTag() {
		final ShkTag vTag = ShkTag.get("c");
		assertFalse(mDocument.hasTag(null));
		mDocument.addTag(vTag);
		assertTrue("has", mDocument.hasTag(vTag));
		mDocument.removeTag(vTag);
		assertFalse("has", mDocument.hasTag(vTag));
	}
	
	@Test
	public void testHasTags() {
		final ShkTag vTag1 = ShkTag.get("a");
		final ShkTag vTag2 = ShkTag.get("b");
		final ShkTag vTag3 = ShkTag.get("c");
		assertFalse(mDocument.hasTags(null));
		final Collection<ShkTag> vParam = new ArrayList<ShkTag>();
		mDocument.addTag(vTag1);
		vParam.add(vTag1);
		vParam.add(vTag2);
		// Holding a but not b is not enough: hasTags is true only when the document carries every
		// listed tag. Once both are added it turns true, and putting c in the list makes it false
		// again.
		assertFalse("has", mDocument.hasTags(vParam));
		mDocument.addTag(vTag2);
		assertTrue("has", mDocument.hasTags(vParam));
		vParam.add(vTag3);
		assertFalse("has", mDocument.hasTags(vParam));
	}
	
	@Test
	public void testGetTags() {
		final ShkTag vTag1 = ShkTag.get("a");
		final ShkTag vTag2 = ShkTag.get("b");
		final ShkTag vTag3 = ShkTag.get("c");
		mDocument.addTag(vTag1);
		mDocument.addTag(vTag2);
		mDocument.addTag(vTag3);
		final Collection<ShkTag> vTags = mDocument.getTags();
		// All three distinct tags must come back, each one found by contains.
		assertEquals("size", 3, vTags.size());
		assertTrue("has", vTags.contains(vTag1));
		assertTrue("has", vTags.contains(vTag2));
		assertTrue("has", vTags.contains(vTag3));
	}

}
