/*
 * Models an element with an optional lang attribute and a val attribute, read through an attribute
 * handler and written back with lang left out when it is empty.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.compat.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

public class Language2 extends ElementBase {
    private String lang;
    private String val;

    private static final KeywordTable ATTRIBUTE_NAMES =
            new KeywordTable(
                    "lang",
                    "val"
            );

    public Language2(XmlReader reader) {
        initDefaults();

        readAttributes(
                reader,
                new AttributeHandler() {
                    @Override
                    public boolean handleAttribute(String name, String value) {
                        // Case numbers are positions in ATTRIBUTE_NAMES; any other name yields
                        // false.
                        switch (ATTRIBUTE_NAMES.indexOf(name)) {
                            case 0:
                                lang = value;
                                return true;
                            case 1:
                                val = value;
                                return true;
                            default:
                                return false;
                        }
                    }
                }
        );

        readXml(reader);
    }

    public Language2() {
        initDefaults();
    }

    private void initDefaults() {
        // An empty string stands for no language, so lang is never null and the writer's equality
        // check needs no null test.
        lang = "";
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String elementName) {
        writer.writeStartElement(prefix, elementName, null);

        // lang is omitted both when it was never read and when it was read as an empty attribute;
        // val is written every time.
        if (!"".equals(lang))
            writer.writeAttributeString("lang", lang);
        writer.writeAttributeString("val", val);

        writer.writeEndElement();
    }
}
