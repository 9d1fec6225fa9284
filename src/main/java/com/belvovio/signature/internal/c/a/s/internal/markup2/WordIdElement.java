/*
 * Reads a single integer id attribute from an XML element and writes it back as "w:id". The reader
 * constructor parses the attribute, then reads the element's remaining content.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class WordIdElement extends XmlElementBase {
    private int id;
    /**
     * Incoming attributes are matched against this name, while writeTo emits "w:id".
     */
    private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable("w_Id");

    public WordIdElement(XmlReader reader) {
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (ATTRIBUTE_NAMES.indexOf(name)) {
                    case 0:
                        id = LongFormatter.parseInt(value);
                        return true;
                }
                return false;
            }
        });
        // The content is read after the attributes so that the reader moves past this element.
        readContent(reader);
    }

    public WordIdElement() {
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        // The id is always written. It is 0 when the attribute was absent or the default
        // constructor was used.
        writer.writeAttributeString("w:id", LongFormatter.formatInt(this.id));
        writer.writeEndElement();
    }
}
