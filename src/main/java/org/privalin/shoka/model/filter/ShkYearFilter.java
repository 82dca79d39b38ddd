package org.privalin.shoka.model.filter;

import java.util.Calendar;

import org.privalin.shoka.model.document.ShkDocument;

/**
 * Filtro per i documenti di un particolare anno.
 * 
 * 
 */
public class ShkYearFilter implements IShkFilter {
	private final int mYear;

	/**
	 * 
	 * @param pYear l'anno da filtrare
	 */
	public ShkYearFilter(int pYear) {
		mYear = pYear;
	}
	
	/**
	 * Matches on the year field alone, so any month or day of that year is accepted.
	 */
	public boolean accepts(ShkDocument pDoc) {
		Calendar vDate = pDoc.getDate();
		if(vDate.get(Calendar.YEAR) == mYear)
			return true;
		return false;
	}

}
