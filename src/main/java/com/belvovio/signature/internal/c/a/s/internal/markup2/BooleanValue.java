/*
 * Holds one boolean taken from a "val" attribute and writes it back. The reader constructor resets
 * the value to false, lets readAttributes pass each attribute to the handler, which parses "val"
 * with LongFormatter.parseBoolean, and then calls readFrom on the same reader. writeTo omits the
 * attribute when the value is false, so false is the implied default on both sides.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

/**
 * Element with a boolean "val" attribute.
 */
public class BooleanValue extends ElementBase {

    public BooleanValue(XmlReader r) {
        resetValue();
        readAttributes(r, new AttributeHandler() {
            @Override
            public boolean handle(String value, String name) {
                // The first argument is the attribute key matched against valueKey; the second is
                // the text that gets parsed.
                switch (valueKey.indexOf(value)) {
                    case 0:
                        BooleanValue.this.value = LongFormatter.parseBoolean(name);
                        return true;
                    default:
                        return false;
                }
            }
        });
        readFrom(r);
    }

    public BooleanValue() {
        resetValue();
    }

    private void resetValue() {
        this.value = false;
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        // A false value writes an empty element, which reads back as false through resetValue;
        // inside the branch "1" is what gets written.
        if (this.value) {
            writer.writeAttribute("val", value ? "1" : "0");
        }
        writer.writeEndElement();
    }

    private boolean value;

    public final boolean getValue() {
        return value;
    }

    private static final KeywordTable valueKey = new KeywordTable("val");
}
