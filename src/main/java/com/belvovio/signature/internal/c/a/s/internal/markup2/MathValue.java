/*
 * Holds one byte read from the m:val attribute and writes it back as m:val on an element with no
 * content.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.compat.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.compat.ms.System.Xml.XmlReader;

public class MathValue
    extends ElementBase
{

    private byte value;
    private final static KeywordTable attributeNames;

    static {
        // The key includes the m: prefix, so the attribute is matched only under that exact
        // qualified name.
        attributeNames = new KeywordTable("m:val");
    }

    public MathValue(final XmlReader reader) {
        parseAttributes(reader, new AttributeHandler() {

            @Override
            public boolean onAttribute(String prefix, String value) {
                switch (attributeNames.indexOf(prefix)) {
                    case 0:
                        // MathValue.this is needed because the handler parameter named value hides
                        // the field.
                        MathValue.this.value = LongFormatter.toByte(value);
                        return true;

                }
                return false;
            }

        });
        skipContent(reader);
    }

    public MathValue() {
    }

    @Override
    public void write(String namespace, XmlWriter writer, String tagName) {
        writer.writeStartElement(namespace, tagName, null);
        // m:val is always written; when the attribute was absent, the field keeps its default of
        // 0.
        writer.writeAttribute("m:val", LongFormatter.formatByte(value));
        writer.writeEndElement();
    }

    public final byte getValue() {
        return value;
    }

    public final void setValue(byte value) {
        this.value = value;
    }

}
