/*
 * Gives per-platform user paths and the name of the shortcut modifier key. Factory detects the
 * platform from os.name, builds the matching implementation on the first call, and caches it in a
 * static field for later calls. getModifier turns that modifier into shortcut text.
 */
package org.privalin.utils.os;

import java.util.logging.Logger;

public interface IOsConfig {

	public static final String APPNAME = "Shoka";

	public enum os {
		Linux, Mac_OS_X, Windows, Windows_XP, Windows_2000, Windows_Vista
	};

	public static class Factory {
		private static final Logger log = Logger.getLogger("IOsConfig.Factory");
		private static IOsConfig mConfig;

		public static IOsConfig newInstance() {
			// Linux and Mac_OS_X get their own classes, and every other enum value falls to the
			// Windows one.
			if (mConfig == null) {
				switch (getOs()) {
				case Linux:
					mConfig = new OsConfigLinux();
					break;
				case Mac_OS_X:
					mConfig = new OsConfigOsx();
					break;
				default:
					mConfig = new OsConfigWin32();
					break;
				}
			}
			return mConfig;
		}

		/**
		 * Spaces become underscores to match enum names, e.g. "Mac OS X" becomes Mac_OS_X; a
		 * Windows release not listed, such as "Windows 10", is taken as Windows.
		 */
		private static os getOs() {
			String vTxt = System.getProperty("os.name");
			vTxt = vTxt.replace(' ', '_');
			try {
				return os.valueOf(vTxt);
			} catch (IllegalArgumentException e) {
				if (vTxt.startsWith("Windows")) return os.Windows;
				// A name that matches no constant and does not start with Windows makes
				// newInstance throw.
				throw e;
			}
		}

		public static String getModifier(char pKey) {
			// On Linux, for example, 's' gives "ctrl+s".
			String vString = newInstance().getDefaultModifier() + "+" + pKey;
			log.info(vString);
			return vString;
		}
	}

	String getDefaultModifier();

	String getConfigPath();

	String getDocumentsPath();

	String getUserHome();
}
