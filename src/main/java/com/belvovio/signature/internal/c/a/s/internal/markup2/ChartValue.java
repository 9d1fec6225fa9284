/*
 * Holds one byte read from the val attribute of a chart extension element and writes it back as an
 * element carrying that attribute. The reading constructor fills the field through an attribute
 * callback, then lets readElement finish the element.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class ChartValue extends ElementBase {
    private byte value;
    private static final KeywordTable valAttributeKey = new KeywordTable("val");

    public ChartValue(XmlReader reader) {
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handleAttribute(String qualifiedName, String value) {
                // Only val is claimed; returning false reports any other attribute as not handled.
                switch (valAttributeKey.indexOf(qualifiedName)) {
                    case 0:
                        ChartValue.this.value = LongFormatter.parse(value);
                        return true;
                    default:
                        return false;
                }
            }
        });
        readElement(reader);
    }

    public ChartValue() {
    }

    @Override
    public void writeTo(String tagPrefix, XmlWriter writer, String elementName) {
        // Always written with the c14 prefix in the 2007 chart drawing namespace.
        writer.writeStartElement("c14", elementName, "http://schemas.microsoft.com/office/drawing/2007/8/2/chart");
        // val is written on every call, so a default-constructed instance emits its default of
        // zero.
        writer.writeAttributeString("val", LongFormatter.format(value));
        writer.writeEndElement();
    }

    public final byte getValue() {
        return value;
    }

    public final void setValue(byte value) {
        this.value = value;
    }
}
