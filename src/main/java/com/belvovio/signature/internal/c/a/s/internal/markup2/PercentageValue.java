/*
 * Wraps a single integer val attribute that defaults to 100. It reads the attribute along with the
 * element content, and writes it back only when its low 16 bits differ from that default.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.compat.port.core.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.compat.port.core.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

public class PercentageValue extends XmlElementBase {
    private int value;
    private static final KeywordTable valName = new KeywordTable("val");

    public PercentageValue(XmlReader reader) {
        resetDefaults();
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String text) {
                switch (valName.indexOf(name)) {
                    case 0: {
                        value = LongFormatter.parseInt(text);
                        return true;
                    }
                }
                return false;
            }
        });
        readContent(reader);
    }

    public PercentageValue() {
        resetDefaults();
    }

    private void resetDefaults() {
        value = 100;
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String elementName) {
        writer.writeStartElement(prefix, elementName, null);
        // only the low 16 bits are compared with the default
        if ((value & 0xFFFF) != 100) {
            writer.writeAttribute("val", LongFormatter.formatInt(value));
        }
        writer.writeEndElement();
    }

    public final int getValue() {
        return value;
    }

    /**
     * No range check is made; any int is stored as given.
     */
    public final void setValue(int value) {
        this.value = value;
    }
}
