package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

/**
 * 'Global' element attributes and child nodes.
 */
public class BooleanValueElement2 extends ElementBase {
    private boolean value;

    private static final KeywordTable attributeNames = new KeywordTable(
            "val"
    );

    /**
     * Creates an element and initializes it with XML reader.
     *
     * @param reader Reader
     */
    public BooleanValueElement2(final XmlReader reader) {
        // Defaults are applied first, so an element without "val" reads as false.
        initDefaults();

        // Read all global attributes.
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handleAttribute(String name, String value) {
                switch (attributeNames.lookup(name)) {
                    case 0: // val
                        // The field is qualified because the handler parameter named value shadows
                        // it.
                        BooleanValueElement2.this.value = LongFormatter.parseBoolean(value);
                        return true;
                    default:
                        return false;
                }
            }
        });

        // Read child elements.
        readContent(reader);
    }

    /**
     * Creates an element without initialization with XML reader.
     */
    public BooleanValueElement2() {
        initDefaults();
    }

    private void initDefaults() {
        value = false;
    }

    /**
     * Writes the current element and its sub elements using specified XML writer and element and namespace names.
     */
    @Override
    public void writeTo(String prefix, XmlWriter writer, String local) {
        writer.writeStartElement(prefix, local, null);

        // Only true is written, always as "1". False equals the default and is left out.
        if (value)
            writer.writeAttributeString("val", value ? "1" : "0");

        writer.writeEndElement();
    }

    /**
     * Gets the value.
     */
    public final boolean getValue() {
        return value;
    }
}
