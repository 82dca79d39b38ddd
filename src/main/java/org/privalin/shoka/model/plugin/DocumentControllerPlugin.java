/*
 * Every 30 seconds at minimum priority, runs all processors of each unprocessed local document
 * that was never processed or was last processed more than ten minutes ago. Each such document is
 * tagged as updating and listeners are notified. Its processors then run in order, it is marked
 * processed, and it is untagged and notified again. configure must be called before start.
 */
package org.privalin.shoka.model.plugin;

import java.util.Calendar;
import java.util.Collection;
import java.util.GregorianCalendar;

import org.apache.commons.configuration.Configuration;
import org.privalin.shoka.model.Shoka;
import org.privalin.shoka.model.document.ShkDocument;
import org.privalin.shoka.model.processor.Processor;
import org.privalin.shoka.model.tag.ShkTag;

public class DocumentControllerPlugin extends AbstractShokaThreadPLugin implements ShokaPlugin,
		Runnable {

	private static final ShkTag SHK_TAG_UPDATING = ShkTag.get(ShkDocument.TAG_UPDATING);
	private Shoka _shoka;

	public DocumentControllerPlugin() {

		super(30000, Thread.MIN_PRIORITY);
	}

	@Override
	public void configure(Configuration pConfig, Shoka pShoka) {

		_shoka = pShoka;
	}

	@Override
	public void exec() {

		final Calendar v10MinAgo = GregorianCalendar.getInstance();
		v10MinAgo.add(Calendar.MINUTE, -10);

		final Collection<ShkDocument> vUnprocessedDocs = _shoka.getLocal().getUnprocessedDocs();
		for (ShkDocument d : vUnprocessedDocs) {

			if ((d.getLastProcessed() == null) || d.getLastProcessed().before(v10MinAgo)) {
				d.addTag(SHK_TAG_UPDATING);
				_shoka.getLocal().notifyUpdate(d);
				for (Processor p : d.getProcessors()) {
					System.out.println(p.getTaskName());
					p.exec();
				}
				d.setProcessed();
				d.removeTag(SHK_TAG_UPDATING);
				_shoka.getLocal().notifyUpdate(d);
			}
			// Checked after each document so stop can end a long round before the 20 second join
			// expires.
			if (_stop) {
				break;
			}

		}
	}
}
