/*
 * Holds a type string and a long priority read from the type and pri attributes, and writes them
 * back as an element carrying both. Only the type has a getter, and the priority is set only by
 * the reading constructor.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

public class TypePriorityElement2 extends XmlElementBase {
    private String type;
    private long priority;

    public TypePriorityElement2(XmlReader reader) {
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (TypePriorityElement2.lookupKeys.lookup(name)) {
                    case 0:
                        TypePriorityElement2.this.type = value;
                        return true;
                    case 1:
                        // The text becomes a long through the base class parser. After the
                        // no-argument constructor, priority stays 0 and formatLong writes it as
                        // that value.
                        TypePriorityElement2.this.priority = XmlElementBase.parseLong(value);
                        return true;
                    default:
                        return false;
                }
            }
        });
        readContent(reader);
    }

    public TypePriorityElement2() {
    }

    @Override
    public void writeTo(String ns, XmlWriter writer, String name) {
        writer.writeStartElement(ns, name, null);
        // Both attributes are written unconditionally, type even when it is null.
        writer.writeAttribute("type", this.type);
        writer.writeAttribute("pri", LongFormatter.formatLong(this.priority));
        writer.writeEndElement();
    }

    public final String getType() {
        return this.type;
    }

    private static final KeywordTable lookupKeys = new KeywordTable("type", "pri");
}
