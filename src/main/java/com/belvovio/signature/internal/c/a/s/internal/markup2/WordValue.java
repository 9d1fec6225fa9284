/*
 * Holds one calendar type code taken from a single attribute and writes it back as w:val.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class WordValue extends ElementBase {
    /**
     * 0 is both the initial value and the one writeElement treats as absent.
     */
    private int value;

    private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable("w_Val");

    public WordValue(XmlReader reader) {
        initDefaults();
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                // The read side matches the attribute name w_Val, while writeElement emits w:val.
                switch (ATTRIBUTE_NAMES.indexOf(name)) {
                    case 0:
                        WordValue.this.value = CalendarType.parse(value);
                        return true;

                    default:
                        return false;
                }
            }
        });

        readContent(reader);
    }

    public WordValue() {
        initDefaults();
    }

    private void initDefaults() {
        value = 0;
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String elementName) {
        writer.writeStartElement(prefix, elementName, null);

        // A code of 0, whether left from initDefaults or parsed, produces no attribute, leaving an
        // empty element.
        if (value != 0) {
            writer.writeAttributeString("w:val", CalendarType.format(value));
        }

        writer.writeEndElement();
    }
}
