/*
 * Reads the table:name and table:index attributes and always writes both back. The name is kept as
 * raw text; only when no text was read does writeElement fall back to formatting the int
 * tableName, which initDefaults sets to 0, with IntConverter.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class TableReference extends ElementBase {
    private int tableName;
    private String tableNameText;
    private long tableIndex;
    private static final KeywordTable attributeNames = new KeywordTable("table:name", "table:index");

    public TableReference (XmlReader reader) {
        initDefaults();
        readAttributes(reader, new ElementBase.AttributeHandler() {
            @Override
            public boolean handle(String attributeName, String attributeValue) {
                switch (TableReference.attributeNames.indexOf(attributeName)) {
                    case 0:
                        tableNameText = attributeValue;
                        return true;
                    case 1:
                        // The index is parsed with ElementBase.parseLong; without this attribute
                        // it stays at the Java default of 0.
                        tableIndex = ElementBase.parseLong(attributeValue);
                        return true;
                }
                return false;
            }
        });
        finishReading(reader);
    }

    public TableReference() {
        initDefaults();
    }

    private void initDefaults() {
        tableName = 0;
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String localName) {
        writer.startElement(prefix, localName, 
            null);
        // The text read from input wins. An instance built with the no-argument constructor writes
        // IntConverter.format(0) instead.
        writer.writeAttribute("table:name", tableNameText != null ? tableNameText : IntConverter.format(tableName));
        // The index is written unconditionally, so a missing input index comes out as its 0
        // default.
        writer.writeAttribute("table:index", LongFormatter.formatLong(tableIndex));
        writer.finish();
    }
}
