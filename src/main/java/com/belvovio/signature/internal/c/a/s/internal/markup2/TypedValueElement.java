/*
 * Holds a type and a string value read from two attributes and writes them back as an empty
 * element. The type is converted through TextTypeKind in both directions, with 0 standing for "no
 * type". The value is kept as the raw string.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class TypedValueElement extends ElementBase {
    private int type;
    private String value;
    private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable("w_Type", "w_Val");

    public TypedValueElement(XmlReader reader) {
        resetType();
        readAttributes(reader, new ElementBase.AttributeHandler() {
            @Override
            public boolean handleAttribute(String name, String value) {
                switch (ATTRIBUTE_NAMES.indexOf(name)) {
                    case 0:
                    {
                        type = TextTypeKind.parseTextType(value);
                        return true;
                    }

                    case 1:
                    {
                        // The handler parameter shadows the field of the same name, so the field
                        // is reached through TypedValueElement.this.
                        TypedValueElement.this.value = value;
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

    public TypedValueElement() {
        resetType();
    }

    private void resetType() {
        type = 0;
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        // A type parsed as 0 is treated the same as a missing one and produces no w:type
        // attribute.
        if (type != 0) {
            writer.writeAttributeString("w:type", TextTypeKind.formatTextType(type));
        }

        if (value != null) {
            writer.writeAttributeString("w:val", value);
        }

        writer.writeEndElement();
    }
}
