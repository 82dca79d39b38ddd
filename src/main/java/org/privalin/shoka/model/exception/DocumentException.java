package org.privalin.shoka.model.exception;

/**
 * Superclasse generica delle eccezioni che possono verificarsi all'interno di un documento shoka.
 * 
 * 
 */
public class DocumentException extends RuntimeException {
	private static final long serialVersionUID = -3360818103545724213L;

	/**
	 * Unchecked, so callers are never forced to catch it; the cause is kept for the stack trace.
	 */
	public DocumentException(String pMessage, Throwable pCause) {
		super(pMessage, pCause);
	}
}
