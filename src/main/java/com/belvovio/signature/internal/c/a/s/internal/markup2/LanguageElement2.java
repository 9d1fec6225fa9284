package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

/**
 * 'Global' element attributes and child nodes.
 */
public class LanguageElement2 extends ElementBase {
    private String lang;
    private String value;

    private static final KeywordTable attributeNames = new KeywordTable(
            "lang",
            "val"
    );

    /**
     * Creates an element and initializes it with XML reader.
     *
     * @param reader Reader
     */
    public LanguageElement2(final XmlReader reader) {
        initDefaults();

        // Read all global attributes.
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handleAttribute(String name, String value) {
                switch (attributeNames.lookup(name)) {
                    case 0: // lang
                        lang = value;
                        return true;
                    case 1: // val
                        // The field is qualified because the handler parameter named value shadows
                        // it.
                        LanguageElement2.this.value = value;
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
    public LanguageElement2() {
        initDefaults();
    }

    private void initDefaults() {
        // lang starts as an empty string, while value stays null until a "val" attribute or caller
        // sets it.
        lang = "";
    }

    /**
     * Writes the current element and its sub elements using specified XML writer and element and namespace names.
     */
    @Override
    public void writeTo(String prefix, XmlWriter writer, String local) {
        writer.writeStartElement(prefix, local, null);

        // lang is omitted when empty, so the default and an explicit empty attribute produce the
        // same output.
        if (!"".equals(lang))
            writer.writeAttributeString("lang", lang);
        // val is written unconditionally, even when no "val" attribute was read and the field is
        // still null.
        writer.writeAttributeString("val", value);

        writer.writeEndElement();
    }
}
