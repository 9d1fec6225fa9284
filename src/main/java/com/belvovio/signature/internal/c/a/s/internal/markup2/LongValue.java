/*
 * Wraps one long value held in a val attribute. The reading constructor parses it with parseLong
 * and then calls readContent. writeElement always writes val, so a freshly built instance writes
 * 0.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class LongValue extends ElementBase {
    private long value;

    public LongValue(final XmlReader reader) {
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String attrName, String attrValue) {
                // Only val is recognised; every other attribute returns false to readAttributes.
                switch (valName.indexOf(attrName)) {
                    case 0:
                        value = ElementBase.parseLong(attrValue);
                        return true;
                }
                return false;
            }
        });

        readContent(reader);
    }

    public LongValue() {
    }

    @Override
    public void writeElement(String namespaceURI, XmlWriter writer, String elmName) {
        writer.writeStartElement(namespaceURI, elmName, null);

        // Written unconditionally, because the value has no unset state and so a field left at 0
        // still appears in the output.
        writer.writeAttributeString("val", LongFormatter.formatLong(this.value));

        writer.writeEndElement();
    }

    final static private KeywordTable valName = new KeywordTable("val");

    public final long getValue() {
        return value;
    }

    public final void setValue(long value) {
        this.value = value;
    }
}
