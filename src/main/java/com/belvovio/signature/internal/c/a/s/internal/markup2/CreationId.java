/*
 * Reads and writes one element whose only kept data is a numeric val attribute held as a 64-bit
 * long. Other attributes are rejected by the handler, and readContent consumes the element's
 * content.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class CreationId extends XmlElementBase {
    private long value;
    private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable("val");

    public CreationId(XmlReader reader) {
        readAttributes(reader, new AttributeHandler() {

            @Override
            public boolean handle(String name, String value) {
                switch (ATTRIBUTE_NAMES.indexOf(name)) {
                    case 0:
                        CreationId.this.value = parseLong(value);
                        return true;
                    default:
                        return false;
                }
            }
        });
        readContent(reader);
    }

    public CreationId() {
    }

    @Override
    public void write(String prefix, XmlWriter writer, String name) {
        // The prefix argument is ignored: the element is always written with the p14 prefix and a
        // fixed namespace. val is always emitted, and it is 0 when no val attribute was read.
        writer.writeStartElement("p14", name, "http://schemas.microsoft.com/office/powerpoint/2010/main");
        writer.writeAttribute("val", LongFormatter.format(value));
        writer.writeEndElement();
    }

    public final long getVal() {
        return value;
    }
}
