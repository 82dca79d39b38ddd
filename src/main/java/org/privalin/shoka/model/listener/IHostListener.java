/*
 * Callback invoked when the set of known hosts changes.
 */
package org.privalin.shoka.model.listener;

public interface IHostListener {

	void hostsChanged();

}
