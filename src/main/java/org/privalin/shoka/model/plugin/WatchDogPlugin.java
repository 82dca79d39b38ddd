/*
 * Keeps a pid file whose modification time shows the process is still running. configure creates
 * the file at path.pid and registers it for deletion when the JVM exits. Every 15000 ms, exec sets
 * its modification time to the current time.
 */
package org.privalin.shoka.model.plugin;

import java.io.File;
import java.io.IOException;

import org.apache.commons.configuration.Configuration;
import org.privalin.shoka.model.Shoka;

public class WatchDogPlugin extends AbstractShokaThreadPLugin implements
        ShokaPlugin, Runnable {

    public static final int TIMEOUT = 15000;

    private File _pid;

    public WatchDogPlugin() {
        super(TIMEOUT, Thread.MIN_PRIORITY);
    }

    public void configure(Configuration pConfig, Shoka pShoka) {

        _pid = new File(pConfig.getString("path.pid"));
        if (_pid.exists()) {
            // With assertions disabled, an existing file is simply reused, and it is still deleted
            // on exit.
            assert false : "Pid file must not exist!";
        } else {
            try {
                _pid.createNewFile();
            } catch (IOException e) {
                log.error("The pid file " + _pid + " cannot be made; another start will not see this one", e);
            }
        }

        _pid.deleteOnExit();
    }

    // touches the pid file so that it shows the process is still alive
    @Override
    public void exec() {
        _pid.setLastModified(System.currentTimeMillis());
    }

}
