/*
 * Ties together the local library host, any further hosts and the plugins built from a
 * configuration. The local host sits under key 0 of the host map; added hosts get keys counting up
 * from 1, and host listeners are told after each add or remove. The expected order is: construct,
 * load the saved library, start the plugins, and later save and stop. search merges the results of
 * the searchable plugins.
 */
package org.privalin.shoka.model;

import java.io.File;
import java.io.IOException;
import java.io.InvalidClassException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.configuration.BaseConfiguration;
import org.apache.commons.configuration.Configuration;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.privalin.shoka.model.document.ShkDocument;
import org.privalin.shoka.model.host.ShkHost;
import org.privalin.shoka.model.host.ShkLocalHost;
import org.privalin.shoka.model.listener.IHostListener;
import org.privalin.shoka.model.plugin.SearchablePlugin;
import org.privalin.shoka.model.plugin.ShokaPlugin;

public class Shoka {
	private final static Log LOG = LogFactory.getLog(Shoka.class);
	/**
	 * Hosts keyed by number; a concurrent map so reads can happen while hosts are added or
	 * removed.
	 */
	private final Map<Integer, ShkHost> _hosts = new ConcurrentHashMap<Integer, ShkHost>();
	private ShkLocalHost local;
	private final Configuration _config;
	private final List<ShokaPlugin> _plugins;
	private final Collection<IHostListener> _hostListeners = new ArrayList<IHostListener>();
	/**
	 * The next key for addHost; it starts at 1 because key 0 belongs to the local host.
	 */
	private int hostcount = 1;

	public Shoka() {
		this(new BaseConfiguration());
	}

	public Shoka(final Configuration pConfig) {
		_config = pConfig;
		
		
		if(local ==null){
		local = new ShkLocalHost(pConfig);
		}
		
		  _plugins = ShokaPlugin.Factory.getPlugins(_config);		
		_hosts.put(0, local);
	}

	public void load() {
		// The library file path comes from the configuration key path.library.
		load(_config.getString("path.library"));
	}

	public void load(final String pFileName) {
		load(new File(pFileName));
	}

	public void load(final File pLibraryFile) {
		// When the file is missing, the empty local host from the constructor stays in use.
		if (!pLibraryFile.exists()) {
			LOG.info("File not found " + pLibraryFile.getAbsolutePath());
			return;
		}
		LOG.info("Loading " + pLibraryFile.getAbsolutePath());
		try {
			// The loaded host replaces the one under key 0 and is given this instance's
			// configuration. If reading the file throws, local keeps its previous host.
			local = new Storer().load(pLibraryFile);
			local.clearTagsForLoad();
			_hosts.put(0, local);
			local.setConfig(_config);
		} catch (final InvalidClassException e) {
			LOG.error("The library " + pLibraryFile + " was saved by another version; a new one is started", e);
		} catch (final Exception e) {
			LOG.error("The library " + pLibraryFile + " cannot be read; a new one is started", e);
		}
	}

	public ShkLocalHost getLocal() {
		return local;
	}

	/**
	 * Every plugin is configured before any of them starts, so a plugin's start can count on all
	 * plugins having their configuration.
	 */
	public void start() {
		for (final ShokaPlugin p : _plugins) {
			p.configure(_config, this);
		}

		for (final ShokaPlugin p : _plugins) {
			p.start();
		}
	}

	public void stop() {
		for (final ShokaPlugin p : _plugins) {
			LOG.info("Stopping plugin " + p.getClass().getName());
			p.stop();
			LOG.info("Stopped plugin " + p.getClass().getName());

		}
	}

	public Map<Integer, ShkHost> getHosts() {
		return _hosts;
	}

	public void addHost(final ShkHost h) {
		// The lock keeps taking a key and bumping the counter together, so the first added host
		// gets key 1, the next key 2, and no two hosts share a key.
		synchronized (_hosts) {
			_hosts.put(hostcount, h);
			hostcount++;
		}
		notifyHostListeners();
	}

	public void removeHost(final int pId) {
		_hosts.remove(pId);
		notifyHostListeners();
	}

	public ShkHost getHost(final int pId) {
		return _hosts.get(pId);
	}

	public void addHostListener(final IHostListener pListener) {
		_hostListeners.add(pListener);
	}

	private void notifyHostListeners() {
		for (final IHostListener l : _hostListeners) {
			l.hostsChanged();
		}
	}

	/**
	 * Tags are cleared on the local host before it is written. An IOException is only logged, so
	 * callers are not told that the save failed.
	 */
	public void save() {
		getLocal().clearTagsForSave();

		try {
			final String vPathLib = _config.getString("path.library");
			LOG.info("Saving library to " + vPathLib);
			new Storer().store(getLocal(), vPathLib);
		} catch (final IOException e) {
			LOG.error("The library was not saved; the one saved before is kept", e);
		}
	}

	public ShkDocument[] search(final String pText) {
		final List<ShokaPlugin> l = getPlugins(SearchablePlugin.class);
		ShkDocument[] vRet = new ShkDocument[0];

		// merge the results of all searchable plugins, without duplicates
		final Collection<ShkDocument> vFound = new HashSet<ShkDocument>();
		for (final ShokaPlugin p : l) {
			final SearchablePlugin sp = (SearchablePlugin) p;
			final Collection<ShkDocument> r = sp.search(pText);
			LOG.info(new StringBuilder("Search with ").append(sp.getClass()).append(" returned ").append(r.size())
					.append(" items").toString());
			vFound.addAll(r);
		}

		vRet = vFound.toArray(vRet);

		return vRet;
	}

	/**
	 * Returns a new list of the plugins that are instances of pClass, subclasses included, in the
	 * order they were configured.
	 */
	public List<ShokaPlugin> getPlugins(final Class pClass) {
		final List<ShokaPlugin> vRet = new ArrayList<ShokaPlugin> ();
		for (final ShokaPlugin sp : _plugins) {
			if (pClass.isInstance(sp)) {
				vRet.add(sp);
			}
		}

		return vRet;
	}

	public Collection<ShokaPlugin> getPlugins() {
		return _plugins;
	}
}
