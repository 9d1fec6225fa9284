/*
 * Gathers the CompositeGraphicUnit child elements of an XML node into an array. parse builds an
 * empty collection, and readCompositeGraphicUnits passes each matching direct child to
 * CompositeGraphicUnit.parse and appends the results in document order; children with any other
 * name are ignored and deeper descendants are not searched.
 */
package com.belvovio.signature.internal.c.a.pd.internal.resources3;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.Iterator;

class CompositeGraphicUnitCollection {
    /**
     * Null until readCompositeGraphicUnits assigns it.
     */
    private CompositeGraphicUnit[] compositeGraphicUnits;

    final CompositeGraphicUnit[] getCompositeGraphicUnits() {
        return compositeGraphicUnits;
    }

    final void setCompositeGraphicUnits(CompositeGraphicUnit[] value) {
        compositeGraphicUnits = value;
    }

    static CompositeGraphicUnitCollection parse(XmlNode root) {
        CompositeGraphicUnitCollection collection = new CompositeGraphicUnitCollection();
        readCompositeGraphicUnits(root, collection);
        return collection;
    }

    private static void readCompositeGraphicUnits(XmlNode o, CompositeGraphicUnitCollection collection) {
        GenericList<CompositeGraphicUnit> compositeGraphicUnits = new GenericList<CompositeGraphicUnit>();
        Iterator iterator = o.getChildNodes().iterator();
        try {
            while (iterator.hasNext()) {
                XmlNode xmlNode = (XmlNode) iterator.next();
                // comparison mode 5: ordinal, ignoring case
                if (StringHelper.equals(xmlNode.getName(), "CompositeGraphicUnit", (short) 5)) {
                    compositeGraphicUnits.addItem(CompositeGraphicUnit.parse(xmlNode));
                }
            }
        } finally {
            // Ensures disposal even when parsing a child throws, in which case no array is set.
            if (TypeHelper.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        // The list is converted once, after all children are read, so the collection never holds a
        // partly built array.
        collection.setCompositeGraphicUnits((CompositeGraphicUnit[]) compositeGraphicUnits.toArray(new CompositeGraphicUnit[0]));
    }
}
