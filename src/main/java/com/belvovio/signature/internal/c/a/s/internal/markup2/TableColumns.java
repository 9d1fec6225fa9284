/*
 * Wraps a list of table-column children. The reader constructor collects each table-column child
 * into the list, and writeXml writes them back in list order under the "table" prefix, between the
 * element's own start and end tags. Both constructors create the list, so writing an instance with
 * no columns produces an empty element rather than failing.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class TableColumns extends XmlElementBase
{
    private List<TableColumn> tableColumns;
    private static final KeywordTable elementNames;

    public TableColumns(final XmlReader reader) {
        this.initTableColumns();
        this.readChildren(reader, new ChildHandler() {
            @Override
            public boolean handleChild(final XmlReader childReader) {
                // Only the local name is compared, so a table-column child is accepted whatever
                // its prefix. Every other child is reported as unhandled by returning false.
                switch (TableColumns.elementNames.indexOf(reader.getLocalName())) {
                    case 0: {
                        final TableColumn tableColumn = new TableColumn(reader);
                        TableColumns.this.tableColumns.addItem(tableColumn);
                        return true;
                    }
                    default: {
                        return false;
                    }
                }
            }
        });
    }

    public TableColumns() {
        this.initTableColumns();
    }

    private void initTableColumns() {
        this.tableColumns = new List<>();
    }

    @Override
    public void writeXml(final String prefix, final XmlWriter writer, final String localName) {
        writer.writeStartElement(prefix, localName, null);
        final Iterator<TableColumn> iterator = this.tableColumns.iterator();
        try {
            while (iterator.hasNext()) {
                final TableColumn tableColumn = iterator.next();
                tableColumn.writeXml("table", writer, "table-column");
            }
        }
        finally {
            // Releases the iterator in the finally block even if writing a column throws, but only
            // when the iterator implements IDisposable.
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable)iterator).dispose();
            }
        }
        writer.writeEndElement();
    }

    static {
        elementNames = new KeywordTable(new String[] { "table-column" });
    }
}
