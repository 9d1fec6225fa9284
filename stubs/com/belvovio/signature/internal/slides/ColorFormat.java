// Stand-in for the embedded presentation engine's colour format (internal.slides): a colour written into a
// DrawingML element (a:srgbClr with a:alpha) through XmlBeans.
package com.belvovio.signature.internal.slides;

import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlObject;

import javax.xml.namespace.QName;

/** A colour of a fill, a gradient stop, a shadow or a style reference. */
public class ColorFormat {
    static final String DRAWINGML = "http://schemas.openxmlformats.org/drawingml/2006/main";

    /** Gives the element that holds the colour, made when it is missing. */
    interface Host {
        XmlObject get();
    }

    private final Host host;

    ColorFormat(Host host) {
        this.host = host;
    }

    /** Sets the colour, with its alpha as the transparency. */
    public void setColor(java.awt.Color value) {
        writeColor(host.get(), value);
    }

    /**
     * Replaces the colour held by a DrawingML element whose only children are its colour choice
     * (solid fill, gradient stop, shadow, style reference).
     */
    static void writeColor(XmlObject element, java.awt.Color value) {
        while (true) {
            XmlCursor child = element.newCursor();
            try {
                if (!child.toFirstChild()) {
                    break;
                }
                child.removeXml();
            } finally {
                child.close();
            }
        }
        if (value == null) {
            return;
        }
        XmlCursor cursor = element.newCursor();
        try {
            cursor.toEndToken();
            cursor.beginElement(new QName(DRAWINGML, "srgbClr", "a"));
            cursor.insertAttributeWithValue("val", String.format("%02X%02X%02X", value.getRed(), value.getGreen(), value.getBlue()));
            if (value.getAlpha() < 255) {
                cursor.beginElement(new QName(DRAWINGML, "alpha", "a"));
                cursor.insertAttributeWithValue("val", Integer.toString(Math.round(value.getAlpha() * 100000f / 255f)));
            }
        } finally {
            cursor.close();
        }
    }
}
