/*
 * Builds a version label from the first line of the classpath resources version.txt and
 * release.txt; for example "1.0" and "42" give "1.0 (r42)". Both files are read again on every
 * toString call.
 */
package org.privalin.shoka.gui.utils;

import java.io.InputStream;
import java.util.Scanner;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Release {
	private final static Log LOG = LogFactory.getLog(Release.class);

	private String loadRelease() {
		final String ver = load("version.txt");
		final String rel = load("release.txt");
		return String.format("%s (r%s)", ver, rel);
	}

	private String load(final String pRes) {
		try {
			final InputStream vResourceAsStream = this.getClass().getClassLoader().getResourceAsStream(pRes);
			try (final Scanner vScanner = new Scanner(vResourceAsStream)) {
				return vScanner.nextLine();
			}
		} catch (final Exception e) {
			LOG.info("Cannot load " + pRes);
		}
		return "";
	}

	@Override
	public String toString() {
		return loadRelease();
	}

}
