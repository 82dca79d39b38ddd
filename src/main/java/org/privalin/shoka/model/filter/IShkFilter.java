package org.privalin.shoka.model.filter;

import org.privalin.shoka.model.document.ShkDocument;

/**
 * Classe che rappresenta il generico filtro.
 * 
 * 
 */
public interface IShkFilter {
	/**
	 * 
	 * @param pDoc
	 *            il documento da testare
	 * @return true se il documento è accettato dal filtro
	 */
	public boolean accepts(ShkDocument pDoc);
}
