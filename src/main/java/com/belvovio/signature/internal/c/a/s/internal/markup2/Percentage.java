/*
 * Stores an integer percentage from a val attribute, defaulting to 100, and leaves the attribute
 * out on write when the value reads as that default.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class Percentage extends ElementBase {
    private int value;
    private static final KeywordTable attributeNames = new KeywordTable("val");

    public Percentage() {
        resetValue();
    }

    public Percentage(XmlReader reader) {
        resetValue();
        parseAttributes(reader, new ElementBase.AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (Percentage.attributeNames.indexOf(name)) {
                    case 0:
                        Percentage.this.value = LongFormatter.parseInt(value);
                        return true;
                }
                return false;
            }
        });
        readContent(reader);
    }

    private void resetValue() {
        // 100 is both the starting value and the value that write leaves out, so an element read
        // without val is written back without it.
        this.value = 100;
    }

    @Override
    public void write(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        // Only the low 16 bits are compared, so 100 is omitted, and so is 65636 (0x10064), whose
        // low bits are also 100; that value reads back as 100.
        if ((this.value & 0xffff) != 100)
            writer.writeAttribute("val", LongFormatter.formatInt(this.value));
        writer.writeEndElement();
    }

    public final int getValue() {
        return this.value;
    }

    public final void setValue(int value) {
        this.value = value;
    }

}
