/*
 * Carries two optional strings, name and val, between an XML element's attributes and fields. The
 * reader constructor copies whichever are present, and writeContent emits only the non-null ones,
 * so absent attributes stay absent on a round trip.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * Element with optional 'name' and 'val' attributes.
 */
public class NameValuePair extends ElementBase {

    /**
     * Both fields are null until they are set or read, and null is the only value that suppresses
     * the matching attribute.
     */
    private String name;
    private String val;

    public NameValuePair() {
    }

    /**
     * @return the Name
     */
    public final String getName() {
        return name;
    }

    public final void setName(String value) {
        name = value;
    }

    /**
     * @return the Value
     */
    public final String getVal() {
        return val;
    }

    public final void setVal(String value) {
        val = value;
    }

    @Override
    public void writeContent(final String ns, final XmlWriter writer,
            final String name) {
        writer.writeStartElement(ns, name, null);

        // this.name is needed here because the method's name parameter, which is the element name,
        // shadows the field.
        if (this.name != null) {
            writer.writeAttributeString("name", this.name);
        }

        if (val != null) {
            writer.writeAttributeString("val", val);
        }

        writer.writeEndElement();
    }

    private static final KeywordTable attributeNames = new KeywordTable("name",
            "val");

    public NameValuePair(final XmlReader reader) {
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handleAttribute(String name, String value) {
                switch (attributeNames.indexOf(name)) {
                    case 0:
                        // The outer-class qualifier is required because the handler's own name
                        // parameter shadows the field; val needs no qualifier.
                        NameValuePair.this.name = value;
                        return true;
                    case 1:
                        val = value;
                        return true;
                }
                return false;
            }
        });

        readContent(reader);
    }
}
