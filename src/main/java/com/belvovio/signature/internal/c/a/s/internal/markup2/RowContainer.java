/*
 * Holds a list of spreadsheet rows and writes them as row children of one element. Rows come
 * either from the reading constructor, which builds one per row child, or from addRow, which
 * creates an empty row for the caller to fill.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

/**
 * Represents a set of spreadsheet rows.
 */
public class RowContainer extends ElementBase
{
    private List<SpreadsheetRow> rows;

    /**
     * This table has a single entry, so only index 0 (row) is recognised.
     */
    private static final KeywordTable rowNames = new KeywordTable("row");

    public RowContainer(final XmlReader reader)
    {
        // The list is created before reading because the child handler appends to it.
        initRows();

        readChildren(reader, new ChildHandler()
        {
            @Override
            public boolean handleChild(XmlReader childReader)
            {
                // Matching uses getName rather than the local name, so the name the reader returns
                // must equal row.
                switch (rowNames.lookup(reader.getName()))
                {
                    case 0: // row
                        SpreadsheetRow row = new SpreadsheetRow(reader);
                        rows.addItem(row);
                        return true;

                    default:
                        return false;
                }
            }
        });
    }

    /**
     * Creates and initializes row container.
     */
    public RowContainer()
    {
        initRows();
    }

    private void initRows()
    {
        rows = new List<SpreadsheetRow>();
    }

    /**
     * Writes the current element and its sub elements using specified XML writer and element and namespace names.
     */
    @Override
    public void writeTo(String prefix, XmlWriter xml, String local)
    {
        xml.writeStartElement(prefix, local, null);

        Iterator iterator = rows.iterator();
        try
        {
            // Rows are written with the ssml prefix whatever prefix the container itself received.
            while (iterator.hasNext())
            {
                // Use the specific SSML namespace
                ((SpreadsheetRow) iterator.next()).writeTo("ssml", xml, "row");
            }
        }
        finally
        {
            // The iterator is disposed when it implements IDisposable, even if a row fails to
            // write.
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
            {
                ((IDisposable) iterator).dispose();
            }
        }

        xml.writeEndElement();
    }

    /**
     * Creates new row.
     *
     * @return Row
     */
    public final SpreadsheetRow addRow()
    {
        // The returned row is the same object stored in the list, so changes to it appear in later
        // output.
        SpreadsheetRow row = new SpreadsheetRow();
        rows.addItem(row);
        return row;
    }

    /**
     * Gets the rows.
     *
     * @return rows
     */
    public final SpreadsheetRow[] getRows()
    {
        return rows.toArray(new SpreadsheetRow[0]);
    }
}
