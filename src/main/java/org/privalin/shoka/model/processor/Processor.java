/*
 * One piece of work on one document: exec performs it, getTaskName labels it.
 */
package org.privalin.shoka.model.processor;

import org.privalin.shoka.model.document.ShkDocument;

public interface Processor {

    public String getTaskName();

    public void exec();
    
    public ShkDocument getDocument();
    
}
