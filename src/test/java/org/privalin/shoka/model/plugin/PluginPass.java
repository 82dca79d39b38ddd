package org.privalin.shoka.model.plugin;

import org.privalin.shoka.model.Shoka;

/**
 * Runs one pass of a plugin's thread at once, instead of waiting for its interval.
 */
public final class PluginPass {

	private PluginPass() {
	}

	public static void run(Shoka pShoka, Class<?> pPlugin) {
		((AbstractShokaThreadPLugin) pShoka.getPlugins(pPlugin).get(0)).exec();
	}
}
