/*
 * Builds Shoka libraries under separate home folders with the standard configuration and checks
 * what CajoPlugin and its adapter serve. One test reads two file transfers, prepared together,
 * over plain sockets. The other starts two libraries, waits until each sees the other as a remote
 * host, then reads the peer's set and gets a search hit from the peer's index.
 */
package org.privalin.shoka.model.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.configuration.Configuration;
import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.privalin.shoka.ShokaConfigFactory;
import org.privalin.shoka.TemporaryHome;
import org.privalin.shoka.TestPdf;
import org.privalin.shoka.model.Shoka;
import org.privalin.shoka.model.document.ShkDocument;
import org.privalin.shoka.model.host.ShkHost;
import org.privalin.shoka.model.host.ShkRemoteHost;
import org.privalin.shoka.model.plugin.cajo.ShokaAdapter;
import org.privalin.shoka.model.set.ShkDocumentSet;
import org.privalin.shoka.plugins.CajoPlugin;

/**
 * Two libraries, each with the standard configuration, find each other through CajoPlugin and
 * read each other's sets and documents.
 */
public class CajoPluginTest {

	/**
	 * TemporaryHome puts user.home back after each test, undoing the changes made below.
	 */
	@Rule
	public TemporaryHome tmp = new TemporaryHome();


	private Shoka library(String pName, String pText) throws IOException {
		File vHome = tmp.newFolder(pName);
		// getBaseConfig takes its paths from user.home, so each library gets its own folder tree.
		System.setProperty("user.home", vHome.getAbsolutePath());
		Configuration vConfig = ShokaConfigFactory.getBaseConfig();
		Shoka vShoka = new Shoka(vConfig);
		// Two pages, so the text searched for is on the second page.
		File vPdf = TestPdf.write(new File(vHome, pName + ".pdf"), "cover", pText);
		vShoka.getLocal().addFiles(Arrays.asList(vPdf), false, pName + "-papers");
		// The first plugin of each class is configured by hand, in this order.
		for (Class<?> c : new Class<?>[] { CajoPlugin.class, LucenePlugin.class, RemoteSearchPlugin.class }) {
			((ShokaPlugin) vShoka.getPlugins(c).get(0)).configure(vConfig, vShoka);
		}
		return vShoka;
	}

	/** The peer whose first set is pSet, so that other instances on this machine are passed over. */
	private ShkRemoteHost awaitPeer(Shoka pShoka, String pSet) throws InterruptedException {
		// Up to 100 polls, 100 ms apart, about 10 seconds in all before giving up.
		for (int i = 0; i < 100; i++) {
			for (ShkHost h : pShoka.getHosts().values()) {
				if (h instanceof ShkRemoteHost && h.listDocumentSets().length > 0
						&& pSet.equals(h.listDocumentSets()[0].getName())) {
					return (ShkRemoteHost) h;
				}
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no peer found");
	}

	@Test
	public void twoTransfersAskedTogetherBothArrive() throws Exception {
		System.setProperty("user.home", tmp.newFolder("carl").getAbsolutePath());
		Shoka vShoka = new Shoka(ShokaConfigFactory.getBaseConfig());
		List<File> vPdfs = Arrays.asList(TestPdf.write(tmp.newFile("one.pdf"), "one"),
				TestPdf.write(tmp.newFile("two.pdf"), "two", "pages"));
		// prepareTransfer returns the port on which that document will be sent.
		ShokaAdapter vAdapter = new ShokaAdapter(vShoka, "127.0.0.1", 0);
		List<Integer> vPorts = new ArrayList<Integer>();
		List<ShkDocument> vDocs = new ArrayList<ShkDocument>(vShoka.getLocal().addFiles(vPdfs, false, "import"));
		for (ShkDocument d : vDocs) {
			vPorts.add(vAdapter.prepareTransfer(d.getId()));
		}
		// each sender listens once its thread has bound the port
		Thread.sleep(1000);
		for (int i = 0; i < vDocs.size(); i++) {
			try (Socket vSocket = new Socket(InetAddress.getLoopbackAddress(), vPorts.get(i))) {
				// The whole stream, read until the sender closes, must equal the stored file, for
				// each of the two transfers.
				assertArrayEquals(Files.readAllBytes(vDocs.get(i).getFile().toPath()),
						vSocket.getInputStream().readAllBytes());
			}
		}
	}

	@Test
	public void peersFindEachOtherAndReadTheirLibraries() throws Exception {
		// Peers announce on the interface of the host name's address: only loopback is tried here.
		Assume.assumeTrue(InetAddress.getLocalHost().isLoopbackAddress());
		Shoka vA = library("anna", "walrus");
		Shoka vB = library("bert", "zebra");
		// Discovery runs as a plugin pass on each library.
		PluginPass.run(vA, CajoPlugin.class);
		PluginPass.run(vB, CajoPlugin.class);

		// Each library must see the other, matched by the peer's first set name.
		ShkRemoteHost vPeerOfA = awaitPeer(vA, "bert-papers");
		awaitPeer(vB, "anna-papers");
		ShkDocumentSet vSet = vPeerOfA.listDocumentSets()[0];
		assertEquals("bert-papers", vSet.getName());
		assertEquals(1, vSet.size());
		assertEquals("bert.pdf", vSet.getDocuments()[0].getTitle());

		// Only bert's library is indexed, so anna's search must reach it to find zebra in
		// bert.pdf.
		PluginPass.run(vB, LucenePlugin.class);
		List<String> vFound = new ArrayList<String>();
		for (ShkDocument d : vA.search("zebra")) {
			vFound.add(d.getTitle());
		}
		assertTrue(vFound.contains("bert.pdf"));
	}
}
