/*
 * Reads an element's id and idx attributes as long values and writes both back. Both attributes
 * are always written, and absent ones stay at the field default of 0. An element with no
 * attributes is therefore written back as id="0" idx="0".
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.vendor.office.core.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.vendor.office.core.ms.System.Xml.XmlReader;

public class IdIndexElement extends ElementBase {
    private long id;
    private long index;
    private static final KeywordTable attrNames = new KeywordTable("id", "idx");

    public IdIndexElement(XmlReader reader) {
        this.readAttributes(reader, new AttributeHandler() {
            @Override
            public final boolean handle(String prefix, String value) {
                // The first handler argument is the attribute name, despite its parameter name.
                // Case 0 is id and case 1 is idx, matching the table's order.
                switch (attrNames.indexOf(prefix)) {
                    case 0:
                        IdIndexElement.this.id = parseLong(value);
                        return true;
                    case 1:
                        IdIndexElement.this.index = parseLong(value);
                        return true;
                }
                return false;
            }
        });
        // Attributes are read first; then readContent takes the element's remaining content, which
        // is not stored.
        this.readContent(reader);
    }

    public IdIndexElement() {
    }

    @Override
    public void writeContent(String ns, XmlWriter writer, String name) {
        writer.writeStartElement(ns, name, null);
        writer.writeAttribute("id", LongFormatter.formatLong(id));
        writer.writeAttribute("idx", LongFormatter.formatLong(index));
        writer.writeEndElement();
    }

    public final long getId() {
        return id;
    }

    public final void setId(long value) {
        id = value;
    }

    public final long getIndex() {
        return index;
    }

    public final void setIndex(long value) {
        index = value;
    }
}
