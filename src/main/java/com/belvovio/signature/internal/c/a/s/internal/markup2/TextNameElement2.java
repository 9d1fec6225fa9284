/*
 * Keeps the text:name attribute of an element and writes it back as its only attribute. Child
 * content is skipped on read.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

public class TextNameElement2 extends ElementBase {
    private String name;
    private static final KeywordTable attributeNames = new KeywordTable("text:name");

    public TextNameElement2(XmlReader xmlReader) {
        readElement(xmlReader, new AttributeHandler() {
            @Override
            public boolean handle(String localName, String value) {
                switch (attributeNames.indexOf(localName)) {
                    case 0: TextNameElement2.this.name = value; return true;
                }

                return false;
            }
        });
        skipElement(xmlReader);
    }

    public TextNameElement2() {
    }

    @Override
    public void writeTo(String namespace, XmlWriter writer, String name) {
        writer.writeStartElement(namespace, name, null);
        // text:name is passed to writeAttribute even when name is null. That is its state after
        // the no-argument constructor, or when the input had no text:name.
        writer.writeAttribute("text:name", this.name);
        writer.writeEndElement();
    }
}
