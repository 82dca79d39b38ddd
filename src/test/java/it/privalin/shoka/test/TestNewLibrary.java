/*
 * Smoke test: a Shoka built from an empty configuration starts, runs a second and stops without
 * throwing.
 */
package it.privalin.shoka.test;

import org.apache.commons.configuration.BaseConfiguration;
import org.junit.Test;
import org.privalin.shoka.model.Shoka;

public class TestNewLibrary {
	
	@Test
	public void run() throws Exception {
		
		Shoka vShoka = new Shoka(new BaseConfiguration());
		vShoka.start();
		Thread.sleep(1000);
		vShoka.stop();
	}

}
