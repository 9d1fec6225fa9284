/*
 * Reads and writes one boolean kept in a val attribute. The reading constructor passes each
 * attribute to a handler that matches its name against VALUE_KEYS and parses the val text with
 * LongFormatter.parseBoolean. The rest of the element then goes to readChildren, and writeXml
 * writes the value back as 1 or 0.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class BooleanValue2 extends ElementBase {
    private static final KeywordTable VALUE_KEYS;
    private boolean value;

    public BooleanValue2(XmlReader reader) {
        this.read(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (BooleanValue2.VALUE_KEYS.indexOf(name)) {
                    case 0:
                        BooleanValue2.this.value = LongFormatter.parseBoolean(value);
                        return true;
                    default:
                        return false;
                }
            }
        });
        this.readChildren(reader);
    }

    /**
     * value keeps the Java default of false, and no setter in this class can change it.
     */
    public BooleanValue2() {
    }

    @Override
    public void writeXml(String prefix, XmlWriter writer, String localName) {
        // The prefix argument is not used: the element always gets the p14 prefix and a fixed
        // namespace URI.
        writer.writeStartElement("p14", localName, "http://schemas.microsoft.com/office/powerpoint/2010/main");
        writer.writeAttributeString("val", this.value ? "1" : "0");
        writer.writeEndElement();
    }

    public final boolean getValue() {
        return this.value;
    }

    static {
        VALUE_KEYS = new KeywordTable(new String[]{"val"});
    }
}
