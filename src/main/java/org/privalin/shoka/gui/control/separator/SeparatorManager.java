/*
 * Splits a collection of documents into named groups: setDocs asks the subclass's computeGroup for
 * each document's key and appends the document to that key's list, creating the list on first
 * sight. The LinkedHashMap keeps groups in the order their first document arrived, and each list
 * keeps input order. Factory.get picks the subclass from the view order, and any value other than
 * size, name or date gives a single-group NullSeparator. The map is never cleared, so a second
 * call to setDocs adds to the groups already present.
 */
package org.privalin.shoka.gui.control.separator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.privalin.shoka.gui.utils.ViewSetting;
import org.privalin.shoka.model.document.ShkDocument;

public abstract class SeparatorManager
{
    private static final Log                         LOG  = LogFactory.getLog(SeparatorManager.class);

    private final Map<String, List<ShkDocument>>     mMap = new LinkedHashMap<String, List<ShkDocument>>();

    public static class Factory
    {
        public static SeparatorManager get(ViewSetting.order pOrder)
        {
            SeparatorManager vRet = null;
            switch (pOrder)
            {
                case size:
                    vRet = new SizeSeparator();
                    break;
                case name:
                    vRet = new NameSeparator();
                    break;
                case date:
                    vRet = new DateSeparator();
                    break;
                default:
                    vRet = new NullSeparator();
                break;
            }
            return vRet;
        }
    }

    public final void setDocs(Collection<ShkDocument> pList)
    {
        for (ShkDocument vDoc : pList)
        {

            String vGroup = computeGroup(vDoc);
            List<ShkDocument> vList;
            if (mMap.containsKey(vGroup))
            {
                vList = mMap.get(vGroup);
            }
            else
            {
                LOG.debug("new group : " + vGroup);
                vList = new ArrayList<ShkDocument>();
                mMap.put(vGroup, vList);
            }
            vList.add(vDoc);
        }
    }

    abstract String computeGroup(ShkDocument pDoc);

    public Collection<String> getGroups()
    {
        return mMap.keySet();
    }

    public Collection<ShkDocument> listDocument(String pGroup)
    {
        // Returns the stored list itself, or null for a group that never received a document.
        return mMap.get(pGroup);
    }
}
