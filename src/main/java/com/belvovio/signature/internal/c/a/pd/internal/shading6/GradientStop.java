/*
 * Builds a gradient stop from an XML node. parse creates an empty stop, readElements takes the
 * color from a Color child, and readAttributes then takes the numeric Position attribute. The two
 * readers fill separate fields, and each disposes its iterator in a finally block when the
 * iterator is Disposable. Absent or unparseable data leaves the color null and the position
 * holder's element null.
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

class GradientStop {
    private Color2 color;
    // one-element holder; the element stays null until the attribute is parsed
    private Double[] position = new Double[1];

    final Color2 getColor() {
        return color;
    }

    final void setColor(Color2 value) {
        color = value;
    }

    /**
     * Returns the live holder, so a caller that keeps it sees any later setPosition.
     */
    final Double[] getPosition() {
        return position;
    }

    /**
     * Copies value[0] into the existing holder instead of replacing it, so a null or empty
     * argument throws.
     */
    final void setPosition(Double[] value) {
        position[0] = value[0];
    }

    static GradientStop parse(XmlNode node) {
        GradientStop gradientStop = new GradientStop();

        readElements(node, gradientStop);
        readAttributes(node, gradientStop);

        return gradientStop;
    }

    private static void readElements(XmlNode element, GradientStop tag) {

        Iterator iterator = element.getChildNodes().iterator();
        try {
            while (iterator.hasNext()) {
                XmlNode current = (XmlNode)iterator.next();

                // Every Color child is parsed, and when several appear the last one wins.
                if (StringHelper.equals(current.getName(), "Color", (short) 5))
                    tag.setColor(Color2.parse(current));
            }
        } finally {
            if (TypeConverter.isInstanceOf(iterator, Disposable.class))
                ((Disposable)iterator).dispose();
        }
    }

    private static void readAttributes(XmlNode element, GradientStop tag) {
        Iterator iterator = element.getAttributes().iterator();
        try {
            while (iterator.hasNext()) {
                XmlAttribute2 current = (XmlAttribute2)iterator.next();

                if (StringHelper.equals(current.getName(), "Position", (short) 5)) {
                    double[] outValue = new double[] { 0 };
                    boolean boolValue = DoubleParser.tryParse(current.getValue(), 32, CultureInfo2.getInvariantCulture(), outValue);
                    double value = outValue[0];
                    // If parsing fails the stop keeps its earlier position, so a value like "abc"
                    // leaves the element null while "0.5" stores 0.5.
                    if (boolValue)
                        tag.setPosition(new Double[] { value });
                }
            }
        } finally {
            if (TypeConverter.isInstanceOf(iterator, Disposable.class))
                ((Disposable)iterator).dispose();
        }
    }
}
