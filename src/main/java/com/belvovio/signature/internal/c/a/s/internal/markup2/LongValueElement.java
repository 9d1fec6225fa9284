/*
 * Wraps a single long read from and written to a "val" attribute, and is used for elements that
 * carry only that number.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class LongValueElement extends ElementBase {

    private long value;

    public LongValueElement(XmlReader reader) {
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String localName, String value) {
                switch (valKey.indexOf(localName)) {
                    case 0: {
                        // The qualified field reference is needed because the handler's value
                        // parameter shadows the field.
                        LongValueElement.this.value = ElementBase.parseLong(value);
                        return true;
                    }
                    default:
                        return false;
                }
            }
        });
        readContent(reader);
    }

    /**
     * Leaves value at Java's default of 0, which writeTo writes as val="0".
     */
    public LongValueElement() {
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        // Always written, even when the value is 0, because there is no sentinel for an unset
        // value.
        writer.writeAttribute("val", LongFormatter.format(value));
        writer.writeEndElement();
    }

    public final long getValue() {
        return value;
    }

    public final void setValue(long value) {
        this.value = value;
    }

    private static final KeywordTable valKey = new KeywordTable("val");
}
