/*
 * Carries three integer attributes, table:column, table:row and table:table, parsed with
 * LongFormatter from an XmlReader and written back. No defaults are set beyond Java's zero for int
 * fields, and there is no rule for leaving an attribute out, so all three are written on every
 * call, using 0 when a field was never read.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class TableRepeatCounts extends XmlElementBase {
    private int columnRepeat;
    private int rowRepeat;
    private int tableRepeat;

    private static final KeywordTable attributeNames = new KeywordTable("table:column", "table:row", "table:table");

    public TableRepeatCounts(XmlReader xmlReader) {
        readAttributes(xmlReader, new AttributeHandler() {
            @Override
            public boolean handle(String key, String value) {
                // Keys are matched together with their table: prefix, and an unknown key returns
                // false to readAttributes.
                switch (attributeNames.indexOf(key)) {
                    case 0:
                        columnRepeat = LongFormatter.parseInt(value);
                        return true;
                    case 1:
                        rowRepeat = LongFormatter.parseInt(value);
                        return true;
                    case 2:
                        tableRepeat = LongFormatter.parseInt(value);
                        return true;
                    default:
                        return false;
                }
            }
        });
        readContent(xmlReader);
    }

    public TableRepeatCounts() {
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String name) {
        // No accessors are exposed, so the counts can only come from parsed input.
        writer.writeStartElement(prefix, name, null);
        writer.writeAttribute("table:column", LongFormatter.format(columnRepeat));
        writer.writeAttribute("table:row", LongFormatter.format(rowRepeat));
        writer.writeAttribute("table:table", LongFormatter.format(tableRepeat));
        writer.writeEndElement();
    }
}
