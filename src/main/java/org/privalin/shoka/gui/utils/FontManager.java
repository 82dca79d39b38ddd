/*
 * Creates SWT fonts in one fixed face and normal style, 12 points unless a size is given; each
 * call returns a new Font, which the caller must dispose.
 */
package org.privalin.shoka.gui.utils;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Display;

public class FontManager {

	private static final String DEFAULT_FONT = "Arial";

	public Font getDefault(final Display pDisplay) {
		return getDefault(pDisplay, 12);
	}

	public Font getDefault(final Display pDisplay, final int pSize) {
		return new Font(pDisplay, DEFAULT_FONT, pSize, SWT.NORMAL);
	}
}
