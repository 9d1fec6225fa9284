/*
 * Keeps the text of a single val attribute and writes it back. Any child content is skipped once
 * the attributes have been read.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

public class StringValElement extends ElementBase {
    private String value;
    private static final KeywordTable attributeNames = new KeywordTable("val");

    public StringValElement(XmlReader xmlReader) {
        readElement(xmlReader, new AttributeHandler() {
            @Override
            public boolean handle(String localName, String value) {
                switch (attributeNames.indexOf(localName)) {
                    case 0: StringValElement.this.value = value; return true;
                }

                return false;
            }
        });
        skipElement(xmlReader);
    }

    public StringValElement() {
    }

    @Override
    public void writeTo(String namespace, XmlWriter writer, String name) {
        writer.writeStartElement(namespace, name, null);
        // When no val was read, or the no-argument constructor was used, value stays null and the
        // element is written with no attributes.
        if (this.value != null) writer.writeAttribute("val", this.value);
        writer.writeEndElement();
    }
}
