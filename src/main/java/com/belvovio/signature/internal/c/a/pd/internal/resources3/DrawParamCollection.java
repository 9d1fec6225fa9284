/*
 * Reads every DrawParam child element of an XML node through ShapeStyleReader.read and keeps the
 * readers in an array in document order. parse creates the collection and readDrawParams fills it;
 * the array is assigned only after the whole loop finishes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.resources3;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.Iterator;

class DrawParamCollection {
    /**
     * Null until readDrawParams completes; holds no elements when the node has no DrawParam
     * children.
     */
    private ShapeStyleReader[] drawParams;

    final ShapeStyleReader[] getDrawParams() {
        return drawParams;
    }

    final void setDrawParams(ShapeStyleReader[] value) {
        drawParams = value;
    }

    static DrawParamCollection parse(XmlNode root) {
        DrawParamCollection vDrawParam = new DrawParamCollection();
        readDrawParams(root, vDrawParam);
        return vDrawParam;
    }

    private static void readDrawParams(XmlNode o, DrawParamCollection DrawParam) {
        GenericList<ShapeStyleReader> drawParams = new GenericList<ShapeStyleReader>();
        Iterator iterator = o.getChildNodes().iterator();
        try {
            while (iterator.hasNext()) {
                XmlNode node = (XmlNode) iterator.next();
                // comparison mode 5: ordinal, ignoring case
                if (StringHelper.equals(node.getName(), "DrawParam", (short) 5)) {
                    drawParams.addItem(ShapeStyleReader.read(node));
                }
            }
        } finally {
            // If ShapeStyleReader.read throws, the iterator is still disposed and the exception
            // propagates without drawParams being set.
            if (TypeHelper.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        DrawParam.setDrawParams((ShapeStyleReader[]) drawParams.toArray(new ShapeStyleReader[0]));
    }
}
