/*
 * Models a gradient fill: a type, an angle, four edge offsets and an ordered list of colour stops.
 * The reading constructor applies the defaults, overwrites them from recognised attributes, then
 * appends a ColorStop for each stop child. writeXml mirrors that shape and writes an attribute
 * only when it differs from its default. A fill that keeps every default is therefore written as a
 * bare element holding only its stops.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class GradientFill extends XmlElementBase {
    /**
     * Fill Type
     */
    private int type;

    /**
     * Degree
     */
    private double degree;

    /**
     * Left
     */
    private double left;

    /**
     * Right
     */
    private double right;

    /**
     * Top
     */
    private double top;

    /**
     * Bottom
     */
    private double bottom;

    /**
     * List<ColorStop>
     */
    private List<ColorStop> stops;

    public GradientFill(final XmlReader reader) {
        setDefaults();
        this.readAttributes(reader,
                new XmlElementBase.AttributeHandler() {
                    @Override
                    public boolean handleAttribute(String name, String value) {
                        // Indices 0 to 5 of the shared keyword table are attributes; index 6 is
                        // the stop child name, so an attribute called stop falls to default and is
                        // declined.
                        switch (attributeKeys.indexOf(name)) {
                            case 0:
                                type = GradientTypes.parse(value);
                                return true;
                            case 1:
                                degree = XmlElementBase.parseDouble(value);
                                return true;
                            case 2:
                                left = XmlElementBase.parseDouble(value);
                                return true;
                            case 3:
                                right = XmlElementBase.parseDouble(value);
                                return true;
                            case 4:
                                top = XmlElementBase.parseDouble(value);
                                return true;
                            case 5:
                                bottom = XmlElementBase.parseDouble(value);
                                return true;
                            default:
                                return false;
                        }
                    }
                });

        this.readChildren(reader,
                new XmlElementBase.ChildHandler() {
                    @Override
                    public boolean handleChild(XmlReader childReader) {
                        // Only index 6 (stop) is handled as a child; a child that shares an
                        // attribute name, such as type, is declined.
                        switch (attributeKeys.indexOf(reader.getName())) {
                            case 6:
                                ColorStop colorStop = new ColorStop(reader);
                                stops.addItem(colorStop);
                                return true;
                            default:
                                return false;
                        }
                    }
                });
    }

    public GradientFill() {
        setDefaults();
    }

    /**
     * Computed once at class load from the keyword linear; it serves both as the default type and
     * as the test for leaving the type attribute out.
     */
    public static final int LINEAR = GradientTypes.parse("linear");

    private void setDefaults() {
        type = LINEAR;
        degree = 0;
        left = 0;
        right = 0;
        top = 0;
        bottom = 0;
        stops = new List<>();
    }

    private static final KeywordTable attributeKeys =
            new KeywordTable("type", "degree", "left", "right", "top", "bottom", "stop");

    @Override
    public void writeXml(String ns, XmlWriter writer, String elementName) {
        writer.writeStartElement(ns, elementName, null);

        if (type != LINEAR) writer.writeAttribute("type", GradientTypes.toName(type));
        // Zero is the default for degree and all four edges, so these attributes are omitted at
        // zero, and also at -0.0, which compares equal; degree = 90 is written through
        // formatDouble.
        if (degree != 0) writer.writeAttribute("degree", LongFormatter.formatDouble(degree));
        if (left != 0) writer.writeAttribute("left", LongFormatter.formatDouble(left));
        if (right != 0) writer.writeAttribute("right", LongFormatter.formatDouble(right));
        if (top != 0) writer.writeAttribute("top", LongFormatter.formatDouble(top));
        if (bottom != 0) writer.writeAttribute("bottom", LongFormatter.formatDouble(bottom));

        // Stops are written in list order, always in the ssml namespace as stop whatever ns this
        // element uses; the iterator is disposed in finally if it is IDisposable.
        Iterator iterator = stops.iterator();
        try {
            while (iterator.hasNext()) ((ColorStop) iterator.next()).writeXml("ssml", writer, "stop");
        } finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) ((IDisposable) iterator).dispose();
        }

        writer.writeEndElement();
    }
}
