/*
 * Holds an optional table id from a "table:id" attribute. The reader constructor stores the raw
 * attribute text when the handler's key matches and then calls readFrom. writeTo writes the
 * attribute only when an id was stored, so an instance from the no-argument constructor writes an
 * empty element.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

/**
 * Reference to a table.
 */
public class TableReference2 extends ElementBase {

    public TableReference2(XmlReader r) {
        readAttributes(r, new AttributeHandler() {
            @Override
            public boolean handle(String value, String name) {
                // Matches only a key equal to the literal "table:id", prefix included, and stores
                // the text unchanged.
                switch (tableIdKey.indexOf(value)) {
                    case 0:
                        tableId = name;
                        return true;
                    default:
                        return false;
                }
            }
        });

        readFrom(r);
    }

    public TableReference2() {
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        // A null id means none was read; the attribute is then left out entirely.
        if (tableId != null) {
            writer.writeAttribute("table:id", tableId);
        }
        writer.writeEndElement();
    }

    private String tableId;
    private static final KeywordTable tableIdKey = new KeywordTable(
            "table:id");
}
