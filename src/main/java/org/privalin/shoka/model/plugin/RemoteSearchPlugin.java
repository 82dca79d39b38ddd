/*
 * Searches every remote host known to the library and merges their answers into one set. configure
 * stores the library handle that search reads later; start and stop do nothing. search walks the
 * library's host map, asks each ShkRemoteHost for matches and skips the other hosts, so with no
 * remote hosts the result is an empty set.
 */
package org.privalin.shoka.model.plugin;

import java.util.Collection;
import java.util.HashSet;

import org.apache.commons.configuration.Configuration;
import org.privalin.shoka.model.Shoka;
import org.privalin.shoka.model.document.ShkDocument;
import org.privalin.shoka.model.host.ShkHost;
import org.privalin.shoka.model.host.ShkRemoteHost;

public class RemoteSearchPlugin implements ShokaPlugin, SearchablePlugin {

	private Configuration _config;

	private Shoka _shoka;

	public void configure(Configuration pConfig, Shoka pShoka) {
		_config = pConfig;
		_shoka = pShoka;
	}

	public void start() {

	}

	public void stop() {

	}

	public Collection<ShkDocument> search(String pText) {
		Collection<ShkDocument> vRet = new HashSet<ShkDocument>();
		for (ShkHost h: _shoka.getHosts().values()) {
			if(h instanceof ShkRemoteHost) {
				ShkRemoteHost rh = (ShkRemoteHost) h;
				Collection<ShkDocument> vFound = rh.search(pText);
				vRet.addAll(vFound);
			}
		}
		return vRet;
	}

}
