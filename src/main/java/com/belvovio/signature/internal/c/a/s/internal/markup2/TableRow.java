package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

/**
 * Table row
 */
public class TableRow extends ElementBase
{
    private long rowsRepeated;
    private String styleName;
    private String defaultCellStyleName;
    private int visibility;
    private List<NamedValue> cells;
    /**
     * This field is constant and equal to "visible".
     */
    public static final int DEFAULT_VISIBILITY = OverflowMapper.parseOverflow("visible");
    /**
     * Positions 0 to 3 are attributes and 4 and 5 are the two child cell names; the switches in
     * the constructor, writeTo and addCell all rely on these positions.
     */
    private static final KeywordTable ATTRIBUTES = new KeywordTable("table:number-rows-repeated", "table:style-name", "table:default-cell-style-name", "table:visibility", "table-cell", "covered-table-cell");

    /**
     * Reads object structure from XML.
     *
     * @param reader The XML reader.
     */
    public TableRow(XmlReader reader)
    {
        // Defaults come first so a missing repeat count reads as 1 and the cell list exists before
        // children are added.
        this.setDefaults();
        readAttributes(reader, new AttributeHandler()
        {
            @Override
            public boolean handleAttribute(String localName, String value)
            {
                switch (ATTRIBUTES.indexOf(localName))
                {
                    case 0:
                        TableRow.this.rowsRepeated = parseLong(value);
                        return true;
                    case 1:
                        TableRow.this.styleName = value;
                        return true;
                    case 2:
                        TableRow.this.defaultCellStyleName = value;
                        return true;
                    case 3:
                        TableRow.this.visibility = OverflowMapper.parseOverflow(value);
                        return true;
                }
                return false;
            }
        });
        readChildren(reader, new ChildHandler()
        {
            @Override
            public boolean handleChild(XmlReader child)
            {
                switch (ATTRIBUTES.indexOf(reader.getLocalName()))
                {
                    case 4:
                        TableCell4 content = new TableCell4(reader);
                        // Both cell kinds share one list in document order; the name tag records
                        // which type the value holds, and writeTo dispatches on it.
                        TableRow.this.cells.addItem(new NamedValue("table-cell", content));
                        return true;
                    case 5:
                        TableCell value = new TableCell(reader);
                        TableRow.this.cells.addItem(new NamedValue("covered-table-cell", value));
                        return true;
                }
                return false;
            }
        });
    }

    /**
     * Initializes a new instance of the {@link TableRow TableRow} class.
     */
    public TableRow()
    {
        this.setDefaults();
    }

    private void setDefaults()
    {
        // 1 is the implied repeat count; writeTo omits the attribute while it holds.
        this.rowsRepeated = 1L;
        this.visibility = DEFAULT_VISIBILITY;
        this.cells = new List<NamedValue>();
    }

    /**
     * Writes object structure to the XML.
     *
     * @param prefix The namespace prefix to use.
     * @param writer The XML writer.
     * @param localName The element tag name.
     */
    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName)
    {
        writer.writeStartElement(prefix, localName, null);
        // Only the low 32 bits are compared: 4294967297L (2^32 + 1) masks to 1 and is also
        // omitted, while 2 would be written.
        if ((this.rowsRepeated & 4294967295L) != 1)
        {
            writer.writeAttribute("table:number-rows-repeated", LongFormatter.format(this.rowsRepeated));
        }
        if (this.styleName != null)
        {
            writer.writeAttribute("table:style-name", this.styleName);
        }
        if (this.defaultCellStyleName != null)
        {
            writer.writeAttribute("table:default-cell-style-name", this.defaultCellStyleName);
        }
        if (this.visibility != DEFAULT_VISIBILITY)
        {
            writer.writeAttribute("table:visibility", OverflowMapper.formatOverflow(this.visibility));
        }

        Iterator iterator = this.cells.iterator();
        try
        {
            while (iterator.hasNext())
            {
                NamedValue item = (NamedValue) iterator.next();
                // Items named neither "table-cell" nor "covered-table-cell" are skipped; a value
                // whose type does not match its name fails the cast with a ClassCastException.
                // Cells always use the "table" prefix.
                switch (ATTRIBUTES.indexOf(item.getName()))
                {
                    case 4:
                        ((TableCell4) item.getValue()).writeTo("table", writer, item.getName());
                        break;
                    case 5:
                        ((TableCell) item.getValue()).writeTo("table", writer, item.getName());
                        break;
                }
            }
        }
        finally
        {
            // Release the iterator if it holds resources.
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
            {
                ((IDisposable) iterator).dispose();
            }
        }

        writer.writeEndElement();
    }

    /**
     * Adds new cell.
     *
     * @param localName The table row cell element name. Name must be
     *                  one of {@code table-cell} or {@code covered-table-cell}.
     * @return Returns table row cell.
     */
    public final NamedValue addCell(String localName)
    {
        NamedValue content;
        // Only the two cell names are accepted; anything else throws before the list is changed.
        switch (ATTRIBUTES.indexOf(localName))
        {
            case 4:
                content = new NamedValue("table-cell", new TableCell4());
                break;
            case 5:
                content = new NamedValue("covered-table-cell", new TableCell());
                break;
            default:
                throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception(StringHelper.concat(new String[] { "Wrong element: ", localName }));
        }

        // The new cell is appended, so it follows every cell already in the row.
        this.cells.addItem(content);
        return content;
    }

    /**
     * Gets the name of formatting style.
     *
     * @return Formatting style name.
     */
    public final String getStyleName()
    {
        return styleName;
    }

    /**
     * Sets the name of formatting style.
     *
     * @param value Formatting style name.
     */
    public final void setStyleName(String value)
    {
        styleName = value;
    }

    /**
     * Gets the name of the default cell style.
     *
     * @return Name of default style used for cell text.
     */
    public final String getDefaultCellStyleName()
    {
        return defaultCellStyleName;
    }

    /**
     * Gets the rows table cells.
     *
     * @return Returns the row cells.
     */
    public final List<NamedValue> getCells()
    {
        // Returns the field itself, so changes made through it reach writeTo; added items must use
        // one of the two cell names with the matching value type.
        return cells;
    }
}
