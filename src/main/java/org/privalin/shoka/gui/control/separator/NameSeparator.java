/*
 * Groups documents by the upper-cased first character of their title; an empty title is replaced
 * by a space, so it lands in the group " ".
 */
package org.privalin.shoka.gui.control.separator;

import org.privalin.shoka.model.document.ShkDocument;

class NameSeparator extends SeparatorManager
{
    @Override
    String computeGroup(ShkDocument pDoc)
    {
        String vTitle = pDoc.getTitle();
        vTitle = vTitle.length() == 0 ? " " : vTitle;
        return new StringBuilder().append(vTitle.toUpperCase().charAt(0)).toString();
    }
}
