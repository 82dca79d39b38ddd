/*
 * Builds a configuration by hand with docs, cache and library paths, lists three plugin classes
 * and one name that matches no class, and checks that Shoka loads just the three. It then adds a
 * two-page PDF, starts Shoka, runs one pass of the document controller to check the thumbnail and
 * page count, runs one autosave pass and stops. A second Shoka made from the same configuration
 * and loaded must find the document again, which shows that the autosave wrote the library at
 * path.library.
 */
package org.privalin.shoka.model.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;

import org.apache.commons.configuration.BaseConfiguration;
import org.apache.commons.configuration.Configuration;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.privalin.shoka.TestPdf;
import org.privalin.shoka.model.Shoka;
import org.privalin.shoka.model.document.ShkDocument;
import org.privalin.shoka.plugins.AutosavePlugin;

/**
 * Plugins listed by name under plugins.plugin are loaded and do their work.
 */
public class PluginsByNameTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void listedPluginsAreLoadedAndWork() throws Exception {
		Configuration vConfig = new BaseConfiguration();
		vConfig.addProperty("path.docs", tmp.newFolder("docs").getAbsolutePath());
		vConfig.addProperty("path.cache", tmp.newFolder("cache").getAbsolutePath());
		vConfig.addProperty("path.library", new File(tmp.getRoot(), "Shoka.dat").getAbsolutePath());
		for (Class<?> c : new Class<?>[] { AutosavePlugin.class, DocumentControllerPlugin.class, TextExtractorPlugin.class }) {
			vConfig.addProperty("plugins.plugin", c.getName());
		}
		// A class that cannot be found: the count of three below shows it is skipped and does not
		// stop the constructor.
		vConfig.addProperty("plugins.plugin", "no.such.Plugin");
		Shoka vShoka = new Shoka(vConfig);
		assertEquals(3, vShoka.getPlugins().size());
		File vPdf = TestPdf.write(tmp.newFile("a.pdf"), "one", "two");
		ShkDocument vDoc = vShoka.getLocal().addFiles(Arrays.asList(vPdf), false, "import").iterator().next();
		vShoka.start();

		PluginPass.run(vShoka, DocumentControllerPlugin.class);
		assertTrue(vDoc.getThumbFile().exists());
		assertEquals(2, vDoc.getPages());
		PluginPass.run(vShoka, AutosavePlugin.class);
		vShoka.stop();

		// A new instance holding nothing yet, so the one document can only come from the saved
		// library file.
		Shoka vLoaded = new Shoka(vConfig);
		vLoaded.load();
		assertEquals(1, vLoaded.getLocal().getDocumentSet("import").size());
	}
}
