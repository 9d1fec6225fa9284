/*
 * An element with a single int attribute, val. The reading constructor parses val and then calls
 * readElement. writeElement writes val on every call, so an instance that never received a value
 * writes val="0", the Java default for an int field.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class IntValue3 extends com.belvovio.signature.internal.c.a.s.internal.markup2.ElementBase {
    public IntValue3(XmlReader node) {
        handleAttributes(node, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (com.belvovio.signature.internal.c.a.s.internal.markup2.IntValue3.attributeNames.indexOf(name)) {
                    case 0: {
                        IntValue3.this.value = LongFormatter.parseInt(value);
                        break;
                    }
                    default:
                        return false;
                }
                return true;
            }
        });
        readElement(node);
    }

    public IntValue3() {
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, null);
        // val has no default check, unlike the optional attributes in other elements here.
        writer.writeAttribute("val", LongFormatter.format(value));
        writer.writeEndElement();
    }

    private int value;

    public final int getValue() {
        return value;
    }

    public final void setValue(int value) {
        this.value = value;
    }

    private static final KeywordTable attributeNames = new KeywordTable("val");
}
