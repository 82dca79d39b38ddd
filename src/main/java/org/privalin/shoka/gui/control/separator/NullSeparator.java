package org.privalin.shoka.gui.control.separator;

import org.privalin.shoka.model.document.ShkDocument;

/**
 * Places every document in a single group whose key is the empty string.
 */
public class NullSeparator extends SeparatorManager
{
    @Override
    String computeGroup(ShkDocument pDoc)
    {
        return "";
    }
}
