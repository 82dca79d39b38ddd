/*
 * Builds a library from the base configuration, puts one PDF and one text file into the incoming
 * folder, and runs ImportPlugin's thread until the PDF is gone or about ten seconds pass. The
 * checks then show that exactly one document reached the import set, that its file now lies under
 * path.docs with its old name, and that it carries the new tag; the count of one also shows that
 * the text file was left out.
 */
package org.privalin.shoka.model.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.apache.commons.configuration.Configuration;
import org.junit.Rule;
import org.junit.Test;
import org.privalin.shoka.ShokaConfigFactory;
import org.privalin.shoka.TemporaryHome;
import org.privalin.shoka.TestPdf;
import org.privalin.shoka.model.Shoka;
import org.privalin.shoka.model.document.ShkDocument;
import org.privalin.shoka.model.tag.ShkTag;

/**
 * Auto-import with the standard configuration: a PDF in the incoming folder is moved into the
 * library's import set.
 */
public class ImportPluginTest {

	@Rule
	public TemporaryHome tmp = new TemporaryHome();


	@Test
	public void movesIncomingPdfsIntoTheImportSet() throws Exception {
		Configuration vConfig = ShokaConfigFactory.getBaseConfig();
		Shoka vShoka = new Shoka(vConfig);
		// The set is made here so that getDocumentSet("import") at the end finds it.
		vShoka.getLocal().createDocumentSet("import");
		File vIncoming = TestPdf.write(new File(vConfig.getString("path.incoming"), "in.pdf"), "text");
		new File(vConfig.getString("path.incoming"), "notes.txt").createNewFile();

		ShokaPlugin vImport = vShoka.getPlugins(ImportPlugin.class).get(0);
		vImport.configure(vConfig, vShoka);
		vImport.start();
		// Polls every 100 ms, at most 100 times (about 10 s), and stops as soon as the PDF has
		// left the incoming folder.
		for (int i = 0; i < 100 && vIncoming.exists(); i++) {
			Thread.sleep(100);
		}
		// Gives the pass 200 ms more after the file has gone, so that the checks below do not run
		// while the pass may still be adding the document.
		Thread.sleep(200);
		vImport.stop();

		assertFalse(vIncoming.exists());
		ShkDocument[] vDocs = vShoka.getLocal().getDocumentSet("import").getDocuments();
		assertEquals(1, vDocs.length);
		// The same name as the incoming file, now resolved against path.docs.
		assertEquals(new File(vConfig.getString("path.docs"), "in.pdf"), vDocs[0].getFile());
		assertTrue(vDocs[0].hasTag(ShkTag.get(ShkDocument.TAG_NEW)));
	}
}
