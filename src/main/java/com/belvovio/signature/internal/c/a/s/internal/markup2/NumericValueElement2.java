/*
 * Holds one double read from a val attribute and writes it back as the val attribute of an element
 * whose prefix and name the caller supplies.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * Provides numeric value.
 */
public class NumericValueElement2 extends ElementBase {
    /**
     * NaN until a val attribute is parsed, which includes every instance made with the no-argument
     * constructor.
     */
    private double value;
    private static final KeywordTable names = new KeywordTable("val");

    public NumericValueElement2(XmlReader reader) {
        resetValue();
        readContent(reader, new AttributeHandler() {
            @Override
            public boolean handle(String localName, String value) {
                switch (names.indexOf(localName)) {
                    case 0:
                        // val
                        NumericValueElement2.this.value = parseDouble(value);
                        return true;

                    default:
                        return false;
                }
            }
        });

        readRemainder(reader);
    }

    public NumericValueElement2() {
        resetValue();
    }

    private void resetValue() {
        this.value = Double.NaN;
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, null);
        // val is written unconditionally, so an instance with no parsed value passes NaN to
        // formatDouble.
        writer.writeAttribute("val", LongFormatter.formatDouble(value));
        writer.writeEndElement();
    }
}
