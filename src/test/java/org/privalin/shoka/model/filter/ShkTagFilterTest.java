package org.privalin.shoka.model.filter;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.privalin.shoka.model.document.ShkDocument;
import org.privalin.shoka.model.document.ShkLocalDocument;
import org.privalin.shoka.model.tag.ShkTag;

/**
 * Checks that a tag filter accepts a document carrying its tag and rejects one that lacks it.
 */
public class ShkTagFilterTest {

	@Before
	public void setup() {
	}

	@Test
	public void testAccepts() {
		ShkDocument vDoc = new ShkLocalDocument("test");
		ShkTag vTag1 = ShkTag.get("1");
		ShkTag vTag2 = ShkTag.get("2");

		// The document carries only tag 1, so the filter on tag 1 passes and the filter on tag 2
		// fails.
		vDoc.addTag(vTag1);
		ShkTagFilter vFilter = new ShkTagFilter(vTag1);
		Assert.assertTrue(vFilter.accepts(vDoc));

		vFilter = new ShkTagFilter(vTag2);
		Assert.assertFalse(vFilter.accepts(vDoc));
	}

}
