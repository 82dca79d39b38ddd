/*
 * Key type for the repository; it declares no state or behavior.
 */
package org.privalin.shoka.repository;

public class DbKey {
}
