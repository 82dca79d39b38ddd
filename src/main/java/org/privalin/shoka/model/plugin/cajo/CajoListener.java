/*
 * Handles cajo multicast announcements from peers. It asks the announced item for its id and
 * ignores the message when the id is this instance's own or the item has no getId. It also ignores
 * ids that already belong to one of the Shoka's remote hosts. Otherwise it wraps the item in an
 * IShokaAdapter proxy and adds a new ShkRemoteHost from a separate thread.
 */
package org.privalin.shoka.model.plugin.cajo;

import gnu.cajo.utils.Multicast;
import gnu.cajo.utils.extra.TransparentItemProxy;

import java.rmi.NoSuchObjectException;
import java.util.Iterator;
import java.util.logging.Logger;

import org.privalin.shoka.model.Shoka;
import org.privalin.shoka.model.host.ShkHost;
import org.privalin.shoka.model.host.ShkRemoteHost;

/**
 * It receives cajo multicast messages.
 * 
 */
public class CajoListener {

    private static final Logger log = Logger.getLogger(CajoListener.class.getName());
    /**
     * Id of this instance; an announcement carrying the same id is this instance's own and is
     * dropped.
     */
    private final String _myId;
    private final Shoka _shoka;

    public CajoListener(String pMyId, Shoka pShoka) {
        super();
        _myId = pMyId;
        _shoka = pShoka;
    }
    
    /**
     * Returns null on every path; the only effect is that a new remote host may be added.
     */
    public Object multicast(final Multicast m) {
        String vRemoteId;
        try {
            // check if remote is me            
            vRemoteId = (String) m.item.invoke("getId", null);
            log.finest("remoteid : " + vRemoteId);
            if (_myId.equals(vRemoteId)) {
                log.finest("this is me");
                return null;
            }           
        } catch (NoSuchObjectException ex) {
            // not a remote call on a shoka interface
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        /*
         * a new shoka interface was found, search in the hosts for it.
         */
        Iterator<ShkHost> iterator = _shoka.getHosts().values().iterator();
        // Linear scan over all hosts; only ShkRemoteHost entries carry an id to compare, so other
        // host kinds are passed over.
        while (iterator.hasNext()) {
            ShkHost h = iterator.next();
            if (h instanceof ShkRemoteHost) {
                ShkRemoteHost rh = (ShkRemoteHost) h;
                if (vRemoteId.equals(rh.getId())) {
                    // it's already here
                    log.finest("it's already here");
                    return null;
                }
            }           
        }
        
        /*
         * It was not found, create a new remote Shoka host.
         */
        final IShokaAdapter o = (IShokaAdapter) TransparentItemProxy.getItem
                (m.item, new Class[] {IShokaAdapter.class});

        // The proxy sends each IShokaAdapter call made by the new host to the remote item.
        final ShkRemoteHost vShkRemoteHost = new ShkRemoteHost(o);
        Runnable vRunnable = new Runnable() {
            public void run() {
                _shoka.addHost(vShkRemoteHost);
                log.info("add ok 2");
            }};
        // addHost runs on its own thread so this callback returns without waiting, which is why
        // "add ok" can be logged before "add ok 2".
        new Thread(vRunnable).start();
        
        log.info("add ok");
        return null;
    }
}
