/*
 * One GC shared by all callers, created lazily for the first display passed; dispose frees it, so
 * the next call creates a new one.
 */
package org.privalin.shoka.gui.control.docs.thumb;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Display;

public class SwtUtil {
	
	private static GC myGc = null;
	
	public static GC getGc(Display pDisplay) {
		if(myGc == null){
			myGc = new GC(pDisplay);		
		}
		return myGc;
	}

	public static void dispose() {
		if(myGc != null){
			myGc.dispose();
			myGc = null;
		}		
	}

}
