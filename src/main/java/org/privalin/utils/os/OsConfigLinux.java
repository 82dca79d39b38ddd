/*
 * Linux settings: the Ctrl modifier, configuration in a dot-prefixed APPNAME folder under
 * user.home (for example .Shoka), and documents kept directly in user.home.
 */
package org.privalin.utils.os;

import java.io.File;

public class OsConfigLinux implements IOsConfig {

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
