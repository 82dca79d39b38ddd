package org.privalin.shoka.model.filter;

import java.util.GregorianCalendar;

import org.junit.Assert;
import org.junit.Test;
import org.privalin.shoka.model.document.ShkDocument;
import org.privalin.shoka.model.document.ShkLocalDocument;

/**
 * Checks that a year filter for 2005 accepts a 2005 document and rejects a 2006 one.
 */
public class ShkYearFilterTest {

	@Test
	public void testAccepts() {
		ShkDocument vDoc05 = new ShkLocalDocument("05");
		ShkDocument vDoc06 = new ShkLocalDocument("06");

		// Month and day differ too, but the filter compares only Calendar.YEAR, so they do not
		// affect the result.
		vDoc05.setDate(new GregorianCalendar(2005, 3, 12));
		vDoc06.setDate(new GregorianCalendar(2006, 4, 14));

		ShkYearFilter vFilter = new ShkYearFilter(2005);
		Assert.assertTrue("05", vFilter.accepts(vDoc05));
		Assert.assertFalse("06", vFilter.accepts(vDoc06));
	}

}
