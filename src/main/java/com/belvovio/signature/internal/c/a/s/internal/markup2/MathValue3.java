/*
 * Wraps a single integer style code carried in an m:val attribute. The reader constructor parses
 * it with FontStyle2 and passes the rest of the element to the base class's readContent, and
 * writeTo formats it back, treating 0 as the default that is left out.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

public class MathValue3 extends ElementBase {
    private int value;

    public MathValue3(XmlReader reader) {
        setDefaults();
        readAttributes(reader, new ElementBase.AttributeHandler() {
            @Override
            public boolean handle(String localName, String value) {
                switch (valueAttribute.indexOf(localName)) {
                    case 0:
                        MathValue3.this.value = FontStyle2.parse(value);
                        return true;
                }
                return false;
            }
        });
        readContent(reader);
    }

    public MathValue3() {
        setDefaults();
    }

    private void setDefaults() {
        value = 0;
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String ns) {
        writer.writeStartElement(prefix, ns, null);
        // Zero is the default set by setDefaults, so after setValue(0) the element is written with
        // no m:val attribute.
        if (value != 0) {
            writer.writeAttributeString("m:val", FontStyle2.format(value));
        }
        writer.writeEndElement();
    }

    public final void setValue(int value) {
        this.value = value;
    }

    private static final KeywordTable valueAttribute = new KeywordTable("m:val");
}
