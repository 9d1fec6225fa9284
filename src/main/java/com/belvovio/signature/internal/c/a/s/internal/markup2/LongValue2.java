/*
 * Wraps a single val attribute holding a whole number with a default of 100. The reading
 * constructor parses val and then hands the rest of the element to readContent; writeXml omits val
 * when it holds the default.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class LongValue2 extends XmlElementBase {
    /**
     * Value
     */
    private long value;

    public LongValue2(final XmlReader reader) {
        setDefaults();
        this.readAttributes(reader,
                new XmlElementBase.AttributeHandler() {
                    @Override
                    public boolean handleAttribute(String name, String value) {
                        switch (attributeKeys.indexOf(name)) {
                            case 0:
                                // The outer field is named explicitly because the handler's value
                                // parameter shadows it.
                                LongValue2.this.value = XmlElementBase.parseLong(value);
                                return true;
                            default:
                                return false;
                        }
                    }
                });
        this.readContent(reader);
    }

    public LongValue2() {
        setDefaults();
    }

    private void setDefaults() {
        value = 100;
    }

    private static final KeywordTable attributeKeys =
            new KeywordTable("val");

    @Override
    public void writeXml(String ns, XmlWriter writer, String elementName) {
        writer.writeStartElement(ns, elementName, null);

        // Only the low 32 bits are compared, so both 100 and 4294967396 (2^32 + 100) are omitted;
        // 50 is written as val="50".
        if ((value & 0xFFFFFFFFL) != 100L) writer.writeAttribute("val", LongFormatter.formatLong(value));

        writer.writeEndElement();
    }

    public final long getValue() {
        return this.value;
    }

    public final void setValue(long value) {
        this.value = value;
    }
}
