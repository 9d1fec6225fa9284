/*
 * Holds a number format element with a short-or-long style and an optional calendar name. Both are
 * read from the "number:style" and "number:calendar" attributes and written back, with the style
 * left out when it equals the default.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class NumberFormat7 extends XmlElementBase {
    // Fields
    private int style;
    private String calendar;
    /**
     * Default value of "style" attribute.
     */
    public final static int DEFAULT_STYLE = ShortOrLongType.parse("short");

    private final static KeywordTable ATTRIBUTE_NAMES = new KeywordTable("number:style", "number:calendar");

    public NumberFormat7(final XmlReader reader) {
        setDefaults();
        readAttributes(reader,
                new AttributeHandler() {
                    @Override
                    public boolean handleAttribute(String attrName, String value) {
                        switch (ATTRIBUTE_NAMES.indexOf(attrName)) {
                            case 0:
                                style = ShortOrLongType.parse(value);
                                return true;
                            case 1:
                                calendar = value;
                                return true;
                        }
                        return false;
                    }
                }
        );
        // Called without a handler, so this class keeps no child content.
        readChildren(reader);
    }

    public NumberFormat7() {
        setDefaults();
    }

    private void setDefaults() {
        style = DEFAULT_STYLE;
    }

    @Override
    public void writeTo(String ns, XmlWriter writer, String name) {
        writer.writeStartElement(ns, name, null);
        // Example: a style parsed from "short" equals the default and is omitted; any other parsed
        // style is written through ShortOrLongType.format.
        if (style != DEFAULT_STYLE) writer.writeAttribute("number:style", ShortOrLongType.format(style));
        if (calendar != null) {
            final String odfNumberNs = "urn:oasis:names:tc:opendocument:xmlns:datastyle:1.0";
            // The namespace is declared under "number" only when no prefix is bound to it yet,
            // which avoids a duplicate declaration.
            if (writer.getPrefixOfNamespace(odfNumberNs) == null)
                writer.writeNamespace("xmlns", "number", null, odfNumberNs);
            // Written after the namespace check, so the "number" prefix in this attribute name has
            // a declaration in scope.
            writer.writeAttribute("number:calendar", calendar);
        }
        writer.writeEndElement();
    }
}
