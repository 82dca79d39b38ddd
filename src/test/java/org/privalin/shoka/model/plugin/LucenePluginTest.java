/*
 * setUp builds a library from the base configuration, configures every plugin getPlugins returns
 * for SearchablePlugin, and keeps the LucenePlugin so that a test calls its exec itself and
 * indexing happens only then. Documents are PDFs whose pages hold the given words, and searches go
 * through Shoka.search, not through the plugin. The tests check that a word found only on a second
 * page finds its document alone, that a later pass adds new documents and keeps the earlier ones,
 * and that repeated searches do not leave file descriptors open.
 */
package org.privalin.shoka.model.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import org.apache.commons.configuration.Configuration;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.privalin.shoka.ShokaConfigFactory;
import org.privalin.shoka.TemporaryHome;
import org.privalin.shoka.TestPdf;
import org.privalin.shoka.model.Shoka;
import org.privalin.shoka.model.document.ShkDocument;

/**
 * Indexing and search through Shoka with the standard configuration, whose plugin list holds
 * LucenePlugin.
 */
public class LucenePluginTest {

	@Rule
	public TemporaryHome tmp = new TemporaryHome();

	private Configuration config;
	private Shoka shoka;
	private LucenePlugin lucene;

	@Before
	public void setUp() {
		config = ShokaConfigFactory.getBaseConfig();
		shoka = new Shoka(config);
		for (ShokaPlugin p : shoka.getPlugins(SearchablePlugin.class)) {
			p.configure(config, shoka);
		}
		lucene = (LucenePlugin) shoka.getPlugins(LucenePlugin.class).get(0);
	}

	private ShkDocument add(String pName, String... pPages) throws IOException {
		File vPdf = TestPdf.write(tmp.newFile(pName), pPages);
		return shoka.getLocal().addFiles(Arrays.asList(vPdf), false, "import").iterator().next();
	}

	@Test
	public void findsADocumentByTheTextOfItsSecondPage() throws IOException {
		ShkDocument vAlpha = add("alpha.pdf", "apple banana", "zebra cherry");
		add("beta.pdf", "orange kiwi", "lemon grape");
		add("gamma.pdf", "plum peach", "mango melon");
		lucene.exec();

		// Only alpha.pdf holds zebra, and only on its second page, so a hit shows that pages after
		// the first are indexed; walrus is on no page and gives an empty array.
		assertEquals(Arrays.asList(vAlpha), Arrays.asList(shoka.search("zebra")));
		assertEquals(0, shoka.search("walrus").length);
	}

	@Test
	public void indexesDocumentsAddedAfterTheFirstPass() throws IOException {
		add("alpha.pdf", "apple banana", "zebra cherry");
		lucene.exec();
		ShkDocument vLater = add("later.pdf", "first page", "quokka");
		lucene.exec();

		assertEquals(Arrays.asList(vLater), Arrays.asList(shoka.search("quokka")));
		// After the second pass zebra still gives exactly one hit, so that pass neither dropped
		// nor doubled alpha.pdf.
		assertTrue(shoka.search("zebra").length == 1);
	}

	@Test
	public void searchesLeaveNoIndexFileOpen() throws IOException {
		add("alpha.pdf", "apple banana", "zebra cherry");
		lucene.exec();
		// Counts the open file descriptors of this process through /proc/self/fd, so the test
		// needs a system that has /proc.
		int vOpen = new File("/proc/self/fd").list().length;
		for (int i = 0; i < 30; i++) {
			shoka.search("zebra");
		}
		// Thirty searches may add fewer than ten descriptors; one left open per search would go
		// past that.
		assertTrue(new File("/proc/self/fd").list().length < vOpen + 10);
	}
}
