/*
 * Plugin whose configure, start and stop all do nothing, so loading it has no effect.
 */
package org.privalin.shoka.model.plugin;

import org.apache.commons.configuration.Configuration;
import org.privalin.shoka.model.Shoka;

public class TextExtractorPlugin implements ShokaPlugin {

	public void configure(Configuration pConfig, Shoka pShoka) {
		

	}

	public void start() {
		

	}

	public void stop() {
		

	}

}
