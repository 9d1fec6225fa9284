/*
 * Reads and writes an element whose val attribute holds an integer. The value starts at -1 and is
 * replaced by the parsed val when that attribute is present, after which readContent finishes the
 * element. writeElement always writes val, so an element read without val is written back with -1
 * formatted by LongFormatter.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class IntValueElement8 extends XmlElementBase {
    // The value.
    private int value;

    private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable("val");

    // / Initializes a new instance of the <see cref="IntValueElement8"/> class.
    public IntValueElement8(XmlReader reader) {
        resetValue();

        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (ATTRIBUTE_NAMES.indexOf(name)) {
                    case 0:
                        IntValueElement8.this.value = LongFormatter.parse(value);
                        return true;
                    default:
                        return false;
                }
            }
        });

        readContent(reader);
    }

    public IntValueElement8() {
        resetValue();
    }

    // / Resets the value.
    private void resetValue() {
        // -1 is the value for the no-argument constructor and for an element read without val. It
        // is never left out on writing.
        value = -1;
    }

    @Override
    // / Writes the element.
    public void writeElement(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);

        writer.writeAttribute("val", LongFormatter.format(value));

        writer.writeEndElement();
    }

    public final int getValue() {
        return value;
    }

    public final void setValue(int value) {
        this.value = value;
    }
}
