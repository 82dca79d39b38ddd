/*
 * Sorts documents into Byte, Kilo or Mega groups by their length.
 */
package org.privalin.shoka.gui.control.separator;

import org.privalin.shoka.model.document.ShkDocument;

class SizeSeparator extends SeparatorManager
{
    @Override
    String computeGroup(ShkDocument pDoc)
    {
        long l = pDoc.getLenght();
        // Both tests are strict: 1024 is Byte, 1025 is Kilo, and exactly 1048576 is still Kilo.
        if (l > ( 1024 * 1024 ))
            return "Mega";
        if (l > 1024)
            return "Kilo";
        return "Byte";
    }
}
