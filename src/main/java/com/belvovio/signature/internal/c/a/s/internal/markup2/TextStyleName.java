/*
 * Reads and writes an element whose only stored data is its text:style-name attribute. The reading
 * constructor stores that attribute and then passes the reader to readContent for the rest of the
 * element. writeContent emits an empty element that carries the stored name.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.compat.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

public class TextStyleName extends ElementBase {
    private String styleName;
    private static final KeywordTable styleNameKey = new KeywordTable("text:style-name");

    public TextStyleName(XmlReader reader) {
        readAttributes(reader, new ElementBase.AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                // Any other attribute name returns false and is not stored.
                switch (styleNameKey.indexOf(name)) {
                    case 0:
                        TextStyleName.this.styleName = value;
                        return true;
                    default:
                        return false;
                }
            }
        });
        readContent(reader);
    }

    public TextStyleName() {
    }

    @Override
    public void writeContent(String name, XmlWriter writer, String prefix) {
        writer.writeStartElement(name, prefix, null);
        writer.writeAttribute("text:style-name", this.styleName);
        writer.writeEndElement();
    }
}
