package org.privalin.shoka.model.filter;

import java.util.Calendar;

import org.privalin.shoka.model.document.ShkDocument;

/**
 * Filtro che restituisce i documenti di un determinato mese.
 * 
 * 
 */
public class ShkMonthFilter implements IShkFilter {
	private final int mMonth;

	/**
	 * 
	 * @param pMonth
	 *            mese da cui filtrare - vedi {@link Calendar#JANUARY} e
	 *            compagnia bella
	 */
	public ShkMonthFilter(int pMonth) {
		mMonth = pMonth;
	}

	/**
	 * Compares only the month field, so April of every year matches; pMonth must use zero-based
	 * Calendar constants.
	 */
	public boolean accepts(ShkDocument pDoc) {
		Calendar vDate = pDoc.getDate();
		if (vDate.get(Calendar.MONTH) == mMonth)
			return true;
		return false;
	}
}
