package org.privalin.shoka.model.exception;

/**
 * Eccezione da usare quando l'errore si verifica localmente, ma in un contesto di documenti remoti
 */
public class RemoteDocumentException extends DocumentException {

	private static final long serialVersionUID = 323015662196377861L;

	/**
	 * Same contract as the parent; only the type tells callers the failure came from remote
	 * document handling.
	 */
	public RemoteDocumentException(String pDesc, Throwable pEx) {
		super(pDesc, pEx);
	}

}
