/*
 * Windows settings, also used for any enum value other than Linux or Mac_OS_X. They match Linux:
 * the Ctrl modifier, a dot-prefixed APPNAME config folder under user.home, and documents in
 * user.home.
 */
package org.privalin.utils.os;

import java.io.File;

public class OsConfigWin32 implements IOsConfig {

	@Override
	public String getDefaultModifier() {
		return "ctrl";
	}

	@Override
	public String getConfigPath() {
		return System.getProperty("user.home") + File.separator + "." + APPNAME;
	}

	@Override
	public String getDocumentsPath() {
		return System.getProperty("user.home");
	}
	@Override
	public String getUserHome() {
		return System.getProperty("user.home");
	}

}
