/*
 * Reads a mesh shading from an XML node into vertices, a back color, a vertices-per-row count and
 * an optional Extend value. parse runs readElements, which turns each Point child into a
 * MeshVertex2 and reads BackColor, and then readAttributes, which fills the two integer
 * attributes. Each reader walks its collection with an iterator and disposes it in a finally block
 * if it is Disposable.
 */
package com.belvovio.signature.internal.c.a.pd.internal.shading6;

import com.belvovio.signature.internal.c.a.pd.internal.annotation3.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlAttribute2;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.Iterator;

public class MeshShading2 {
    private MeshVertex2[] vertices;
    private Color2 backColor;
    /**
     * Stays 0 when the attribute is missing or fails to parse, so a parsed 0 cannot be told apart
     * from an absent attribute.
     */
    private int verticesPerRow;
    // one-element holder; the element stays null until the attribute is parsed
    private Integer[] extend = new Integer[1];

    final MeshVertex2[] getVertices() {
        return vertices;
    }

    final void setVertices(MeshVertex2[] value) {
        vertices = value;
    }

    final Color2 getBackColor() {
        return backColor;
    }

    final void setBackColor(Color2 value) {
        backColor = value;
    }

    final int getVerticesPerRow() {
        return verticesPerRow;
    }

    final void setVerticesPerRow(int value) {
        verticesPerRow = value;
    }

    final Integer[] getExtend() {
        return extend;
    }

    /**
     * Writes into the holder returned by getExtend rather than swapping arrays, so a null or empty
     * argument throws.
     */
    final void setExtend(Integer[] value) {
        extend[0] = value[0];
    }

    public static MeshShading2 parse(XmlNode node) {
        MeshShading2 tag = new MeshShading2();

        readElements(node, tag);
        readAttributes(node, tag);

        return tag;
    }

    private static void readElements(XmlNode element, MeshShading2 tag) {
        // Points are gathered in document order, so vertex indices follow the XML; three Point
        // children give an array of length three.
        GenericList<MeshVertex2> vertices = new GenericList<>();

        Iterator iterator = element.getChildNodes().iterator();
        try {
            while (iterator.hasNext()) {
                XmlNode current = (XmlNode)iterator.next();

                if (StringHelper.equals(current.getName(), "Point", (short) 5)) {
                    vertices.addItem(MeshVertex2.parse(current));
                    // Skips the BackColor check, since a node already matched as Point cannot also
                    // be BackColor.
                    continue;
                }

                if (StringHelper.equals(current.getName(), "BackColor", (short) 5)) {
                    // Later BackColor children overwrite earlier ones.
                    tag.setBackColor(Color2.parse(current));
                }
            }
        } finally {
            if (TypeConverter.isInstanceOf(iterator, Disposable.class))
                ((Disposable)iterator).dispose();
        }

        // Runs after the loop, so even with no Point children the vertices become an empty array
        // rather than null.
        tag.setVertices(vertices.toArray(new MeshVertex2[0]));
    }

    private static void readAttributes(XmlNode element, MeshShading2 tag) {
        Iterator iterator = element.getAttributes().iterator();
        try {
            while (iterator.hasNext()) {
                XmlAttribute2 current = (XmlAttribute2)iterator.next();

                if (StringHelper.equals(current.getName(), "VerticesPerRow", (short) 5)) {
                    int[] outParam = new int[] { 0 };
                    boolean boolValue = IntParser.tryParse(current.getValue(), outParam);
                    int value = outParam[0];
                    // A failed parse keeps the previous value; VerticesPerRow="4" sets 4, while
                    // "four" leaves 0.
                    if (boolValue) {
                        tag.setVerticesPerRow(value);
                    }
                    continue;
                }

                if (StringHelper.equals(current.getName(), "Extend", (short) 5)) {
                    int[] outParam = new int[] { 0 };
                    boolean boolValue = IntParser.tryParse(current.getValue(), outParam);
                    int value = outParam[0];

                    // Only a successful parse fills the holder; otherwise its element stays null.
                    if (boolValue) {
                        tag.setExtend(new Integer[] { value });
                    }
                }
            }
        } finally {
            if (TypeConverter.isInstanceOf(iterator, Disposable.class))
                ((Disposable)iterator).dispose();
        }
    }
}
