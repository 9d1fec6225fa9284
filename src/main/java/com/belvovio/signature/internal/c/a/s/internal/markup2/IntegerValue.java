/*
 * Holds one integer code read from an attribute through FieldTypeMapper and written back as w:val
 * in its formatted form, with 0 as the default.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class IntegerValue extends ElementBase {
    private int value;
    private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable("w_Val");

    public IntegerValue(final XmlReader reader) {
        this.resetValue();
        this.readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handleAttribute(final String attr, final String val) {
                switch (IntegerValue.ATTRIBUTE_NAMES.indexOf(attr)) {
                    case 0: {
                        // Converts the attribute text into the integer code that formatFieldType
                        // turns back into text on write.
                        IntegerValue.this.value = FieldTypeMapper.parseFieldType(val);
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

    public IntegerValue() {
        this.resetValue();
    }

    private void resetValue() {
        // 0 stays in place when no matching attribute is read, and it is still written out.
        this.value = 0;
    }

    @Override
    public void writeElements(final String name_space, final XmlWriter writer, final String local_name) {
        writer.writeStartElement(name_space, local_name, null);
        writer.writeAttributeString("w:val", FieldTypeMapper.formatFieldType(this.value));
        writer.writeEndElement();
    }
}
