/*
 * Holds the text:change-id attribute of one element: the reader constructor captures it and passes
 * the rest of the element to the base class's readContent, and writeTo always writes it back.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

public class TextChangeId extends ElementBase {
    private String changeId;

    public TextChangeId(XmlReader reader) {
        readAttributes(reader, new ElementBase.AttributeHandler() {
            @Override
            public boolean handle(String localName, String value) {
                switch (changeIdName.indexOf(localName)) {
                    case 0:
                        changeId = value;
                        return true;
                }

                return false;
            }
        });

        readContent(reader);
    }

    public TextChangeId() {
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String ns) {
        writer.writeStartElement(prefix, ns, null);
        // Written on every call; the field has no default, so an instance built with the
        // no-argument constructor holds null here.
        writer.writeAttributeString("text:change-id", changeId);
        writer.writeEndElement();
    }

    private static final KeywordTable changeIdName = new KeywordTable("text:change-id");
}
