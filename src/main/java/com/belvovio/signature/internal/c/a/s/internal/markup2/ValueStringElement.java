/*
 * Carries one val attribute, kept as raw text. Reading fills it from the attribute and hands the
 * rest of the element to readContent. writeTo always emits val, whether or not it was ever set.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class ValueStringElement extends ElementBase {
    public ValueStringElement(XmlReader reader) {
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (attributeNames.indexOf(name)) {
                    case 0:
                        // Stored as given, with no parsing, so writeTo returns exactly the text
                        // that was read.
                        ValueStringElement.this.value = value;
                        return true;
                    default:
                        return false;
                }
            }
        });
        readContent(reader);
    }

    public ValueStringElement() {
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        // Written even when value is null, for example after the no-argument constructor with no
        // setValue call.
        writer.writeAttributeString("val", value);
        writer.writeEndElement();
    }

    public final String getValue() {
        return value;
    }

    public final void setValue(String value) {
        this.value = value;
    }

    private String value;

    private static final KeywordTable attributeNames = new KeywordTable("val");
}
