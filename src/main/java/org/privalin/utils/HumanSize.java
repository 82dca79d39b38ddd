/*
 * Formats a byte count with one decimal in Italian style, switching units above 600; for example,
 * 700 gives "0,7 Kb".
 */
package org.privalin.utils;

import java.util.Locale;

public class HumanSize {

	private final long _length;

	public HumanSize(final long pLength) {
		_length = pLength;
		
	}

	@Override
	public String toString() {
		double vSize = _length;
		String vUnit = "b";
		if (vSize > 600) {
			vSize = vSize /1024;
			vUnit = "Kb"; 
		}
		if (vSize > 600) {
			vSize = vSize /1024;
			vUnit = "Mb"; 
		}
		return String.format(Locale.ITALY, "%.1f %s", vSize, vUnit);
	}
}
