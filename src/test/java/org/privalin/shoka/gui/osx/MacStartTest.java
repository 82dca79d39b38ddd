package org.privalin.shoka.gui.osx;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.apache.commons.configuration.Configuration;
import org.eclipse.swt.SWT;
import org.junit.Rule;
import org.junit.Test;
import org.privalin.shoka.ShokaConfigFactory;
import org.privalin.shoka.TemporaryHome;
import org.privalin.shoka.gui.action.Quit;

/**
 * Start on Mac OS X: the build runs this test alone in a JVM whose os.name is "Mac OS X".
 */
public class MacStartTest {

	@Rule
	public TemporaryHome tmp = new TemporaryHome();

	@Test
	public void usesTheMacConfigurationAndLinksTheIncomingFolder() throws Exception {
		Configuration vConfig = ShokaConfigFactory.getBaseConfig();
		File vLibrary = new File(tmp.getRoot(), "Documents/Shoka");
		assertEquals(new File(vLibrary, "incoming").getAbsolutePath(), vConfig.getString("path.incoming"));
		assertEquals(SWT.COMMAND | 'Q', new Quit(null).getAccelerator());

		new ShokaApp(vConfig);
		File vLink = new File(tmp.getRoot(), "Library/PDF Services/Add to Shoka");
		assertEquals(new File(vLibrary, "incoming"), Files.readSymbolicLink(vLink.toPath()).toFile());

		// a second start leaves the link as it is
		new ShokaApp(vConfig);
		assertEquals(0, new File(vLibrary, "incoming").list().length);
	}
}
