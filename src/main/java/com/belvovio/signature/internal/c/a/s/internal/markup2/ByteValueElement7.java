/*
 * Holds one byte read from and written to a "val" attribute, with 10 as the default. The reading
 * constructor sets the default first and lets a parsed val override it. writeTo leaves val out
 * whenever the value is still 10.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class ByteValueElement7 extends ElementBase {
    private byte value;
    private static final KeywordTable attributeNames = new KeywordTable("val");

    public ByteValueElement7(XmlReader xmlReader) {
        // The default is set before attributes are parsed, so an element without val ends up
        // holding 10.
        resetDefault();
        readAttributes(xmlReader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (attributeNames.indexOf(name)) {
                    case 0:
                        ByteValueElement7.this.value = LongFormatter.parseByte(value);
                        return true;
                    default:
                        return false;
                }
            }
        });
        readChildren(xmlReader);
    }

    public ByteValueElement7() {
        resetDefault();
    }

    private void resetDefault() {
        this.value = 10;
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, null);
        // Masking gives the unsigned byte value. A value of 10 writes no attribute, so reading
        // that output back restores 10 through the default.
        if ((int) (this.value & 0xFF) != 10) {
            writer.writeAttribute("val", LongFormatter.formatByte(value));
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
