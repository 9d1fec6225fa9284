/*
 * Reads and writes a table grid element. The reader constructor takes an unsigned "count"
 * attribute and adds each "tableColumn" child to a list. writeTo emits the columns back in list
 * order after the optional count. A count of 4294967295 means unset, and in that case the
 * attribute is left out.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class TableGrid extends ElementBase
{

    /**
     UInt32 Column count
     */
    private long count;
    /**
     * Columns in document order; resetDefaults creates the list empty, so it is never null after
     * either constructor runs.
     */
    private List<TableColumnElement> tableColumns;

    private static final KeywordTable attributeNames = new KeywordTable("count", "tableColumn");

    public TableGrid(final XmlReader reader)
    {
        this.resetDefaults();

        this.readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (TableGrid.attributeNames.indexOf(name)) {
                    case 0:
                        // Stored in a long so the full unsigned 32-bit range fits without going
                        // negative.
                        TableGrid.this.count = parseUnsignedInt(value);
                        return true;
                }
                return false;
            }
        });

        this.readChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader childReader) {
                // Child names are looked up in the same table as attributes; only index 1,
                // "tableColumn", is taken, and any other child returns false.
                switch (TableGrid.attributeNames.indexOf(reader.getLocalName())) {
                    case 1:
                        TableColumnElement tableColumn = new TableColumnElement(reader);
                        TableGrid.this.tableColumns.addItem(tableColumn);
                        return true;
                }
                return false;
            }
        });
    }

    public TableGrid()
    {
        this.resetDefaults();
    }

    private void resetDefaults()
    {
        // Sentinel for no count, so a grid built with the no-argument constructor writes no count
        // attribute.
        this.count = 4294967295L;
        this.tableColumns = new List<>();
    }

    /**
     Writes the contents of current element to XML.

     @param prefix The prefix for the element.
     @param writer The writer of XML data.
     @param localName Local name of the element
     */
    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName)
    {
        writer.writeStartElement(prefix, localName, null);
        // Only the low 32 bits are compared, so 8589934591 also has all 32 low bits set and is
        // treated as unset.
        if ((this.count & 4294967295L) != 4294967295L) {
            writer.writeAttribute("count", LongFormatter.formatUnsigned(this.count));
        }

        Iterator iterator = this.tableColumns.iterator();
        try {
            while (iterator.hasNext()) {
                TableColumnElement element = (TableColumnElement)iterator.next();
                element.writeTo("ssml", writer, "tableColumn");
            }
        } finally {
            // Runs even when a column's writeTo throws, so a disposable iterator is always
            // released.
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable)iterator).dispose();
            }
        }

        writer.writeEndElement();
    }

    /**
     * Appends a blank column at the end but leaves count unchanged; call setCount if the written
     * attribute should match.
     */
    public final TableColumnElement addTableColumn()
    {
        TableColumnElement tableColumn = new TableColumnElement();
        this.tableColumns.addItem(tableColumn);
        return tableColumn;
    }

    /**
     Sets Column count
     */
    public final void setCount(long value)
    {
        this.count = value;
    }

}
