/*
 * Builds the configurations the application starts from: getBaseConfig fills an in-memory
 * configuration with paths from a fresh DirectoryManager, share settings and the ordered list of
 * plugin classes, while loadServerConfig reads an XML configuration from the classpath.
 */
package org.privalin.shoka;

import java.net.URL;

import org.apache.commons.configuration.BaseConfiguration;
import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.XMLConfiguration;
import org.privalin.shoka.model.plugin.ImportPlugin;
import org.privalin.shoka.model.plugin.JPedalPlugin;
import org.privalin.shoka.model.plugin.LucenePlugin;
import org.privalin.shoka.model.plugin.RemoteSearchPlugin;
import org.privalin.shoka.model.plugin.ThumbsCleanerPlugin;
import org.privalin.shoka.model.plugin.WatchDogPlugin;
import org.privalin.shoka.plugins.CajoPlugin;
import org.privalin.shoka.util.DirectoryManager;

/**
 * Produce a Configuration
 */
public class ShokaConfigFactory {

	public static Configuration getBaseConfig() {
		Configuration vRet = new BaseConfiguration();
		

		DirectoryManager vDir = new DirectoryManager();
		// Some paths come straight from DirectoryManager, while the library, Lucene and pid
		// entries are File objects turned into absolute path strings.
		vRet.addProperty("path.cache", vDir.getCacheDir());// TODO check for null
		vRet.addProperty("path.docs", vDir.getDocumentDir());
		vRet.addProperty("path.incoming", vDir.getIncomingDir());
		vRet.addProperty("path.library", vDir.getLibraryFile().getAbsolutePath());
		vRet.addProperty("path.lucene", vDir.getLuceneDir().getAbsolutePath());
		vRet.addProperty("path.pid", vDir.getPidFile().getAbsolutePath());
		vRet.addProperty("path.settings", vDir.getSettingsFile());
		
		vRet.addProperty("share.port", 11600);// TODO magic number
		// The share name is the OS login name, so it differs per user account.
		vRet.addProperty("share.name", System.getProperty("user.name"));
		
		// Plugins - Standard list
		vRet.addProperty("plugins.plugin", CajoPlugin.class.getName());
		// addProperty on an existing key appends, so plugins.plugin ends up as a list of seven
		// class names in this order.
		vRet.addProperty("plugins.plugin", JPedalPlugin.class.getName());
		vRet.addProperty("plugins.plugin", ImportPlugin.class.getName());
		vRet.addProperty("plugins.plugin", ThumbsCleanerPlugin.class.getName());
		vRet.addProperty("plugins.plugin", RemoteSearchPlugin.class.getName());
		vRet.addProperty("plugins.plugin", LucenePlugin.class.getName());
		vRet.addProperty("plugins.plugin", WatchDogPlugin.class.getName());
		
		return vRet;
	}
	
	public static Configuration loadServerConfig() {
		URL vResource = ShokaConfigFactory.class.getClassLoader().getResource("org/privalin/shoka/server.xml");
		
		Configuration vConfiguration = null;
		try {
			vConfiguration = new XMLConfiguration(vResource);
		} catch (ConfigurationException e) {
			e.printStackTrace();
		}
		// Returns null when parsing fails, after printing the stack trace, so callers must check
		// the result.
		return vConfiguration;
	}
}
