/*
 * Reads the Point1 attribute of an XML element into a OnePoint. parse creates the object and
 * readPoints walks the attributes, storing the Point1 value as raw text. Other attributes are
 * ignored, and point1 stays null when Point1 is absent.
 */
package com.belvovio.signature.internal.c.a.pd.internal.shapes2;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlAttribute2;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;

import java.util.Iterator;

public class OnePoint {

    final String getPoint1() {
        return point1;
    }

    final void setPoint1(String value) {
        point1 = value;
    }

    /**
     * Holds the attribute text exactly as read; no coordinate parsing happens in this class.
     */
    private String point1;

    /**
     * Never returns null, even for an element with no attributes.
     */
    public static OnePoint parse(XmlNode element) {
        // Create new OnePoint object.
        OnePoint shape = new OnePoint();

        // Read points.
        readPoints(element, shape);

        return shape;
    }

    private static void readPoints(XmlNode element, OnePoint shape) {
        // Each attribute is visited in turn, and the iterator is disposed afterwards when it
        // implements Disposable.
        Iterator<XmlAttribute2> iterator = element.getAttributes().iterator();
        try {
            while (iterator.hasNext()) {
                XmlAttribute2 attribute = iterator.next();
                if (StringHelper.areEqual(attribute.getName(), "Point1", (short) 5)) {
                    // If attribute is point1.

                    // Set point1 value.
                    shape.setPoint1(attribute.getValue());
                }
            }
        }
        finally {
            if (TypeConverter.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }
}
