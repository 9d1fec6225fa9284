package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * Number format element with a short or long style and an optional calendar name.
 */
@SuppressWarnings("UnusedDeclaration")
public class NumberFormatElement extends XmlElementBase {
    /**
     * String: Short or Long Type
     */
    private int styleCode;

    /**
     * String: Calendar
     * Name
     */
    private String calendar;

    /**
     * Default style: "short"
     */
    public static final int defaultStyle = ShortOrLongType.parse("short");
    private static final KeywordTable attributeKeys = new KeywordTable("number:style", "number:calendar");

    //region NumberFormatElement()

    public NumberFormatElement(XmlReader reader) {
        // The style defaults to "short" before parsing, so an input without number:style reads as
        // short.
        resetDefaults();

        parseElement(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (attributeKeys.indexOf(name)) {
                    // String: Short or Long Type
                    case 0:
                        styleCode = ShortOrLongType.parse(value);
                        return true;
                    // String: Calendar
                    // Name
                    case 1:
                        calendar = value;
                        return true;
                    default:
                        return false;
                }
            }
        });

        // Attributes are handled first, then readFrom takes the rest of the element.
        readFrom(reader);
    }
    //endregion

    //region NumberFormatElement()

    public NumberFormatElement() {
        resetDefaults();
    }
    //endregion

    //region resetDefaults()

    private void resetDefaults() {
        this.styleCode = defaultStyle;
    }
    //endregion

    //region writeTo(String, XmlWriter, String)

    /**
     * Serializes this element to XML content
     */
    @Override
    public void writeTo(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, null);

        // "short" is the default and is left out.
        if (this.styleCode != defaultStyle) {
            writer.writeAttribute("number:style", ShortOrLongType.format(this.styleCode));
        }
        if (this.calendar != null) {
            // declare the data style namespace when it is not yet in scope
            if (writer.lookupPrefix("urn:oasis:names:tc:opendocument:xmlns:datastyle:1.0") == null) {
                // Added only when a calendar is written, and before the calendar attribute, so the
                // declaration sits on this same element.
                writer.writeAttributeString("xmlns", "number", null, "urn:oasis:names:tc:opendocument:xmlns:datastyle:1.0");
            }
            writer.writeAttribute("number:calendar", this.calendar);
        }

        writer.writeEndElement();
    }
    //endregion
}
