/*
 * Saves the model each time the superclass calls exec, with 60 * 1000 passed to the superclass
 * constructor. configure must run before exec, since exec uses the model that configure stores.
 */
package org.privalin.shoka.plugins;

import org.apache.commons.configuration.Configuration;
import org.privalin.shoka.model.Shoka;
import org.privalin.shoka.model.plugin.AbstractShokaThreadPLugin;
import org.privalin.shoka.model.plugin.ShokaPlugin;

public class AutosavePlugin extends AbstractShokaThreadPLugin implements ShokaPlugin {
	private Shoka _shoka;
	
	public AutosavePlugin() {
		super(60 * 1000);
	}
	
	public void configure(Configuration pConfig, Shoka pShoka) {
		_shoka = pShoka;		
	}

	@Override
	protected void exec() {
		_shoka.save();
	}
}
