/*
 * Each test builds a fresh library from the base configuration in setUp, adds PDFs written by
 * TestPdf to the import set, configures one plugin and runs one pass of it through PluginPass,
 * without waiting for its thread. The first test checks the rendered sizes, page count and page
 * ratio of a plain three-page PDF, and that only the encrypted PDF gets the encrypted tag while it
 * still gets a thumbnail. The second gives a library document a thumbnail, puts a file of no
 * document into the cache, and checks that the pass deletes only that file.
 */
package org.privalin.shoka.model.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.apache.commons.configuration.Configuration;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.privalin.shoka.ShokaConfigFactory;
import org.privalin.shoka.TemporaryHome;
import org.privalin.shoka.TestPdf;
import org.privalin.shoka.model.Shoka;
import org.privalin.shoka.model.document.ShkDocument;
import org.privalin.shoka.model.pdf.ShkPdfDocument;
import org.privalin.shoka.model.tag.ShkTag;

/**
 * Thumbnails with the standard configuration: JPedalPlugin makes each document's thumbnail and
 * preview, and tags an encrypted PDF; ThumbsCleanerPlugin removes the thumbnails of documents
 * gone from the library.
 */
public class JPedalPluginTest {

	@Rule
	public TemporaryHome tmp = new TemporaryHome();

	@Rule
	public TemporaryFolder files = new TemporaryFolder();

	private Configuration config;
	private Shoka shoka;

	@Before
	public void setUp() {
		config = ShokaConfigFactory.getBaseConfig();
		shoka = new Shoka(config);
	}

	/**
	 * Returns the first document of what addFiles gives back, which is the document for the one
	 * file passed.
	 */
	private ShkDocument add(File pPdf) {
		return shoka.getLocal().addFiles(Arrays.asList(pPdf), false, "import").iterator().next();
	}

	@Test
	public void makesThumbnailsAndTagsEncryptedDocuments() throws Exception {
		ShkDocument vClear = add(TestPdf.write(files.newFile("clear.pdf"), "one", "two", "three"));
		ShkDocument vLocked = add(TestPdf.writeEncrypted(files.newFile("locked.pdf"), "one", "two"));
		// configure comes first, because PluginPass only calls exec on the first plugin of that
		// class.
		shoka.getPlugins(JPedalPlugin.class).get(0).configure(config, shoka);
		PluginPass.run(shoka, JPedalPlugin.class);

		// 200 is the thumbnail height and 792 the preview height; the ratio 612/792, about 0.773,
		// is the page width over its height, the same sizes CocoaPluginTest reads from its
		// preview.
		assertEquals(200, ImageIO.read(vClear.getThumbFile()).getHeight());
		assertEquals(792, ImageIO.read(vClear.getPreviewFile()).getHeight());
		assertEquals(3, vClear.getPages());
		assertEquals(612f / 792f, vClear.getRatio(), 0.001);
		assertFalse(vClear.hasTag(ShkTag.get(ShkPdfDocument.TAG_ENCRYPTED)));
		assertTrue(vLocked.getThumbFile().exists());
		assertTrue(vLocked.hasTag(ShkTag.get(ShkPdfDocument.TAG_ENCRYPTED)));
	}

	@Test
	public void removesThumbnailsOfDocumentsNoLongerInTheLibrary() throws Exception {
		ShkDocument vKept = add(TestPdf.write(files.newFile("kept.pdf"), "one"));
		// An empty file is enough, since only its existence is checked after the pass.
		vKept.getThumbFile().createNewFile();
		// A file in path.cache that belongs to no document of the library.
		File vOrphan = new File(config.getString("path.cache"), "doc-123.jpeg");
		vOrphan.createNewFile();
		shoka.getPlugins(ThumbsCleanerPlugin.class).get(0).configure(config, shoka);
		PluginPass.run(shoka, ThumbsCleanerPlugin.class);

		assertTrue(vKept.getThumbFile().exists());
		assertFalse(vOrphan.exists());
	}
}
