/*
 * Holds one double taken from a "val" attribute. The reader constructor resets the value to NaN,
 * parses "val" with the unqualified parseDouble in the attribute handler, then passes the reader
 * to readFrom. writeTo always emits val through LongFormatter.formatDouble, so an instance with
 * nothing read writes the formatted NaN.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

/**
 * Element with a double "val" attribute.
 */
public class DoubleValue extends ElementBase {

    public DoubleValue(XmlReader r) {
        resetValue();
        readAttributes(r, new AttributeHandler() {
            @Override
            public boolean handle(String value, String name) {
                // The first argument is the attribute key; the second is the text parsed into the
                // value.
                switch (valueKey.indexOf(value)) {
                    case 0:
                        DoubleValue.this.value = parseDouble(name);
                        return true;
                    default:
                        return false;
                }
            }
        });
        readFrom(r);
    }

    public DoubleValue() {
        resetValue();
    }

    private void resetValue() {
        // NaN is the state before any "val" is parsed, and it is what writeTo formats when none
        // was read.
        this.value = Double.NaN;
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        writer.writeAttribute("val", LongFormatter.formatDouble(value));
        writer.writeEndElement();
    }

    private double value;

    private static final KeywordTable valueKey = new KeywordTable("val");
}
