/*
 * Holds a single double taken from a val attribute and written back as a val attribute. The
 * reading constructor walks the attributes itself instead of using readAttributes.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.serialization.MarkupWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlConvert;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public final class DoubleValueElement2
        extends ElementBase {
    /**
     * NaN stands for a value that was never read or set; write still emits it.
     */
    private double value = Double.NaN;

    public DoubleValueElement2(XmlReader reader) {
        this();
        while (reader.ic() == true) {
            String namespace = reader.i8();
            // Attributes in the xmlns namespace are passed over; of the rest only val is stored,
            // and any other name is ignored.
            if (("xmlns".equals(namespace) == true))
                continue;
            switch (ATTR_NAMES.indexOf(getAttributeName(reader))) {
                case 0:
                    value = parseDouble(reader.z1());
                    break;
            }
        }

        reader.yx();
        // Any child content is skipped, so only the val attribute is kept.
        skipChildren(reader);
    }

    public DoubleValueElement2() {
    }

    @Override
    public void write(String name, MarkupWriter writer, String parentNS) {
        writer.writeStartElement(name, parentNS, null);
        writer.writeAttribute("val", XmlConvert.l0(this.value));
        writer.writeEndElement();
    }

    public final double getValue() {
        return this.value;
    }

    public final void setValue(double value) {
        this.value = value;
    }

    private static final KeywordTable ATTR_NAMES;
    static {
        ATTR_NAMES = new KeywordTable("val");
    }
}
