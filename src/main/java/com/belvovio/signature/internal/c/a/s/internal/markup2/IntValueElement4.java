/*
 * Wraps one integer value held in an attribute, matched through a single-entry name table and
 * written back as w:val on an otherwise empty element.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

/**
 * This class corresponds to an element like this:
 * <pre>&lt;se_name w:val="xxx"/&gt;</pre>
 */
public class IntValueElement4 extends ElementBase {
    private int value;

    public IntValueElement4(XmlReader reader) {
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handleAttribute(String name, String value) {
                switch (childNames.indexOf(name)) {
                    case 0:
                        // Parsed as a 32-bit integer by LongFormatter.parseInt32. The field stays
                        // 0 when no attribute matches.
                        IntValueElement4.this.value = LongFormatter.parseInt32(value);
                        return true;
                    default:
                        return false;
                }
            }
        });
        readContent(reader);
    }

    /**
     * Leaves value at 0, which writeTo still writes out.
     */
    public IntValueElement4() {
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);

        // Always written, including when the value is 0.
        writer.writeAttribute("w:val", LongFormatter.format(value));

        writer.writeEndElement();
    }

    private static final KeywordTable childNames
            = new KeywordTable("w_Val");
}
