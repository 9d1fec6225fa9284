/*
 * Holds a single double that is read from a val attribute and written back to it, parsed with
 * ElementBase.parseDouble and formatted with LongFormatter.formatDouble.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class DoubleValue2 extends ElementBase {
    private double value;
    private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable("val");

    public DoubleValue2(final XmlReader reader) {
        this.resetValue();
        this.readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handleAttribute(final String attr, final String val) {
                switch (DoubleValue2.ATTRIBUTE_NAMES.indexOf(attr)) {
                    case 0: {
                        // The parsed number overwrites the NaN default set before reading.
                        DoubleValue2.this.value = ElementBase.parseDouble(val);
                        return true;
                    }
                    default: {
                        return false;
                    }
                }
            }
        });
        // Any child content is skipped, so the reader moves past this element.
        this.skipContent(reader);
    }

    public DoubleValue2() {
        this.resetValue();
    }

    private void resetValue() {
        // NaN is kept when no val attribute is read, and writeElements writes val in every case,
        // including this one.
        this.value = Double.NaN;
    }

    @Override
    public void writeElements(final String name_space, final XmlWriter writer, final String local_name) {
        writer.writeStartElement(name_space, local_name, null);
        writer.writeAttributeString("val", LongFormatter.formatDouble(this.value));
        writer.writeEndElement();
    }
}
