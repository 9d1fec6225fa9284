/*
 * Collects the Area children of one XML node into an array of DrawingObject values, each built by
 * DrawingObject.parse. read creates the holder and readAreas fills it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.page;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.Iterator;

public class PageAreas {
    private DrawingObject[] areas;

    final DrawingObject[] getAreas() {
        return areas;
    }

    final void setAreas(DrawingObject[] value) {
        areas = value;
    }

    public static PageAreas read(XmlNode node) {
        PageAreas pageAreas = new PageAreas();
        readAreas(node, pageAreas);
        return pageAreas;
    }

    private static void readAreas(XmlNode node, PageAreas pageAreas) {
        GenericList<DrawingObject> objects = new GenericList<DrawingObject>();
        Iterator iterator = node.getChildNodes().iterator();
        try {
            while (iterator.hasNext()) {
                XmlNode child = (XmlNode) iterator.next();
                // Children with any other name are skipped; the array keeps document order among
                // the Area children.
                if (StringHelper.equals(child.getName(), "Area", (short) 5)) {
                    objects.addItem(DrawingObject.parse(child));
                }
            }
        } finally {
            // Release the enumerator if it holds resources
            if (TypeConverter.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        // Set once after the loop, so a node without Area children still gets the result of
        // converting an empty list.
        pageAreas.setAreas(objects.toArray(new DrawingObject[0]));
    }
}
