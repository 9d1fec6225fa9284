/*
 * Parses a polygon shape element's five attributes from an XmlReader into fields and writes them
 * back as a single element. The reading constructor maps each attribute through ATTRIBUTE_NAMES,
 * whose positions are the case numbers in its handler, then lets the base class consume the
 * content. The no-arg constructor leaves every field at its Java default so the element can be
 * built in code.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class DrawPolygon extends XmlElementBase {
    private boolean recreateOnEdit;
    private String width;
    private String height;
    private String viewBox;
    private String points;

    private static final KeywordTable ATTRIBUTE_NAMES =
            new KeywordTable("draw:recreate-on-edit", "svg:width", "svg:height", "svg:viewBox", "draw:points");

    public DrawPolygon(XmlReader reader) {
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {

                // The case number is the attribute's position in ATTRIBUTE_NAMES. A name that
                // matches no case falls through to return false, reporting the attribute as not
                // handled here.
                switch (ATTRIBUTE_NAMES.indexOf(name)) {
                    case 0: {
                        recreateOnEdit = LongFormatter.parseBoolean(value);
                        return true;
                    }
                    case 1: {
                        width = value;
                        return true;
                    }
                    case 2: {
                        height = value;
                        return true;
                    }
                    case 3: {
                        viewBox = value;
                        return true;
                    }
                    case 4: {
                        points = value;
                        return true;
                    }
                }

                return false;
            }
        });

        // Runs after attribute parsing, so the fields are already set before the element's content
        // is consumed.
        readContent(reader);
    }

    public DrawPolygon() {
    }

    @Override
    public void writeXml(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, null);

        // Always written, so an unset flag comes out as "false". Width and height, by contrast,
        // are left out while they are null.
        writer.writeAttribute("draw:recreate-on-edit", (recreateOnEdit) ? "true" : "false");

        if (width != null) {
            writer.writeAttribute("svg:width", width);
        }
        if (height != null) {
            writer.writeAttribute("svg:height", height);
        }
        writer.writeAttribute("svg:viewBox", viewBox);
        writer.writeAttribute("draw:points", points);

        writer.writeEndElement();
    }
}
