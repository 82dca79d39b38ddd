package org.privalin.shoka;

import org.junit.rules.TemporaryFolder;

/**
 * A temporary folder that stands as the user's home during a test, where the library lives.
 */
public class TemporaryHome extends TemporaryFolder {

	private String home;

	@Override
	protected void before() throws Throwable {
		super.before();
		home = System.getProperty("user.home");
		System.setProperty("user.home", getRoot().getAbsolutePath());
	}

	@Override
	protected void after() {
		System.setProperty("user.home", home);
		super.after();
	}
}
