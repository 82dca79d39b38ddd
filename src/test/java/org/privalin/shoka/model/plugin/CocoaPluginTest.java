package org.privalin.shoka.model.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.apache.commons.configuration.BaseConfiguration;
import org.apache.commons.configuration.Configuration;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.privalin.shoka.TestPdf;
import org.privalin.shoka.model.Shoka;
import org.privalin.shoka.model.document.ShkDocument;

/**
 * CocoaPlugin, configured by name as the program configures plugins, makes the thumbnail and
 * preview of each document that has none (here on the Cocoa stand-in).
 */
public class CocoaPluginTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void makesThumbnailAndPreviewOfTheFirstPage() throws Exception {
		Configuration vConfig = new BaseConfiguration();
		vConfig.addProperty("path.docs", tmp.newFolder("docs").getAbsolutePath());
		vConfig.addProperty("path.cache", tmp.newFolder("cache").getAbsolutePath());
		vConfig.addProperty("plugins.plugin", CocoaPlugin.class.getName());
		Shoka vShoka = new Shoka(vConfig);
		vShoka.getLocal().createDocumentSet("import").setConfig(vConfig);
		File vPdf = TestPdf.write(tmp.newFile("a.pdf"), "MMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMM", "second");
		ShkDocument vDoc = vShoka.getLocal().addFiles(Arrays.asList(vPdf), false, "import").iterator().next();
		// a file that is neither PDF nor image gets no thumbnail, and the others still do
		File vJunk = tmp.newFile("junk.pdf");
		Files.write(vJunk.toPath(), "no pdf".getBytes());
		vShoka.getLocal().addFiles(Arrays.asList(vJunk), false, "import");

		AbstractShokaThreadPLugin vPlugin = (AbstractShokaThreadPLugin) vShoka.getPlugins().iterator().next();
		vPlugin.configure(vConfig, vShoka);
		vPlugin.exec();

		BufferedImage vThumb = ImageIO.read(vDoc.getThumbFile());
		assertEquals(154, vThumb.getWidth());
		assertEquals(200, vThumb.getHeight());
		// the first page's line of text is drawn
		int vDarkest = 255;
		for (int x = 0; x < vThumb.getWidth(); x++) {
			for (int y = 0; y < vThumb.getHeight(); y++) {
				vDarkest = Math.min(vDarkest, vThumb.getRaster().getSample(x, y, 1));
			}
		}
		assertTrue("no text drawn: " + vDarkest, vDarkest < 128);
		BufferedImage vPreview = ImageIO.read(vDoc.getPreviewFile());
		assertEquals(612, vPreview.getWidth());
		assertEquals(792, vPreview.getHeight());
		assertEquals(2, vDoc.getPages());
		assertEquals(612f / 792f, vDoc.getRatio(), 0.001);
	}
}
