/*
 * Holds one byte read from a "val" attribute and writes it back as an empty element. The reading
 * constructor parses attributes through a handler, then passes the reader to readContent. The
 * no-arg constructor just starts at 0. Zero also means "absent", because writeElement omits the
 * attribute when the byte is 0.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class ByteValueElement6 extends ElementBase {
    private byte value;
    private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable("val");

    public ByteValueElement6(XmlReader reader) {
        resetValue();
        readAttributes(reader, new ElementBase.AttributeHandler() {
            @Override
            public boolean handleAttribute(String name, String value) {
                switch (ATTRIBUTE_NAMES.indexOf(name)) {
                    case 0:
                    {
                        // The handler's own parameter named value shadows the field, so the field
                        // has to be reached through the outer instance.
                        ByteValueElement6.this.value = LongFormatter.parseByte(value);
                        return true;
                    }

                    default:
                    {
                        return false;
                    }
                }
            }
        });
        readContent(reader);
    }

    public ByteValueElement6() {
        resetValue();
    }

    private void resetValue() {
        value = 0;
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        // A source val="0" therefore comes back out with no val attribute, exactly as if none had
        // been given.
        if (value != 0) {
            writer.writeAttributeString("val", LongFormatter.formatByte(value));
        }

        writer.writeEndElement();
    }

    public final byte getValue() {
        return value;
    }

    public final void setValue(byte value) {
        this.value = value;
    }
}
