/*
 * Groups documents under a key made of the locale's abbreviated month name and the two-digit year
 * of their date.
 */
package org.privalin.shoka.gui.control.separator;

import org.privalin.shoka.model.document.ShkDocument;

class DateSeparator extends SeparatorManager
{
    @Override
    String computeGroup(ShkDocument pDoc)
    {
        return String.format("%1$tb %1$ty", pDoc.getDate());
    }
}
