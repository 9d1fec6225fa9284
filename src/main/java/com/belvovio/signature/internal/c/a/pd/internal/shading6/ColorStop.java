/*
 * Reads one gradient stop, a colour plus a position, from an XML node. parse first scans the child
 * nodes for "Color" and hands the last such child to Color2.parse, then scans the attributes for
 * "Position" and parses it as a double. Either part may be missing, which leaves the colour null
 * or the position slot null. RadialShading builds its stop list from these objects.
 */
package com.belvovio.signature.internal.c.a.pd.internal.shading6;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlAttribute2;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.annotation3.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DoubleParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

class ColorStop {
    private Color2 color;
    /**
     * Element 0 is null until a Position attribute parses, so an absent position stays
     * distinguishable from 0.0.
     */
    private Double[] position = new Double[1];

    final Color2 getColor() {
        return color;
    }

    final void setColor(Color2 value) {
        color = value;
    }

    final Double[] getPosition() {
        return position;
    }

    /**
     * Copies only element 0 into the existing holder, so an array obtained earlier from
     * getPosition sees the update.
     */
    final void setPosition(Double[] value) {
        position[0] = value[0];
    }

    static ColorStop parse(XmlNode node) {

        ColorStop gradientStop = new ColorStop();
        readColors(node, gradientStop);
        readPositions(node, gradientStop);

        return gradientStop;
    }

    /**
     * Each "Color" child overwrites the previous one, so with two Color children the second is
     * kept. With none, the colour stays null.
     */
    private static void readColors(XmlNode node, ColorStop gradientStop) {
        {
            java.util.Iterator<XmlNode> childIterator = node.getChildNodes().iterator();
            try {
                while (childIterator.hasNext()) {
                    XmlNode cnode = childIterator.next();
                    if (StringHelper.equals(cnode.getName(), "Color", (short) 5)) {
                        gradientStop.setColor(Color2.parse(cnode));
                    }
                }
            } finally {
                // Disposal sits in finally so it also happens when Color2.parse throws partway
                // through the children.
                if (TypeConverter.is(childIterator, Disposable.class)) {
                    ((Disposable) childIterator).dispose();
                }
            }
        }
    }

    private static void readPositions(XmlNode node, ColorStop gradientStop) {
        {
            java.util.Iterator<XmlAttribute2> attributeIterator = node.getAttributes().iterator();
            try {
                while (attributeIterator.hasNext()) {
                    XmlAttribute2 attribute = attributeIterator.next();
                    if (StringHelper.equals(attribute.getName(), "Position", (short) 5)) {
                        double positionValue = 0.0;
                        boolean positionParsed;
        {
            double[]
            tempVar_positionValue_out;
                            // The single-element array carries the parsed number out of tryParse,
                            // whose return value says whether the text was a valid double.
                            tempVar_positionValue_out = new double[] { positionValue };
                            positionParsed = DoubleParser.tryParse(attribute.getValue(), 32, CultureInfo2.getInvariantCulture()
                                , tempVar_positionValue_out);
                            positionValue = tempVar_positionValue_out[0];
        }
        // Only a successful parse updates the stop. Position="x" keeps the null slot, and
        // Position="0.25" stores 0.25.
        if (positionParsed)
                            gradientStop.setPosition(new Double[] { positionValue });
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
