package org.privalin.shoka.model.host;

import java.io.File;
import java.util.Collection;

import org.privalin.shoka.model.document.ShkDocument;
import org.privalin.shoka.model.set.ShkDocumentSet;

/**
 * Il documento è ospitato ("hosted") da un programma - in questo caso
 * {@link ShkClass}, che è l'hostee, ovvero ospitato.
 * 
 * 
 */
public interface ShkHost {

	/**
	 * 
	 * @return il nome dell'host
	 */
	public String getName();

	/**
	 * 
	 * @return un array di set di documenti ospitati
	 */
	public ShkDocumentSet[] listDocumentSets();

	/**
	 * 
	 * @param pName
	 *            il nome del set da restituire
	 * @return il set di documenti ospitati con quel nome
	 */
	public ShkDocumentSet getDocumentSet(String pName);

	/**
	 * 
	 * @param pName
	 *            il nome del set da cancellare
	 */
	public void deleteDocumentSet(String pName);

	/**
	 * Crea un nuovo set di documenti.
	 * 
	 * @param pName
	 *            il name del nuovo set di documenti.
	 * @return un puntatore al nuovo set di documenti
	 */
	public ShkDocumentSet createDocumentSet(String pName);

	/**
	 * Imports files into the named set; pMove chooses move over copy, and the set is created when
	 * it doesn't exist yet.
	 */
	public Collection<ShkDocument> addFiles(Collection<File> pListFiles, boolean pMove, String pSetName);
}
