/*
 * Reads and writes an element that carries number:style and number:calendar attributes. The style
 * is held as an int code from ShortOrLongType and starts at the code for "short". The calendar is
 * a plain string that stays null when the attribute is absent. writeElement leaves out the style
 * when it equals that default, and writes the calendar only when it is set.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class NumberStyleElement5 extends XmlElementBase {
    // The style.
    private int numberStyle;

    // The calendar.
    private String calendar;

    // The default style.
    public static final int DEFAULT_STYLE = ShortOrLongType.parse("short");

    private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable("number:style", "number:calendar");

    // / Initializes a new instance of the <see cref="NumberStyleElement5"/> class.
    public NumberStyleElement5(XmlReader reader) {
        // Resetting before the attributes are read means that a missing number:style gives the
        // short code.
        resetStyle();

        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (ATTRIBUTE_NAMES.indexOf(name)) {
                    case 0:
                        NumberStyleElement5.this.numberStyle = ShortOrLongType.parse(value);
                        return true;
                    case 1:
                        NumberStyleElement5.this.calendar = value;
                        return true;
                    default:
                        return false;
                }
            }
        });

        readContent(reader);
    }

    public NumberStyleElement5() {
        resetStyle();
    }

    // / Resets the style.
    private void resetStyle() {
        numberStyle = DEFAULT_STYLE;
    }

    @Override
    // / Writes the element.
    public void writeElement(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);

        if (numberStyle != DEFAULT_STYLE)
            writer.writeAttribute("number:style", ShortOrLongType.format(numberStyle));

        if (calendar != null) {
            // Before number:calendar is written, the writer is asked for a prefix bound to the
            // OpenDocument data style namespace. If it has none, an xmlns:number declaration is
            // written first so that the prefixed attribute resolves.
            if (writer.lookupPrefix("urn:oasis:names:tc:opendocument:xmlns:datastyle:1.0") == null)
                writer.writeFullAttribute("xmlns", "number", null, "urn:oasis:names:tc:opendocument:xmlns:datastyle:1.0");

            writer.writeAttribute("number:calendar", calendar);
        }

        writer.writeEndElement();
    }
}
