/*
 * Reads and writes an element that carries a table:cell-range-address attribute and an optional
 * filter child. The reading constructor fills tableRange from the attribute and then builds a
 * TableFilter from a matching child. write emits the attribute and then the filter, leaving the
 * filter out when it is absent.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class CellRangeFilter extends XmlElementBase
{
    private String tableRange;
    private TableFilter filter;
    private static final KeywordTable names;

    public CellRangeFilter(final XmlReader reader) {
        this.readAttributes(reader, new XmlElementBase.AttributeHandler(){

            @Override
            public boolean handleAttribute(final String name, final String value) {
                // Only table:cell-range-address (index 0) is stored; "filter" looks up to index 1,
                // which is not handled here, so it falls to default like any other name.
                switch (CellRangeFilter.names.lookup(name)) {
                    case 0: {
                        CellRangeFilter.this.tableRange = value;
                        return true;
                    }
                    default: {
                        return false;
                    }
                }
            }
        });
        this.readChildren(reader, new XmlElementBase.ChildHandler(){

            @Override
            public boolean handleChild(final XmlReader child) {
                // Index 1 builds the TableFilter from the current reader position; a second filter
                // child replaces the first.
                switch (CellRangeFilter.names.lookup(reader.getLocalName())) {
                    case 1: {
                        CellRangeFilter.this.filter = new TableFilter(reader);
                        return true;
                    }
                    default: {
                        return false;
                    }
                }
            }
        });
    }

    public CellRangeFilter() {
    }

    @Override
    public void write(final String namespacePrefix, final XmlWriter writer, final String name) {
        writer.writeStartElement(namespacePrefix, name, null);
        // The range attribute is written whether or not tableRange was set.
        writer.writeAttributeString("table:cell-range-address", this.tableRange);
        if (this.filter != null) {
            // The child always uses the "table" prefix and the "filter" name, whatever prefix this
            // element is written with.
            this.filter.write("table", writer, "filter");
        }
        writer.writeEndElement();
    }

    static {
        // Positions in this table are the case numbers used by both handlers, so reordering it
        // changes which branch runs.
        names = new KeywordTable("table:cell-range-address", "filter");
    }
}
