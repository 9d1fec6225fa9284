/*
 * Reads one mesh vertex from an XML node: an optional color from a Color child and X and Y
 * coordinates from attributes. parse runs readElements and then readAttributes on a fresh vertex,
 * and MeshShading2 calls it once per Point child. Each coordinate sits in a one-element holder
 * whose element remains null unless its attribute parses, so a missing coordinate is
 * distinguishable from 0.
 */
package com.belvovio.signature.internal.c.a.pd.internal.shading6;

import com.belvovio.signature.internal.c.a.pd.internal.annotation3.Color2;
import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlAttribute2;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DoubleParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.Iterator;

class MeshVertex2 {
    private Color2 color;
    // one-element holders; the element stays null until the attribute is parsed
    private Double[] x = new Double[1];
    private Double[] y = new Double[1];

    final Color2 getColor() {
        return color;
    }

    final void setColor(Color2 value) {
        color = value;
    }

    /**
     * Both coordinate getters return the live holders, which the setters update in place.
     */
    final Double[] getX() {
        return x;
    }

    /**
     * Copies only value[0], so passing null or an empty array throws.
     */
    final void setX(Double[] value) {
        x[0] = value[0];
    }

    final Double[] getY() {
        return y;
    }

    final void setY(Double[] value) {
        y[0] = value[0];
    }

    static MeshVertex2 parse(XmlNode node) {
        MeshVertex2 vertex = new MeshVertex2();

        readElements(node, vertex);
        readAttributes(node, vertex);

        return vertex;
    }

    /**
     * Ignores every child other than Color, so nested nodes of any other name have no effect.
     */
    private static void readElements(XmlNode element, MeshVertex2 tag) {
        Iterator iterator = element.getChildNodes().iterator();
        try {
            while (iterator.hasNext()) {
                XmlNode current = (XmlNode)iterator.next();

                // With several Color children the last parsed one is kept.
                if (StringHelper.equals(current.getName(), "Color", (short) 5))
                    tag.setColor(Color2.parse(current));
            }
        } finally {
            if (TypeConverter.isInstanceOf(iterator, Disposable.class))
                ((Disposable)iterator).dispose();
        }
    }

    private static void readAttributes(XmlNode element, MeshVertex2 tag) {
        Iterator iterator = element.getAttributes().iterator();
        try {
            while (iterator.hasNext()) {
                XmlAttribute2 current = (XmlAttribute2)iterator.next();

                // Each coordinate is parsed with the invariant culture; X="12.5" makes the holder
                // 12.5, while an unparseable value leaves it as it was.
                if (StringHelper.equals(current.getName(), "X", (short) 5)) {
                    double[] outValue = new double[] { 0 };
                    boolean boolValue = DoubleParser.tryParse(current.getValue(), 32, CultureInfo2.getInvariantCulture(), outValue);
                    double value = outValue[0];
                    if (boolValue)
                        tag.setX(new Double[] { value });
                    // Ends the pass for an X attribute so the Y comparison is skipped.
                    continue;
                }

                if (StringHelper.equals(current.getName(), "Y", (short) 5)) {
                    double[] outValue = new double[] { 0 };
                    boolean boolValue = DoubleParser.tryParse(current.getValue(), 32, CultureInfo2.getInvariantCulture(), outValue);
                    double value = outValue[0];

                    // As with X, a repeated Y attribute keeps the last value that parsed.
                    if (boolValue)
                        tag.setY(new Double[] { value });
                }
            }
        } finally {
            if (TypeConverter.isInstanceOf(iterator, Disposable.class))
                ((Disposable)iterator).dispose();
        }
    }
}
