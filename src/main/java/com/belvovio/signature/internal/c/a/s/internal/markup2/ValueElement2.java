/*
 * Reads a single val attribute as a VersionLevel code and writes it back. The code starts at 0 and
 * writeTo always emits val, so an element read without the attribute is written with
 * VersionLevel.format(0).
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

public class ValueElement2 extends ElementBase {
    private static final KeywordTable KEYWORDS = new KeywordTable("val");
    private int val;

    public ValueElement2(XmlReader reader) {
        initFields();
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (KEYWORDS.indexOf(name)) {
                    case 0: {
                        val = VersionLevel.parse(value);
                        return true;
                    }

                    // Any other attribute name returns false and leaves val unchanged.
                    default:
                        return false;
                }
            }
        });
        readContent(reader);
    }

    public ValueElement2() {
        initFields();
    }

    private void initFields() {
        val = 0;
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, null);
        writer.writeAttribute("val", VersionLevel.format(val));
        writer.writeEndElement();
    }
}
