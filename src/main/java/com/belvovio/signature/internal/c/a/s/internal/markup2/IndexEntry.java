/*
 * Holds an index entry's string value, outline level and index name. The outline level uses
 * 0xFFFFFFFF as an unset marker: the defaults put it there, parsing replaces it, and write emits
 * the level only when its low 32 bits differ from the marker.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class IndexEntry extends XmlElementBase {
    private String text;
    private long outlineLevel;
    private String indexName;
    private static final KeywordTable ATTRIBUTE_NAMES =
            new KeywordTable("text:string-value", "text:outline-level", "text:index-name");

    public IndexEntry(XmlReader reader) {
        initDefaults();
        readAttributes(reader, new AttributeHandler() {

            @Override
            public boolean handle(String name, String value) {
                switch (ATTRIBUTE_NAMES.indexOf(name)) {
                    case 0:
                        text = value;
                        return true;
                    case 1:
                        outlineLevel = parseLong(value);
                        return true;
                    case 2:
                        indexName = value;
                        return true;
                    default:
                        return false;
                }
            }
        });
        // readContent consumes the element's remaining content; nothing from it is stored.
        readContent(reader);
    }

    public IndexEntry() {
        initDefaults();
    }

    private void initDefaults() {
        // Marks the outline level as unset until an attribute supplies one.
        outlineLevel = 0xFFFFFFFFL;
    }

    @Override
    public void write(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, null);
        // The string value and the index name are written whether or not they were read.
        writer.writeAttribute("text:string-value", text);
        // Masking with 0xFFFFFFFF compares only the low 32 bits. A parsed level of 3 is written,
        // while 4294967295 equals the marker and is dropped as unset.
        if ((outlineLevel & 0xFFFFFFFFL) != 0xFFFFFFFFL) {
            writer.writeAttribute("text:outline-level", LongFormatter.format(outlineLevel));
        }
        writer.writeAttribute("text:index-name", indexName);
        writer.writeEndElement();
    }
}
