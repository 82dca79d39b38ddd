/*
 * Offers adding a file and looking one up by key, and both methods return null for any input.
 */
package org.privalin.shoka.repository;

import java.io.File;

public class Db {
	
	public DbKey addDocument(File pFile) {
		return null;
	}
	
	public File getDocument(DbKey pKey) {
		return null;
	}
}
