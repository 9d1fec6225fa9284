/*
 * Reads a table source from four text: attributes and an optional connection-resource child, then
 * writes them back. Attributes go through one handler and child elements through a second, both
 * looking names up in the same KEYWORDS table. table-type becomes a QueryTypes code, and the child
 * becomes a HyperlinkRef written under prefix form.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

public class TableSource extends ElementBase {
    private static final KeywordTable KEYWORDS = new KeywordTable("text:table-name", "text:table-type", "text:database-name", "text:condition", "connection-resource");
    private String tableName;
    private int tableType;
    private String databaseName;
    private String condition;
    private HyperlinkRef connectionResource;

    public TableSource(XmlReader reader) {
        initFields();
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                // This handler covers indices 0 to 3 only, so a connection-resource attribute
                // falls to default.
                switch (KEYWORDS.indexOf(name)) {
                    case 0: {
                        tableName = value;
                        return true;
                    }

                    case 1: {
                        tableType = QueryTypes.parse(value);
                        return true;
                    }

                    case 2: {
                        databaseName = value;
                        return true;
                    }

                    case 3: {
                        condition = value;
                        return true;
                    }

                    default:
                        return false;
                }
            }
        });
        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader element) {
                // The child handler matches the local name against index 4 only, so other children
                // return false.
                switch (KEYWORDS.indexOf(reader.getLocalName())) {
                    case 4: {
                        connectionResource = new HyperlinkRef(reader);
                        return true;
                    }

                    default:
                        return false;
                }
            }
        });
    }

    public TableSource() {
        initFields();
    }

    private void initFields() {
        // 0 is the unset table type, and writeTo omits the attribute while it stays 0.
        tableType = 0;
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, null);
        // table-name is written even when no such attribute was read.
        writer.writeAttribute("text:table-name", tableName);
        if (tableType != 0)
            writer.writeAttribute("text:table-type", QueryTypes.format(tableType));

        if (databaseName != null)
            writer.writeAttribute("text:database-name", databaseName);

        if (condition != null)
            writer.writeAttribute("text:condition", condition);

        if (connectionResource != null)
            connectionResource.writeTo("form", writer, "connection-resource");

        writer.writeEndElement();
    }
}
