/*
 * Models an element with one optional char attribute, which is read from an XmlReader or set
 * through setValue, and writes it back as an element holding just that attribute. The reading
 * constructor hands attributes to a handler and then calls readContent on the reader.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

public class CharElement extends XmlElementBase {
    private String value;

    public CharElement(XmlReader reader) {
        // The handler keeps only lookup index 0, the char keyword, and returns false for any other
        // attribute name, leaving it unclaimed.
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (CharElement.lookupKeys.lookup(name)) {
                    case 0:
                        CharElement.this.value = value;
                        return true;
                    default:
                        return false;
                }
            }
        });
        readContent(reader);
    }

    public CharElement() {
    }

    @Override
    public void writeTo(String ns, XmlWriter writer, String name) {
        writer.writeStartElement(ns, name, null);
        // writeAttribute is called even when value is still null, as it is after the no-argument
        // constructor with no setValue call.
        writer.writeAttribute("char", this.value);
        writer.writeEndElement();
    }

    public final String getValue() {
        return this.value;
    }

    public final void setValue(String value2) {
        this.value = value2;
    }

    private static final KeywordTable lookupKeys = new KeywordTable("char");
}
