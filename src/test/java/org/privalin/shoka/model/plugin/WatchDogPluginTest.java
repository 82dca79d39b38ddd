/*
 * Two Shoka instances share one base configuration and so one pid file at path.pid. The first may
 * start, and once its WatchDogPlugin is configured the second is refused. Setting the file's time
 * 31 s back makes it stale, after which the second may start and the stale file has been deleted.
 */
package org.privalin.shoka.model.plugin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.apache.commons.configuration.Configuration;
import org.junit.Rule;
import org.junit.Test;
import org.privalin.shoka.ShokaConfigFactory;
import org.privalin.shoka.TemporaryHome;
import org.privalin.shoka.model.Shoka;
import org.privalin.shoka.model.host.ShkLocalHost;

/**
 * One instance per library: the pid file the standard WatchDogPlugin writes refuses a second
 * start until it is older than 30 s.
 */
public class WatchDogPluginTest {

	@Rule
	public TemporaryHome tmp = new TemporaryHome();

	@Test
	public void refusesASecondStartUntilThePidFileIsStale() {
		Configuration vConfig = ShokaConfigFactory.getBaseConfig();
		Shoka vFirst = new Shoka(vConfig);
		assertTrue(vFirst.getLocal().canStart());
		// Configuring the plugin is what makes the second instance's check fail, since nothing
		// else has run yet.
		vFirst.getPlugins(WatchDogPlugin.class).get(0).configure(vConfig, vFirst);

		ShkLocalHost vSecond = new Shoka(ShokaConfigFactory.getBaseConfig()).getLocal();
		assertFalse(vSecond.canStart());

		File vPid = new File(vConfig.getString("path.pid"));
		vPid.setLastModified(System.currentTimeMillis() - 31000);
		assertTrue(vSecond.canStart());
		assertFalse(vPid.exists());
	}
}
