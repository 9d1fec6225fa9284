/*
 * Holds one string value read from the w_Val attribute and written back as w:val on an otherwise
 * empty element.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class WordValueElement2 extends ElementBase {
    private String value;

    private final static KeywordTable attrNames = new KeywordTable("w_Val");

    public WordValueElement2(XmlReader reader) {
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (attrNames.indexOf(name)) {
                    case 0:
                        // The qualified this is needed because the handler's parameter is also
                        // named value and would otherwise shadow the field.
                        WordValueElement2.this.value = value;
                        return true;
                    default:
                        return false;
                }
            }
        });
        readContent(reader);
    }

    public WordValueElement2() {
    }

    @Override
    public void write(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, null);
        // Written without a null check, so a default-constructed element passes null to
        // writeAttribute.
        writer.writeAttribute("w:val", value);
        writer.writeEndElement();
    }
}
