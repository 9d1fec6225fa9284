/*
 * Reads the Point1 attribute of an XML element into a SinglePoint. parse creates an empty object
 * and readPoints scans the element's attributes, copying the Point1 value unparsed. Any other
 * attribute is skipped, and point1 remains null if the element has no Point1.
 */
package com.belvovio.signature.internal.c.a.pd.internal.shapes2;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlAttribute2;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;

import java.util.Iterator;

public class SinglePoint {

    final String getPoint1() {
        return point1;
    }

    final void setPoint1(String value) {
        point1 = value;
    }

    /**
     * The raw attribute string; it is not converted to coordinates in this class.
     */
    private String point1;

    /**
     * Always returns a new object, even when Point1 is missing.
     */
    public static SinglePoint parse(XmlNode element) {
        // Create new SinglePoint object.
        SinglePoint shape = new SinglePoint();

        // Read points.
        readPoints(element, shape);

        return shape;
    }

    private static void readPoints(XmlNode element, SinglePoint shape) {
        // The scan covers every attribute, and the finally block disposes the iterator if it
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
