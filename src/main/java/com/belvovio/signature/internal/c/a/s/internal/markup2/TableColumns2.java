/*
 * Holds an ordered list of table-column children. The reader constructor appends one TableColumn
 * for each matching child, and write emits them in list order inside the element it opens.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class TableColumns2 extends ElementBase
{
    /**
     * Both constructors create this list through resetColumns, so it is never null when write
     * iterates it.
     */
    private List<TableColumn> columns;

    private static final KeywordTable keywords = new KeywordTable(
        "table-column");

    public TableColumns2()
    {
        this.resetColumns();
    }

    public TableColumns2(com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader reader)
    {
        this.resetColumns();

        readChildren(reader, new ChildHandler()
        {
            @Override
            public boolean handle(com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader element)
            {
                // Only table-column is recognized; other child names return false and are not
                // collected.
                switch (keywords.indexOf(reader.getLocalName()))
                {
                    case 0:
                        TableColumn tableColumn = new TableColumn(reader);
                        columns.addItem(tableColumn);
                        return true;

                    default:
                        return false;
                }
            }
        });
    }

    private void resetColumns()
    {
        this.columns = new List<TableColumn>();
    }

    @Override
    public void write(String prefix, com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter writer, String name)
    {
        writer.writeStartElement(prefix, name, null);

        Iterator iterator = this.columns.iterator();
        try
        {
            // Each column gets prefix table and name table-column, regardless of the prefix and
            // name passed to write.
            while (iterator.hasNext())
                ((TableColumn)iterator.next()).write("table", writer, "table-column");
        }
        finally
        {
            // Disposal sits in finally so that it still happens when writing a column throws.
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
                ((IDisposable)iterator).dispose();
        }

        writer.writeEndElement();
    }
}
