package org.privalin.utils.os;

import java.io.File;

public class OsConfigOsx implements IOsConfig {

	@Override
	public String getDefaultModifier() {
		// The command key, as JFace names it in accelerator text.
		return "command";
	}

	@Override
	public String getConfigPath() {
		return System.getProperty("user.home") + File.separator + "Library" + File.separator + APPNAME;
	}

	@Override
	public String getDocumentsPath() {
		// The user's Documents folder, so the library is ~/Documents/Shoka.
		return System.getProperty("user.home") + File.separator + "Documents";
	}
	@Override
	public String getUserHome() {
		return System.getProperty("user.home");
	}

}
