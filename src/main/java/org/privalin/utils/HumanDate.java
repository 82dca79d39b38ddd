/*
 * Formats a calendar date briefly, relative to now, in the default locale. From today's midnight
 * on it shows the time only, earlier this year the day and month, and before that a numeric
 * day/month/year; a null date gives an empty string.
 */
package org.privalin.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class HumanDate {

	private final Calendar mDate;

	public HumanDate(final Calendar pDate) {
		mDate = pDate;
	} 
	
	@Override 
	public String toString() {
		String vRet = "";
		if (mDate != null) {
			final Calendar vToday = getTodayStart(); 
			// Dates after today also land here, so they show only a time.
			if (!mDate.before(vToday)) {
				vRet = getFormatted("HH:mm");
			} else {
				if (vToday.get(Calendar.YEAR) == mDate.get(Calendar.YEAR)) {
					vRet = getFormatted("dd MMM");
				} else {
					vRet = getFormatted("dd/MM/yy");
				}
			}
		}
		return vRet;
	}

	private String getFormatted(final String pFormat) {
		return new SimpleDateFormat(pFormat).format(mDate.getTime());
	}

	private Calendar getTodayStart() {
		final Calendar vToday = new GregorianCalendar();
		vToday.set(Calendar.HOUR_OF_DAY, 0);
		vToday.set(Calendar.MINUTE, 0);
		vToday.set(Calendar.SECOND, 0);
		vToday.set(Calendar.MILLISECOND, 0);
		return vToday;
	} 
}
