/*
 * Defines the plugin lifecycle methods, configure, start and stop, and a factory that builds
 * plugin instances from configuration.
 */
package org.privalin.shoka.model.plugin;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.privalin.shoka.model.Shoka;

public interface ShokaPlugin {
	static final Log log = LogFactory.getLog(ShokaPlugin.class);

	public static class Factory {
		/**
		 * Loads each class named under plugins.plugin and creates it through its public
		 * no-argument constructor. A name that cannot be found, created or cast to ShokaPlugin is
		 * printed and skipped, so the list can be shorter than the configuration. Plugins come
		 * back unconfigured.
		 */
		public static List<ShokaPlugin> getPlugins(Configuration pConfig) {
			List<ShokaPlugin> vRet = new ArrayList<ShokaPlugin>();
			for (String s : pConfig.getStringArray("plugins.plugin")) {
				Class<?> vForName;
				try {
					vForName = Class.forName(s);
					ShokaPlugin vPlugin = (ShokaPlugin) vForName.newInstance();
					vRet.add(vPlugin);
					log.info("loaded plugin " + s);
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				} catch (ClassCastException e) {
					e.printStackTrace();
				}
			}
			return vRet;
		}
	}

	void start();

	void configure(Configuration pConfig, Shoka pShoka);

	void stop();
}
