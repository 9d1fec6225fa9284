/*
 * Parses a mesh-style shading: a list of vertices, an optional background colour and an optional
 * integer Extend. parse walks the child nodes once, turning "Point" children into MeshVertex
 * objects in document order and handing a "BackColor" child to Color2.parse. It then scans the
 * attributes for Extend. Missing parts leave the points as an empty array, the background colour
 * as null and the extend slot as null.
 */
package com.belvovio.signature.internal.c.a.pd.internal.shading6;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlAttribute2;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.annotation3.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class MeshShading {
    private MeshVertex[] points;
    private Color2 backColor;
    // single slot holding the parsed Extend value
    private Integer[] extend = new Integer[1];

    final MeshVertex[] getPoints() {
        return points;
    }

    final void setPoints(MeshVertex[] value) {
        points = value;
    }

    final Color2 getBackColor() {
        return backColor;
    }

    final void setBackColor(Color2 value) {
        backColor = value;
    }

    final Integer[] getExtend() {
        return extend;
    }

    /**
     * Copies element 0 into the field's own array instead of keeping the caller's array, so later
     * changes to the caller's array do not reach this object.
     */
    final void setExtend(Integer[] value) {
        extend[0] = value[0];
    }

    public static MeshShading parse(XmlNode node) {

        MeshShading shading = new MeshShading();
        readPoints(node, shading);
        readProperties(node, shading);

        return shading;
    }

    /**
     * Points and the background colour come from the same loop over the children. Children with
     * other names are ignored, and if several BackColor children occur the last one is kept.
     */
    private static void readPoints(XmlNode node, MeshShading shading) {
        GenericList<MeshVertex> list = new GenericList<MeshVertex>();
        {
            java.util.Iterator<XmlNode> childIterator = node.getChildNodes().iterator();
            try {
                while (childIterator.hasNext()) {
                    XmlNode cnode = childIterator.next();
                    if (StringHelper.equals(cnode.getName(), "Point", (short) 5)) {
                        list.addItem(MeshVertex.parse(cnode));
                    } else if (StringHelper.equals(cnode.getName(), "BackColor", (short) 5)) {
                        shading.setBackColor(Color2.parse(cnode));
                    }
                }
            } finally {
                if (TypeConverter.is(childIterator, Disposable.class)) {
                    ((Disposable) childIterator).dispose();
                }
            }
        }
        // Built from the list even when no Point was seen, so callers get a zero-length array
        // rather than null.
        shading.setPoints(list.toArray(new MeshVertex[0]));
    }

    private static void readProperties(XmlNode node, MeshShading shading) {
        {
            java.util.Iterator<XmlAttribute2> attributeIterator = node.getAttributes().iterator();
            try {
                while (attributeIterator.hasNext()) {
                    XmlAttribute2 attribute = attributeIterator.next();
                    if (StringHelper.equals(attribute.getName(), "Extend", (short) 5)) {
                        int valueInt = 0;
                        boolean extendParsed;

        {
            int[]
            tempVar_valueInt_out;
                            tempVar_valueInt_out = new int[] { valueInt };
                            // Parsed as an integer with no range check, so Extend="5" stores 5.
                            // Text that is not an integer makes tryParse report failure.
                            extendParsed = IntParser.tryParse(attribute.getValue(), tempVar_valueInt_out);
                            valueInt = tempVar_valueInt_out[0];
        }
        // On failure the slot keeps its previous content, which is null unless an earlier Extend
        // attribute succeeded.
        if (extendParsed)
                            shading.setExtend(new Integer[] { valueInt });
                    }
                }
            } finally {
                if (TypeConverter.is(attributeIterator, Disposable.class)) {
                    ((Disposable) attributeIterator).dispose();
                }
            }
        }
    }
}
