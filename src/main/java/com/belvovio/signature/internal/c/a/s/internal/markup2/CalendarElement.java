/*
 * Represents an element whose only state is the number:calendar attribute. Reading keeps that
 * attribute and skips any children, and writing emits an empty element that carries the attribute
 * when it is set.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.serialization.MarkupWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class CalendarElement
        extends ElementBase {
    private String calendar;

    public CalendarElement(XmlReader reader) {
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handleAttribute(String key, String value) {
                switch (ATTR_NAMES.indexOf(key)) {
                    case 0:
                        calendar = value;
                        return true;
                }
                return false;
            }
        });
        // Child content is skipped, so nothing nested under this element survives a read followed
        // by a write.
        skipChildren(reader);
    }

    public CalendarElement() {
    }

    @Override
    public void write(String name, MarkupWriter writer, String parentNS) {
        writer.writeStartElement(name, parentNS, null);

        if (this.calendar != null) {
            // When no prefix is bound to the data style namespace yet, an xmlns:number declaration
            // is written first so the number:calendar attribute that follows has a bound prefix.
            String prefix = writer.lookupPrefix("urn:oasis:names:tc:opendocument:xmlns:datastyle:1.0");
            if (prefix == null) {
                writer.writeQualifiedAttribute("xmlns", "number", null, "urn:oasis:names:tc:opendocument:xmlns:datastyle:1.0");
            }
            writer.writeAttribute("number:calendar", this.calendar);
        }

        writer.writeEndElement();
    }

    private static final KeywordTable ATTR_NAMES;
    static {
        ATTR_NAMES = new KeywordTable("number:calendar");
    }
}
