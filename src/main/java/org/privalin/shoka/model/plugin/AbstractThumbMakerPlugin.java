/*
 * Base for thumbnail makers that sweep the library every five seconds at minimum thread priority.
 * Each round gathers every document in the local host's sets whose thumbnail file is missing. For
 * each one it adds the updating tag and notifies, calls the subclass's makeThumbForDocument, then
 * removes the tag and notifies again. Documents whose file is missing or empty, or whose maker
 * throws PluginException, go on a list of ids that later rounds skip. configure must run first,
 * and until then rounds find nothing.
 */
package org.privalin.shoka.model.plugin;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

import org.apache.commons.configuration.Configuration;
import org.privalin.shoka.model.Shoka;
import org.privalin.shoka.model.document.ShkDocument;
import org.privalin.shoka.model.set.ShkDocumentSet;
import org.privalin.shoka.model.tag.ShkTag;

public abstract class AbstractThumbMakerPlugin extends AbstractShokaThreadPLugin implements
		ShokaThumbMakerPlugin {

	private static final ShkTag SHK_TAG_UPDATING = ShkTag.get(ShkDocument.TAG_UPDATING);

	/**
	 * Ids of documents that failed, kept in memory for this object's life so a broken file is not
	 * retried each round.
	 */
	private final Collection<String> _badDoc = new HashSet<String>();

	private Shoka _shoka;

	public abstract void makeThumbForDocument(ShkDocument pDoc) throws PluginException;

	public AbstractThumbMakerPlugin() {

		super(5000, Thread.MIN_PRIORITY);
	}

	@Override
	public void configure(Configuration pConfig, Shoka pShoka) {

		_shoka = pShoka;

	}

	@Override
	public void exec() {

		final Collection<ShkDocument> vUnprocessedDocs = getUnprocessed();
		Thread.yield();
		process(vUnprocessedDocs);
	}

	private void process(Collection<ShkDocument> pUnprocessedDocs) {

		for (final ShkDocument d : pUnprocessedDocs) {

			d.addTag(SHK_TAG_UPDATING);
			_shoka.getLocal().notifyUpdate(d);

			final File vFile = d.getFile();
			if ((vFile == null) || !vFile.exists() || (vFile.length() == 0)) {
				_badDoc.add(d.getId());
				log.warn("File null for document " + d.getId());
			} else {
				try {
					makeThumbForDocument(d);
				} catch (final PluginException e) {

					_badDoc.add(d.getId());
				}
			}
			Thread.yield();
			d.removeTag(SHK_TAG_UPDATING);
			_shoka.getLocal().notifyUpdate(d);
		}
	}

	private Collection<ShkDocument> getUnprocessed() {

		if (_shoka == null) {
			log.warn("not yet configured");
			return new ArrayList<ShkDocument>();
		}
		final Collection<ShkDocument> vRet = new ArrayList<ShkDocument>();

		for (final ShkDocumentSet set : _shoka.getLocal().listDocumentSets()) {

			for (final ShkDocument document : set.getDocuments()) {

				if (!_badDoc.contains(document.getId())) {
					final File thumb = document.getThumbFile();
					if ((thumb == null) || !thumb.exists()) {
						vRet.add(document);
					}
				}
			}
		}
		return vRet;
	}
}
