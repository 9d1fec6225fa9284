/*
 * Holds a name and a value type as plain strings, read from the text:name and office:value-type
 * attributes and written back under the same names, with any element content skipped.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class NamedProperty extends ElementBase {
    private String name;
    private String valueType;
    /**
     * Filled in the static block: index 0 is text:name and index 1 is office:value-type, matching
     * the case numbers in the handler.
     */
    private static final KeywordTable ATTRIBUTE_NAMES;

    public NamedProperty(final XmlReader reader) {
        this.readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handleAttribute(final String attr, final String val) {
                switch (NamedProperty.ATTRIBUTE_NAMES.indexOf(attr)) {
                    case 0: {
                        NamedProperty.this.name = val;
                        return true;
                    }
                    case 1: {
                        NamedProperty.this.valueType = val;
                        return true;
                    }
                    default: {
                        return false;
                    }
                }
            }
        });
        this.skipContent(reader);
    }

    public NamedProperty() {
    }

    @Override
    public void writeElements(final String name_space, final XmlWriter writer, final String local_name) {
        writer.writeStartElement(name_space, local_name, null);
        writer.writeAttributeString("text:name", this.name);
        // Both attributes are written without null checks, so they appear even when reading did
        // not set them.
        writer.writeAttributeString("office:value-type", this.valueType);
        writer.writeEndElement();
    }

    static {
        ATTRIBUTE_NAMES = new KeywordTable("text:name", "office:value-type");
    }
}
