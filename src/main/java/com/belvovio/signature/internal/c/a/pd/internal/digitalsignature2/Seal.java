/*
 * Reads a Seal element and keeps only the text of its BaseLoc child. SignedInfo calls read when it
 * meets a Seal child.
 */
package com.belvovio.signature.internal.c.a.pd.internal.digitalsignature2;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.Iterator;

class Seal {
    
    private String baseLoc;
    
    final String getBaseLoc() {
        return this.baseLoc;
    }
    
    final void setBaseLoc(String value) {
        this.baseLoc = value;
    }
    
    static Seal read(XmlNode node) {
        Seal item = new Seal();
        readChildren(node, item);
        return item;
    }
    
    /**
     * Other children are ignored. If BaseLoc repeats, the last one wins, and if it is absent,
     * baseLoc stays null.
     */
    private static void readChildren(XmlNode node, Seal item) {
        {
            Iterator<XmlNode> iterator = node.getChildNodes().iterator();
            try {
                while (iterator.hasNext()) {
                    XmlNode xmlNode = (XmlNode)iterator.next();
                    if (StringHelper.equals(xmlNode.getName(), "BaseLoc", (short)5))
                    item.setBaseLoc(xmlNode.getInnerText());
                } 
            }
            finally {
                if (TypeConverter.isInstanceOf((Iterator<?>)iterator, Disposable.class)) {
                    Disposable disp = (Disposable)iterator;
                    disp.dispose();
                }
            }
        }
    }
}
