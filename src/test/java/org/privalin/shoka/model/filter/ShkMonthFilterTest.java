package org.privalin.shoka.model.filter;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Assert;
import org.junit.Test;
import org.privalin.shoka.model.document.ShkDocument;
import org.privalin.shoka.model.document.ShkLocalDocument;

/**
 * Checks that a month filter built with Calendar.APRIL accepts an April date and rejects a May
 * one.
 */
public class ShkMonthFilterTest {

	@Test
	public void testAccepts() {
		ShkDocument vDocApril = new ShkLocalDocument("aprile");
		ShkDocument vDocMay = new ShkLocalDocument("maggio");

		// GregorianCalendar months are zero-based, so 3 is April and 4 is May, both in 2006, so
		// only the month differs.
		vDocApril.setDate(new GregorianCalendar(2006, 3, 1));
		vDocMay.setDate(new GregorianCalendar(2006, 4, 1));

		ShkMonthFilter vFilter = new ShkMonthFilter(Calendar.APRIL);
		Assert.assertTrue("aprile", vFilter.accepts(vDocApril));
		Assert.assertFalse("maggio", vFilter.accepts(vDocMay));
	}

}
