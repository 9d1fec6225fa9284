/*
 * Round-trips one byte through an XML element whose only attribute is val. writeContent emits the
 * start tag, the formatted byte and the end tag. The reader constructor sets the field from val
 * through readAttributes, then hands the rest of the element to readContent.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * byte value with 'val' attribute
 */
public class ByteValueElement extends ElementBase {

    /**
     * Stays 0 when the no-argument constructor is used or when the element being read has no val
     * attribute.
     */
    private byte value;

    public ByteValueElement() {
    }

    @Override
    public void writeContent(final String ns, final XmlWriter writer,
            final String name) {
        writer.writeStartElement(ns, name, null);

        writer.writeAttributeString("val", LongFormatter.formatByte(value));

        writer.writeEndElement();
    }

    /**
     * @return Value
     */
    public final byte getValue() {
        return value;
    }

    public final void setValue(byte value) {
        this.value = value;
    }

    private static final KeywordTable attributeNames = new KeywordTable("val");

    public ByteValueElement(final XmlReader reader) {
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handleAttribute(String name, String value) {
                switch (attributeNames.indexOf(name)) {
                    case 0:
                        // The ByteValueElement.this qualifier is needed because the handler's own
                        // value parameter shadows the field.
                        ByteValueElement.this.value = LongFormatter.parseByte(value);
                        return true;
                }
                return false;
            }
        });

        readContent(reader);
    }
}
