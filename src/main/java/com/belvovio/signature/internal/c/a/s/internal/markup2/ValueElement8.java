/*
 * Holds one integer that BooleanTextConverter converts from and to text. The integer is read from
 * an attribute of the element and written back as w:val only when it is non-zero.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class ValueElement8 extends ElementBase {
    private int value;

    private static final KeywordTable attributeNames = new KeywordTable("w_Val");

    public ValueElement8(XmlReader reader) {
        initDefaults();

        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String localName, String value) {
                switch (attributeNames.indexOf(localName)) {
                    case 0: {
                        // The qualified field name is needed because the handler's value parameter
                        // hides the field.
                        ValueElement8.this.value = BooleanTextConverter.parse(value);
                        return true;
                    }
                    default:
                        return false;
                }
            }
        });

        readChildren(reader);
    }

    public ValueElement8() {
        initDefaults();
    }

    private void initDefaults() {
        // 0 is both the starting value and the marker for leaving the attribute out of the output.
        value = 0;
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, null);

        // A parsed value that converts to 0 is therefore not written back, just like an element
        // that never had the attribute.
        if (value != 0) {
            writer.writeAttributeString("w:val", BooleanTextConverter.format(value));
        }

        writer.writeEndElement();
    }
}
