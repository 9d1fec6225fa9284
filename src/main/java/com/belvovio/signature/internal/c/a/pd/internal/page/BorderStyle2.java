/*
 * Builds a border description from one XML node. read creates an empty instance, then
 * readBorderColor scans the child elements for BorderColor, and readLineStyle scans the attributes
 * for line width, corner radii, dash offset and dash pattern. Each pass writes only its own fields
 * through the package-level setters, so the two passes do not depend on each other's order. A
 * setting that is absent or fails to parse keeps its Java default: null for the color and pattern,
 * 0.0 for the numbers.
 */
package com.belvovio.signature.internal.c.a.pd.internal.page;

import com.belvovio.signature.internal.c.a.pd.internal.annotation3.Color2;
import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlAttribute2;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DoubleParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.Iterator;

public class BorderStyle2 {
    /**
     * Set only from a BorderColor child element; stays null when the node has none.
     */
    private Color2 borderColor;
    private double lineWidth;
    private double horizontalCornerRadius;
    private double verticalCornerRadius;
    private double dashOffset;
    private String dashPattern;

    final Color2 getBorderColor() {
        return borderColor;
    }

    final void setBorderColor(Color2 value) {
        borderColor = value;
    }

    final double getLineWidth() {
        return lineWidth;
    }

    final void setLineWidth(double value) {
        lineWidth = value;
    }

    final double getHorizontalCornerRadius() {
        return horizontalCornerRadius;
    }

    final void setHorizontalCornerRadius(double value) {
        horizontalCornerRadius = value;
    }

    final double getVerticalCornerRadius() {
        return verticalCornerRadius;
    }

    final void setVerticalCornerRadius(double value) {
        verticalCornerRadius = value;
    }

    final double getDashOffset() {
        return dashOffset;
    }

    final void setDashOffset(double value) {
        dashOffset = value;
    }

    final String getDashPattern() {
        return dashPattern;
    }

    final void setDashPattern(String value) {
        dashPattern = value;
    }

    public static BorderStyle2 read(XmlNode node) {
        BorderStyle2 borderStyle = new BorderStyle2();
        // Each helper makes its own full pass, one over the child nodes and one over the
        // attributes, both filling the same fresh instance.
        readBorderColor(node, borderStyle);
        readLineStyle(node, borderStyle);
        return borderStyle;
    }

    private static void readBorderColor(XmlNode node, BorderStyle2 borderStyle) {
        Iterator iterator = node.getChildNodes().iterator();
        try {
            while (iterator.hasNext()) {
                XmlNode child = (XmlNode) iterator.next();
                // If several BorderColor children are present, each is read in turn and the last
                // one wins, because the setter overwrites.
                if (StringHelper.equals(child.getName(), "BorderColor", (short) 5)) {
                    borderStyle.setBorderColor(Color2.read(child));
                }
            }
        } finally {
            // Release the enumerator if it holds resources
            if (TypeConverter.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    private static void readLineStyle(XmlNode node, BorderStyle2 borderStyle) {
        Iterator iterator = node.getAttributes().iterator();
        try {
            while (iterator.hasNext()) {
                XmlAttribute2 att = (XmlAttribute2) iterator.next();
                if (StringHelper.equals(att.getName(), "LineWidth", (short) 5)) {
                    // The one-element array carries the parsed value out of tryParse. The field is
                    // assigned only when tryParse reports success, so LineWidth="1.5" sets 1.5,
                    // while LineWidth="abc" leaves lineWidth at its previous value.
                    double[] res = {0.0};
                    if (DoubleParser.tryParse(att.getValue(), 32, CultureInfo2.getInvariantCulture(), res)) {
                        borderStyle.setLineWidth(res[0]);
                    }
                } else if (StringHelper.equals(att.getName(), "HorizontalCornerRadius", (short) 5)) {
                    double[] res = {0.0};
                    if (DoubleParser.tryParse(att.getValue(), 32, CultureInfo2.getInvariantCulture(), res)) {
                        borderStyle.setHorizontalCornerRadius(res[0]);
                    }
                } else if (StringHelper.equals(att.getName(), "VerticalCornerRadius", (short) 5)) {
                    double[] res = {0.0};
                    if (DoubleParser.tryParse(att.getValue(), 32, CultureInfo2.getInvariantCulture(), res)) {
                        borderStyle.setVerticalCornerRadius(res[0]);
                    }
                } else if (StringHelper.equals(att.getName(), "DashOffset", (short) 5)) {
                    double[] res = {0.0};
                    if (DoubleParser.tryParse(att.getValue(), 32, CultureInfo2.getInvariantCulture(), res)) {
                        borderStyle.setDashOffset(res[0]);
                    }
                } else if (StringHelper.equals(att.getName(), "DashPattern", (short) 5)) {
                    // Stored as the raw attribute text, not parsed; a missing DashPattern
                    // attribute leaves the field null.
                    borderStyle.setDashPattern(att.getValue());
                }
            }
        } finally {
            // Runs on every exit from the attribute loop, including an exception from a parse call
            // or from the cast to XmlAttribute2.
            if (TypeConverter.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }
}
