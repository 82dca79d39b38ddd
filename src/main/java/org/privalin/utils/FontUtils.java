/*
 * Fits text into a pixel width by dropping trailing characters until it plus "..." fits; text
 * exactly that wide is shortened too.
 */
package org.privalin.utils;

import org.eclipse.swt.graphics.GC;

public class FontUtils {

	public static String reduceTextTo(final GC pGc, String pText, final int pSize) {
		String vRet = pText;
		if (pGc.textExtent(pText).x >= pSize) {
	        while (pGc.textExtent(vRet + "...").x > pSize && vRet.length() > 0) {
	    		vRet = vRet.substring(0, vRet.length() - 1);
			}
	        vRet += "...";
		}
		return vRet;
	}

}
