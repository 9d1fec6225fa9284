/*
 * Reads one mesh vertex from an XML node: a colour from a "Color" child, X and Y coordinates as
 * doubles, and an optional EdgeFlag. parse reads the child nodes first and the attributes second;
 * the two passes fill separate fields. MeshShading.parse calls this once for each "Point" child.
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

class MeshVertex {



    private Color2 color;
    /**
     * x and y stay 0.0 when the attribute is missing or not a valid number, so a vertex without
     * coordinates sits at the origin.
     */
    private double x;
    private double y;
    /**
     * Element 0 is null unless EdgeFlag is exactly "0", "1" or "2".
     */
    private Integer[] edgeFlag = new Integer[1];

    final Color2 getColor() {
        return color;
    }

    final void setColor(Color2 value) {
        color = value;
    }

    final double getX() {
        return x;
    }

    final void setX(double value) {
        x = value;
    }

    final double getY() {
        return y;
    }

    final void setY(double value) {
        y = value;
    }

    final Integer[] getEdgeFlag() {
        return edgeFlag;
    }

    final void setEdgeFlag(Integer[] value) {
        // Updates the existing holder in place. Only the first element of the argument is read.
        edgeFlag[0] = value[0];
    }

    /**
     * Returns a new vertex for each call. The colour is read before the attributes, but no field
     * depends on another.
     */
    static MeshVertex parse(XmlNode node) {
        MeshVertex vertex = new MeshVertex();
        readColor(node, vertex);
        readPosition(node, vertex);
        return vertex;
    }

    /**
     * Only children named "Color" count, and a later one replaces an earlier one. Without one, the
     * colour stays null.
     */
    private static void readColor(XmlNode node, MeshVertex vertex) {
        {
            java.util.Iterator<XmlNode> childIterator = node.getChildNodes().iterator();
            try {
                while (childIterator.hasNext()) {
                    XmlNode cnode = childIterator.next();
                    if (StringHelper.equals(cnode.getName(), "Color", (short) 5)) {
                        vertex.setColor(Color2.parse(cnode));
                    }
                }
            } finally {
                if (TypeConverter.is(childIterator, Disposable.class)) {
                    ((Disposable) childIterator).dispose();
                }
            }
        }
    }

    /**
     * Compares the raw text, so "1" sets 1, while "3" or "01" leaves the flag unset. Nothing is
     * thrown for such values.
     */
    private static void readEdgeFlag(MeshVertex vertex, XmlAttribute2 attribute) {
        if (StringHelper.equals(attribute.getValue(), "0", (short) 5)) {
            vertex.setEdgeFlag(new Integer[] { 0 });
        } else if (StringHelper.equals(attribute.getValue(), "1", (short) 5)) {
            vertex.setEdgeFlag(new Integer[] { 1 });
        } else if (StringHelper.equals(attribute.getValue(), "2", (short) 5)) {
            vertex.setEdgeFlag(new Integer[] { 2 });
        }
    }

    private static void readPosition(XmlNode node, MeshVertex vertex) {
        {
            java.util.Iterator<XmlAttribute2> attributeIterator = node.getAttributes().iterator();
            try {
                while (attributeIterator.hasNext()) {
                    XmlAttribute2 attribute = attributeIterator.next();
                    if (StringHelper.equals(attribute.getName(), "X", (short) 5)) {
                        double xValue = 0.0;
                        boolean xParsed;
        {
            double[]
            tempVar_xValue_out;
                            // The array stands in for an out parameter. tryParse fills element 0
                            // and returns the success flag that the check below tests.
                            tempVar_xValue_out = new double[] { xValue };
                            xParsed = DoubleParser.tryParse(attribute.getValue(), 32, CultureInfo2.getInvariantCulture()
                                , tempVar_xValue_out);
                            xValue = tempVar_xValue_out[0];
        }
        // X="12.5" sets x to 12.5, while X="" fails to parse and leaves x at its earlier value.
        if (xParsed)
                            vertex.setX(xValue);
                    } else if (StringHelper.equals(attribute.getName(), "Y", (short) 5)) {
                        double yValue = 0.0;
                        boolean yParsed;
        {
            double[]
            tempVar_yValue_out;
                            tempVar_yValue_out = new double[] { yValue };
                            yParsed = DoubleParser.tryParse(attribute.getValue(), 32, CultureInfo2.getInvariantCulture()
                                , tempVar_yValue_out);
                            yValue = tempVar_yValue_out[0];
        }
        if (yParsed)
                            vertex.setY(yValue);
                    } else if (StringHelper.equals(attribute.getName(), "EdgeFlag", (short) 5)) {
                        // Lookup is by exact attribute name, so any attribute other than X, Y or
                        // EdgeFlag is skipped without error.
                        readEdgeFlag(vertex, attribute);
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
