/*
 * Parses one path element into an ordered array of segment objects and an optional start value.
 * parse first collects segments from the child elements and then reads the Start attribute. Each
 * child name goes to its own parser: ThreePoints for CubicBezier, OnePoint for Line, SinglePoint
 * for Move and TwoPoints for QuadraticBezier, with SegmentShape.fromElement covering one more
 * name. Children with other names are skipped.
 */
package com.belvovio.signature.internal.c.a.pd.internal.annotation3;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlAttribute2;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.shapes2.OnePoint;
import com.belvovio.signature.internal.c.a.pd.internal.segments.SegmentShape;
import com.belvovio.signature.internal.c.a.pd.internal.shapes2.SinglePoint;
import com.belvovio.signature.internal.c.a.pd.internal.shapes2.ThreePoints;
import com.belvovio.signature.internal.c.a.pd.internal.shapes2.TwoPoints;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.Iterator;

class Path2 {
    /**
     * Held as Object because the segment types differ.
     */
    private Object[] elements;
    /**
     * Kept as the raw attribute text, unparsed. Null when there is no Start attribute; the last
     * one wins if it repeats.
     */
    private String start;

    final Object[] getElements() {
        return elements;
    }

    final void setElements(Object[] value) {
        elements = value;
    }

    final String getStart() {
        return start;
    }

    final void setStart(String value) {
        start = value;
    }

    static Path2 parse(XmlNode node) {
        Path2 result = new Path2();
        parseSegments(node, result);
        parseStart(node, result);
        return result;
    }

    private static void parseSegments(XmlNode node, Path2 result) {
        GenericList<Object> elements = new GenericList<Object>();
        Iterator iterator = node.getChildNodes().iterator();
        try {
            while (iterator.hasNext()) {
                XmlNode child = (XmlNode) iterator.next();
                // These are separate if statements rather than else-if, so each child is tested
                // against every name. Each match appends one element in document order.
                if (StringHelper.areEqual(child.getName(), "", (short) 5)) {
                    elements.addItem(SegmentShape.fromElement(child));
                }

                if (StringHelper.areEqual(child.getName(), "CubicBezier", (short) 5)) {
                    elements.addItem(ThreePoints.parse(child));
                }

                if (StringHelper.areEqual(child.getName(), "Line", (short) 5)) {
                    elements.addItem(OnePoint.parse(child));
                }

                if (StringHelper.areEqual(child.getName(), "Move", (short) 5)) {
                    elements.addItem(SinglePoint.parse(child));
                }

                if (StringHelper.areEqual(child.getName(), "QuadraticBezier", (short) 5)) {
                    elements.addItem(TwoPoints.parse(child));
                }
            }
        } finally {
            if (TypeConverter.is(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        // The array is built even when no child matched, so getElements never returns null after
        // parse.
        result.setElements(elements.toArray(new Object[0]));
    }

    private static void parseStart(XmlNode node, Path2 result) {
        Iterator iterator = node.getAttributes().iterator();
        try {
            while (iterator.hasNext()) {
                XmlAttribute2 attribute = (XmlAttribute2) iterator.next();
                // Stored verbatim; turning it into anything else is left to the callers of
                // getStart.
                if (StringHelper.areEqual(attribute.getName(), "Start", (short) 5)) {
                    result.setStart(attribute.getValue());
                }
            }
        } finally {
            if (TypeConverter.is(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }
}
