/*
 * Builds a position record from an XML element. X, Y, DeltaX and DeltaY come from attributes, and
 * the name is the element's own value. parse fills the attributes first and then sets the name
 * from root.getValue(). X and Y are parsed to doubles, while DeltaX and DeltaY stay raw strings.
 * Unknown attributes are ignored.
 */
package com.belvovio.signature.internal.c.a.pd.internal.page;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlAttribute2;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DoubleParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.calendar.CultureInfo2;

import java.util.Iterator;

public class PositionInfo {
    private String name;
    /**
     * x and y start at 0.0. A missing or unparseable X or Y attribute leaves them at 0.0, which
     * looks the same as an explicit zero.
     */
    private double x;
    private double y;
    /**
     * deltaX and deltaY are kept unparsed and are null when their attribute is absent.
     */
    private String deltaX;
    private String deltaY;

    public final String getName() {
        return name;
    }

    final void setName(String value) {
        name = value;
    }

    public final double getX() {
        return x;
    }

    final void setX(double value) {
        x = value;
    }

    public final double getY() {
        return y;
    }

    final void setY(double value) {
        y = value;
    }

    public final String getDeltaX() {
        return deltaX;
    }

    final void setDeltaX(String value) {
        deltaX = value;
    }

    public final String getDeltaY() {
        return deltaY;
    }

    final void setDeltaY(String value) {
        deltaY = value;
    }

    public static PositionInfo parse(XmlNode root) {
        PositionInfo pos = new PositionInfo();
        fillFrom(root, pos);
        // The name is taken from the element's text after the attributes are read, so no attribute
        // can change it.
        pos.setName(root.getValue());
        return pos;
    }

    private static void fillFrom(XmlNode root, PositionInfo pos) {
        Iterator iterator = root.getAttributes().iterator();
        try {
            while (iterator.hasNext()) {
                XmlAttribute2 attr = (XmlAttribute2) iterator.next();
                if (StringHelper.equals(attr.getName(), "X", (short) 5)) {
                    double doubleValue;
                    double[] doubleRefValue = {0.0};
                    // DoubleParser.tryParse is called with style flag 32 and the invariant culture
                    // from CultureInfo2, and it writes into the one-element array on success. On
                    // failure setX is skipped and x keeps its prior value.
                    if (DoubleParser.tryParse(attr.getValue(), 32, CultureInfo2.getInvariantCulture(), doubleRefValue)) {
                        doubleValue = doubleRefValue[0];
                        pos.setX(doubleValue);
                    }
                } else if (StringHelper.equals(attr.getName(), "Y", (short) 5)) {
                    double doubleValue;
                    double[] doubleRefValue = {0.0};
                    if (DoubleParser.tryParse(attr.getValue(), 32, CultureInfo2.getInvariantCulture(), doubleRefValue)) {
                        doubleValue = doubleRefValue[0];
                        pos.setY(doubleValue);
                    }
                } else if (StringHelper.equals(attr.getName(), "DeltaX", (short) 5)) {
                    // A repeated DeltaX attribute overwrites the earlier text; DeltaY below
                    // behaves the same way.
                    pos.setDeltaX(attr.getValue());
                } else if (StringHelper.equals(attr.getName(), "DeltaY", (short) 5)) {
                    pos.setDeltaY(attr.getValue());
                }
            }
        } finally {
            if (TypeConverter.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }
}
