/*
 * Reads Point1 and Point2 attributes from an XML element into a TwoPoints. parse creates the
 * object and readPoints makes one pass over the attributes, copying each matching value as raw
 * text. Other attributes are ignored, and a point whose attribute is missing stays null.
 */
package com.belvovio.signature.internal.c.a.pd.internal.shapes2;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlAttribute2;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;

import java.util.Iterator;

public class TwoPoints {

    final String getPoint1() {
        return point1;
    }

    final void setPoint1(String value) {
        point1 = value;
    }

    /**
     * Raw attribute text, as is point2; neither is parsed into coordinates here.
     */
    private String point1;

    final String getPoint2() {
        return point2;
    }

    final void setPoint2(String value) {
        point2 = value;
    }

    private String point2;

    /**
     * Never returns null; an element with only Point2 yields point1 as null.
     */
    public static TwoPoints parse(XmlNode element) {
        // Create new TwoPoints object.
        TwoPoints shape = new TwoPoints();

        // Read points.
        readPoints(element, shape);

        return shape;
    }

    private static void readPoints(XmlNode element, TwoPoints shape) {
        Iterator<XmlAttribute2> iterator = element.getAttributes().iterator();
        try {
            while (iterator.hasNext()) {
                XmlAttribute2 attribute = iterator.next();
                // Each attribute takes at most one branch, so attribute order in the element does
                // not matter.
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
            }
        }
        finally {
            // The iterator is disposed only when it implements Disposable, including when the loop
            // throws.
            if (TypeConverter.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }
}
