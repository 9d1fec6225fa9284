/*
 * Reads up to three point attributes from an XML element into a ThreePoints. parse creates the
 * object and readPoints makes one pass over the attributes, sending Point1, Point2 and Point3 to
 * their matching fields as raw strings. Other attributes are ignored, and each point whose
 * attribute is missing stays null, so partial input yields a partly filled object.
 */
package com.belvovio.signature.internal.c.a.pd.internal.shapes2;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlAttribute2;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;

import java.util.Iterator;

public class ThreePoints {

    final String getPoint1() {
        return point1;
    }

    final void setPoint1(String value) {
        point1 = value;
    }

    /**
     * Raw attribute text; point2 and point3 below are stored the same way, with no coordinate
     * parsing.
     */
    private String point1;

    final String getPoint2() {
        return point2;
    }

    final void setPoint2(String value) {
        point2 = value;
    }

    private String point2;

    final String getPoint3() {
        return point3;
    }

    final void setPoint3(String value) {
        point3 = value;
    }

    private String point3;

    /**
     * Never returns null; an element carrying only Point1 and Point3, for example, yields point2
     * as null.
     */
    public static ThreePoints parse(XmlNode element) {
        // Create new ThreePoints object.
        ThreePoints shape = new ThreePoints();

        // Read points.
        readPoints(element, shape);

        return shape;
    }

    private static void readPoints(XmlNode element, ThreePoints shape) {
        Iterator<XmlAttribute2> iterator = element.getAttributes().iterator();
        try {
            while (iterator.hasNext()) {
                XmlAttribute2 attribute = iterator.next();
                // Each attribute matches at most one branch, so the order of the attributes in the
                // element does not affect the result.
                if (StringHelper.areEqual(attribute.getName(), "Point1", (short) 5)) {
                    // If attribute is point1.

                    // Set point1 value.
                    shape.setPoint1(attribute.getValue());
                }
                else if (StringHelper.areEqual(attribute.getName(), "Point2", (short) 5)) {
                    // If attribute is point2.

                    // Set point2 value.
                    shape.setPoint2(attribute.getValue());
                }
                else if (StringHelper.areEqual(attribute.getName(), "Point3", (short) 5)) {
                    // If attribute is point3.

                    // Set point3 value.
                    shape.setPoint3(attribute.getValue());
                }
            }
        }
        finally {
            // Disposal runs after the single pass, and only when the iterator implements
            // Disposable.
            if (TypeConverter.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }
}
