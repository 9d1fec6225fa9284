/*
 * Represents a table source element with a single "table:name" attribute, read from an XmlReader
 * and written back unchanged.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class TableSource3 extends XmlElementBase {
    // Fields
    private String tableName;
    private final static KeywordTable ATTRIBUTE_NAMES = new KeywordTable("table:name");

    public TableSource3(final XmlReader reader) {
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handleAttribute(String attrName, String value) {
                switch (ATTRIBUTE_NAMES.indexOf(attrName)) {
                    case 0:
                        // A repeated attribute overwrites the earlier value, and with none present
                        // tableName stays null.
                        tableName = value;
                        return true;
                }
                return false;
            }
        });
        // No handler is passed, so child content is not stored.
        readChildren(reader);
    }

    public TableSource3() {
    }

    @Override
    public void writeTo(String ns, XmlWriter writer, String name) {
        writer.writeStartElement(ns, name, null);
        // Written unconditionally, whatever tableName holds.
        writer.writeAttribute("table:name", tableName);
        writer.writeEndElement();
    }
}
