/*
 * Carries nine integer table attributes: a column, a row and a table, plus start and end columns,
 * rows and tables. The reading constructor parses each attribute that is present as an integer and
 * skips the rest of the element. writeContent writes back only the attributes whose value is not
 * zero, so zero serves both as the default and as the marker for an absent attribute.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

public class TableProperties extends ElementBase {
    /**
     * Each of the nine fields follows the same rule: a zero value is not written.
     */
    private int column;
    private int row;
    private int table;
    private int startColumn;
    private int startRow;
    private int startTable;
    private int endColumn;
    private int endRow;
    private int endTable;

    /**
     * Positions in this table are the case labels below, so reordering it changes which field each
     * attribute fills.
     */
    private static final KeywordTable tableAttributeNames = new KeywordTable(
            "table:column",
            "table:row",
            "table:table",
            "table:start-column",
            "table:start-row",
            "table:start-table",
            "table:end-column",
            "table:end-row",
            "table:end-table");

    public TableProperties(XmlReader tableConditionReader) {
        this.initialize();

        readAttributes(tableConditionReader, new AttributeHandler() {
            @Override
            public boolean handleAttribute(String name, String value) {
                // Each known attribute is parsed with LongFormatter.parseInt; unknown names return
                // false and leave their field at zero.
                switch (tableAttributeNames.indexOf(name)) {
                    case 0:
                        column = LongFormatter.parseInt(value);
                        return true;
                    case 1:
                        row = LongFormatter.parseInt(value);
                        return true;
                    case 2:
                        table = LongFormatter.parseInt(value);
                        return true;
                    case 3:
                        startColumn = LongFormatter.parseInt(value);
                        return true;
                    case 4:
                        startRow = LongFormatter.parseInt(value);
                        return true;
                    case 5:
                        startTable = LongFormatter.parseInt(value);
                        return true;
                    case 6:
                        endColumn = LongFormatter.parseInt(value);
                        return true;
                    case 7:
                        endRow = LongFormatter.parseInt(value);
                        return true;
                    case 8:
                        endTable = LongFormatter.parseInt(value);
                        return true;
                }
                return false;
            }
        });
        // No children are read, so the reader is moved past the element's remaining content.
        skipToEnd(tableConditionReader);
    }

    public TableProperties() {
        this.initialize();
    }

    /**
     * Every field starts at zero, so any attribute missing from the input is omitted again on
     * write.
     */
    private void initialize() {
        this.column = 0;
        this.row = 0;
        this.table = 0;
        this.startColumn = 0;
        this.startRow = 0;
        this.startTable = 0;
        this.endColumn = 0;
        this.endRow = 0;
        this.endTable = 0;
    }


    /**
     * The third argument is passed straight to writeStartElement, in the same position other
     * elements use for their incoming name.
     */
    @Override
    public void writeContent(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, null);

        // An attribute read as zero is dropped. For example, reading table:row="3" and
        // table:column="0" writes back only table:row="3".
        if (this.column != 0)
            writer.writeAttribute("table:column", LongFormatter.formatInt(this.column));

        if (this.row != 0)
            writer.writeAttribute("table:row", LongFormatter.formatInt(this.row));

        if (this.table != 0)
            writer.writeAttribute("table:table", LongFormatter.formatInt(this.table));

        if (this.startColumn != 0)
            writer.writeAttribute("table:start-column", LongFormatter.formatInt(this.startColumn));

        if (this.startRow != 0)
            writer.writeAttribute("table:start-row", LongFormatter.formatInt(this.startRow));

        if (this.startTable != 0)
            writer.writeAttribute("table:start-table", LongFormatter.formatInt(this.startTable));

        if (this.endColumn != 0)
            writer.writeAttribute("table:end-column", LongFormatter.formatInt(this.endColumn));

        if (this.endRow != 0)
            writer.writeAttribute("table:end-row", LongFormatter.formatInt(this.endRow));

        if (this.endTable != 0)
            writer.writeAttribute("table:end-table", LongFormatter.formatInt(this.endTable));

        writer.writeEndElement();
    }
}
