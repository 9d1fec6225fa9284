/*
 * Builds an axial gradient description from an XML node. parse first gathers every "Segment" child
 * into the stops array through GradientStop.parse, then reads MapType, MapUnit, Extend, StartPoint
 * and EndPoint from the node's attributes. The two passes write separate fields, so neither
 * depends on the other. Attributes that are absent or do not parse leave the field at its default:
 * 0 for the ints, a null slot for MapUnit and null for the point strings.
 */
package com.belvovio.signature.internal.c.a.pd.internal.shading6;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlAttribute2;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DoubleParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class AxialShading {
    private GradientStop[] stops;
    private int mapType;
    /**
     * One-element holder. Element 0 stays null until a MapUnit attribute parses, so a reader can
     * tell "not given" apart from 0.0.
     */
    private Double[] mapUnit = new Double[1];
    /**
     * Holds only 0 to 3, because readExtend stores nothing else; it stays 0 when the attribute is
     * missing.
     */
    private int extend;
    /**
     * Kept as the raw attribute text; no coordinate parsing happens here, and the same holds for
     * endPoint.
     */
    private String startPoint;
    private String endPoint;

    final GradientStop[] getStops() {
        return stops;
    }

    final void setStops(GradientStop[] value) {
        stops = value;
    }

    final int getMapType() {
        return mapType;
    }

    final void setMapType(int value) {
        mapType = value;
    }

    final Double[] getMapUnit() {
        return mapUnit;
    }

    /**
     * Writes element 0 into the existing array rather than replacing it, so an array already
     * returned by getMapUnit shows the new value. Elements after the first in the argument are
     * ignored.
     */
    final void setMapUnit(Double[] value) {
        mapUnit[0] = value[0];
    }

    final int getExtend() {
        return extend;
    }

    final void setExtend(int value) {
        extend = value;
    }

    final String getStartPoint() {
        return startPoint;
    }

    final void setStartPoint(String value) {
        startPoint = value;
    }

    final String getEndPoint() {
        return endPoint;
    }

    final void setEndPoint(String value) {
        endPoint = value;
    }

    /**
     * Each call returns a new instance filled from this one node; nothing is shared between calls.
     */
    public static AxialShading parse(XmlNode node) {
        AxialShading shading = new AxialShading();
        readStops(node, shading);
        readProperties(node, shading);

        return shading;
    }

    /**
     * Stops keep the document order of the "Segment" children, and other child names are skipped.
     * A node with no segments yields an empty array, not null.
     */
    private static void readStops(XmlNode node, AxialShading shading) {
        GenericList<GradientStop> list = new GenericList<GradientStop>();
        {
            java.util.Iterator<XmlNode> childIterator = node.getChildNodes().iterator();
            try {
                while (childIterator.hasNext()) {
                    XmlNode cnode = childIterator.next();
                    if (StringHelper.equals(cnode.getName(), "Segment", (short) 5)) {
                        list.addItem(GradientStop.parse(cnode));
                    }
                }
            } finally {
                // Runs in finally so the iterator is disposed even when a child parse throws. Only
                // iterators that implement Disposable are disposed.
                if (TypeConverter.is(childIterator, Disposable.class)) {
                    ((Disposable) childIterator).dispose();
                }
            }
        }
        shading.setStops(list.toArray(new GradientStop[0]));
    }

    /**
     * Maps the names to 0, 1 and 2, so MapType="Reflect" gives 2. Any other text leaves mapType
     * unchanged, which is 0 unless an earlier MapType attribute set it.
     */
    private static void readMapType(AxialShading shading, XmlAttribute2 attribute) {
        if (StringHelper.equals(attribute.getValue(), "Direct", (short) 5)) {
            shading.setMapType(0 /*Direct*/);
        } else if (StringHelper.equals(attribute.getValue(), "Repeat", (short) 5)) {
            shading.setMapType(1 /*Repeat*/);
        } else if (StringHelper.equals(attribute.getValue(), "Reflect", (short) 5)) {
            shading.setMapType(2 /*Reflect*/);
        }
    }

    /**
     * Only the exact strings "0" to "3" are taken. For example, "2" sets 2, while "4" or " 2"
     * leaves extend as it was.
     */
    private static void readExtend(AxialShading shading, XmlAttribute2 attribute) {
        if (StringHelper.equals(attribute.getValue(), "0", (short) 5)) {
            shading.setExtend(0);
        } else if (StringHelper.equals(attribute.getValue(), "1", (short) 5)) {
            shading.setExtend(1);
        } else if (StringHelper.equals(attribute.getValue(), "2", (short) 5)) {
            shading.setExtend(2);
        } else if (StringHelper.equals(attribute.getValue(), "3", (short) 5)) {
            shading.setExtend(3);
        }
    }

    private static void readProperties(XmlNode node, AxialShading shading) {
        {
            java.util.Iterator<XmlAttribute2> attributeIterator = node.getAttributes().iterator();
            try {
                while (attributeIterator.hasNext()) {
                    XmlAttribute2 attribute = attributeIterator.next();
                    if (StringHelper.equals(attribute.getName(), "MapType", (short) 5)) {
                        readMapType(shading, attribute);
                    } else if (StringHelper.equals(attribute.getName(), "MapUnit", (short) 5)) {
                        // The one-element array acts as an out parameter: tryParse puts the parsed
                        // number in element 0 and returns whether parsing succeeded. The invariant
                        // culture is passed so the machine's locale is not used.
                        double mapUnitValue = 0.0;
                        boolean mapUnitParsed;
        {
            double[]
            tempVar_mapUnitValue_out;
                            tempVar_mapUnitValue_out = new double[] { mapUnitValue };
                            mapUnitParsed = DoubleParser.tryParse(attribute.getValue(), 32, CultureInfo2.getInvariantCulture()
                                , tempVar_mapUnitValue_out);
                            mapUnitValue = tempVar_mapUnitValue_out[0];
        }
        // A value is stored only on success, so MapUnit="abc" leaves the slot null. For
        // MapUnit="0.5" the slot becomes 0.5.
        if (mapUnitParsed)
                            shading.setMapUnit(new Double[] { mapUnitValue });
                    } else if (StringHelper.equals(attribute.getName(), "Extend", (short) 5)) {
                        readExtend(shading, attribute);
                    } else if (StringHelper.equals(attribute.getName(), "StartPoint", (short) 5)) {
                        // If the attribute appears more than once, the last occurrence wins,
                        // because each pass of the loop overwrites the field.
                        shading.setStartPoint(attribute.getValue());
                    } else if (StringHelper.equals(attribute.getName(), "EndPoint", (short) 5)) {
                        shading.setEndPoint(attribute.getValue());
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
