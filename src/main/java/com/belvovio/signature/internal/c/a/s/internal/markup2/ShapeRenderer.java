/*
 * Reads and writes an element carrying number:style and number:calendar attributes. number:style
 * is held as a ShortOrLongType code that defaults to the code for short, and writeTo leaves it out
 * while it still equals that default. The calendar is kept as a raw string and written only when
 * set.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

public class ShapeRenderer extends ElementBase {
    /**
     * Code for "short", used both as the starting style and as the value writeTo skips.
     */
    public static final int SHORT_STYLE = ShortOrLongType.parse("short");
    private static final KeywordTable KEYWORDS = new KeywordTable("number:style", "number:calendar");
    private int numberStyle;
    private String calendar;

    public ShapeRenderer(XmlReader reader) {
        initFields();
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (KEYWORDS.indexOf(name)) {
                    case 0: {
                        // An explicit short value equals the default, so it is dropped on write.
                        numberStyle = ShortOrLongType.parse(value);
                        return true;
                    }

                    case 1: {
                        calendar = value;
                        return true;
                    }

                    default:
                        return false;
                }
            }
        });
        readContent(reader);
    }

    public ShapeRenderer() {
        initFields();
    }

    private void initFields() {
        numberStyle = SHORT_STYLE;
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, null);
        if (numberStyle != SHORT_STYLE)
            writer.writeAttribute("number:style", ShortOrLongType.format(numberStyle));

        // Without a calendar, no namespace declaration is written for this element.
        if (calendar != null) {
            // Declares the datastyle namespace under number only when the writer has no prefix for
            // it yet, so it is declared at most once per scope.
            if (writer.findPrefix("urn:oasis:names:tc:opendocument:xmlns:datastyle:1.0") == null)
                writer.writeNamespace("xmlns", "number", null, "urn:oasis:names:tc:opendocument:xmlns:datastyle:1.0");

            writer.writeAttribute("number:calendar", calendar);
        }

        writer.writeEndElement();
    }
}
