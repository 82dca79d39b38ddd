/*
 * Holds one process-wide pair of JFace color and font registries bound to a display. init must run
 * before getInstance, which returns null until then, and each later init replaces the instance.
 */
package org.privalin.shoka.gui.utils;

import org.eclipse.jface.resource.ColorRegistry;
import org.eclipse.jface.resource.FontRegistry;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

public final class Registries {
	private static Registries instance;
	private final FontRegistry font;
	private final ColorRegistry color;
	private final Display display;

	public static void init(final Display pDisplay) {
		Registries.instance = new Registries(pDisplay);
	}

	public static Registries getInstance() {
		return Registries.instance;
	}

	private Registries(final Display pDisplay) {
		display = pDisplay;
		color = new ColorRegistry(pDisplay);
		font = new FontRegistry(pDisplay);

	}

	public ColorRegistry getColor() {
		return color;
	}

	public FontRegistry getFont() {
		return font;
	}

	/**
	 * Keys the color by the parent's class name joined to the color name, so an object of class
	 * a.B asking for "bg" uses key "a.Bbg". The RGB is stored only on the first request for a key,
	 * so later calls with other values get the first color back.
	 */
	public Color getColor(final Object pParent, final String pColor, final int pR, final int pG, final int pB) {
		final String vKey = new StringBuilder(pParent.getClass().getName()).append(pColor).toString();
		if (!color.hasValueFor(vKey)) {
			color.put(vKey, new RGB(pR, pG, pB));
		}
		return color.get(vKey);
	}

	public Color getSystemColor(final int pId) {
		return display.getSystemColor(pId);
	}

}
