/*
 * Common contract for the set list and the tag list: rebuild, select an entry by name, and take
 * grid layout data.
 */
package org.privalin.shoka.gui.control.list;

import org.eclipse.swt.layout.GridData;

public interface ILibraryList
{
    public void updateData();
    
    public void selectSet(String pName);
    
    public void setLayoutData(GridData pData); //Copy/past from Control.
}
