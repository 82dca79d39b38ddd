/*
 * Makes this instance visible to other instances over cajo and drops peers that stop responding.
 * configure sets up the cajo server, wraps the model in an adapter that carries the local address
 * and the server port, and starts listening for multicast announcements. Each exec then announces
 * the adapter and removes every remote host that reports it is not alive.
 */
package org.privalin.shoka.plugins;

import gnu.cajo.invoke.Remote;
import gnu.cajo.utils.Multicast;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.configuration.Configuration;
import org.privalin.shoka.model.Shoka;
import org.privalin.shoka.model.host.ShkHost;
import org.privalin.shoka.model.host.ShkRemoteHost;
import org.privalin.shoka.model.plugin.AbstractShokaThreadPLugin;
import org.privalin.shoka.model.plugin.cajo.CajoListener;
import org.privalin.shoka.model.plugin.cajo.ShokaAdapter;

public class CajoPlugin extends AbstractShokaThreadPLugin {
	
	public CajoPlugin() {
		super(20000);
	}
	
	private ShokaAdapter _adapter = null;
	private Multicast _multicast;
	private final int _mustannounce = 1;	
	private Shoka _shoka;
	
	public void configure(Configuration pConfig, Shoka pShoka) {
		_shoka = pShoka;
		try {
			String vLocalIp = InetAddress.getLocalHost().getHostAddress();
			// Listens on every interface with port 0, while the resolved local address is the one
			// given as the client host.
			Remote.config("0.0.0.0", 0, vLocalIp, 0);
			log.info("local ip address used : " + vLocalIp);
			_adapter = new ShokaAdapter(_shoka, vLocalIp, Remote.getServerPort());
			_multicast = new Multicast();
			_multicast.listen(new CajoListener(_adapter.getId(), _shoka));
		} catch (UnknownHostException e) {
			// If the local host cannot be resolved, _adapter and _multicast stay null and exec does nothing.
			e.printStackTrace();
		}
		log.info("remote on " + Remote.getServerHost());
	}	

	@Override
	protected void exec() {
		if (_adapter == null) return;
		try {
			// Announce failures are only printed, so the dead-host sweep below still runs.
			_multicast.announce(_adapter, 200);
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// drop remote hosts that no longer respond
		List<Integer> vDead = new ArrayList<Integer>();
		// Keys are collected first and removed in a second loop, so the host map is not changed
		// while its entry set is being iterated.
		for (Map.Entry<Integer, ShkHost> e : _shoka.getHosts().entrySet()) {
			ShkHost h = e.getValue();
			if (h instanceof ShkRemoteHost) {
				ShkRemoteHost rh = (ShkRemoteHost)h;
				if (!rh.isAlive()) vDead.add(e.getKey());
			}
		}
		
		for (Integer i : vDead) {
			log.debug("Removing host " + i);
			_shoka.removeHost(i);
		}
	}	
}
