/*
 * Holds one byte taken from a val attribute and writes it back as val; the value is 2 when the
 * attribute is absent.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.compat.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.compat.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

public final class ByteValue extends ElementBase {
    private byte value;

    private static final KeywordTable ATTRIBUTE_NAMES =
            new KeywordTable(
                    "val"
            );

    public ByteValue(XmlReader reader) {
        // Runs the no-argument constructor first, so the default of 2 is in place before any
        // attribute overrides it.
        this();

        while (reader.moveToNextAttribute()) {
            // Skips namespace declarations so they are never matched against the attribute names.
            if ("xmlns".equals(reader.getPrefix()))
                continue;
            switch (ATTRIBUTE_NAMES.indexOf(readAttributeName(reader))) {
                case 0:
                    value = LongFormatter.parseByte(reader.getValue());
                    break;
            }
        }

        // Moves the reader from the last attribute back to the element itself before readXml
        // consumes it.
        reader.moveToElement();

        readXml(reader);
    }

    public ByteValue() {
        value = 2;
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String elementName) {
        writer.writeStartElement(prefix, elementName, null);

        // val is written every time, including when it still holds the default 2.
        writer.writeAttributeString("val", LongFormatter.format(value));

        writer.writeEndElement();
    }

    public final byte getValue() {
        return value;
    }

    public final void setValue(byte value) {
        this.value = value;
    }
}
