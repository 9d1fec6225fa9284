package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.nc;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.yd;

/** 
 TableRange in ODF.
*/
public class OdfTableRange extends XmlElementBase
{
    /** 
     Column.
    */
    private int column;
    /** 
     Row.
    */
    private int row;
    /** 
     Table.
    */
    private int table;
    /** 
     The first column that is a part of the set of cells specified by the cell range.
    */
    private int startColumn;
    /** 
     The first row that is part of the set of cells specified by the cell range.
    */
    private int startRow;
    /** 
     The first table to which this range applies.
    */
    private int startTable;
    /** 
     The last column to which this range applies.
    */
    private int endColumn;
    /** 
     The last row that is part of the set of cells specified by the cell range.
    */
    private int endRow;
    /** 
     The last table that is part of the set of cells specified by the cell range.
    */
    private int endTable;
    /** 
     Attribute names; the index selects the switch case.
    */
    private static final KeywordTable attributeNames = new KeywordTable("table:column", "table:row", "table:table", "table:start-column", "table:start-row", "table:start-table", "table:end-column", "table:end-row", "table:end-table");

    /** 
     Deserializing constructor.
     
     @param reader The input XML reader.
    */
    public OdfTableRange(yd reader)
    {
        // All nine fields start at 0 before parsing, so any attribute that is not present reads as
        // 0.
        resetFields();

        readAttributes(reader, new AttributeHandler()
        {
            @Override
            public boolean handle(String localName, String value)
            {
                // Case numbers are positions in attributeNames, so the table order and the cases
                // must be edited together.
                switch (attributeNames.indexOf(localName))
                {
                    case 0:// table:column
                        column = nc.i8(value);
                        return true;
                    case 1:// table:row
                        row = nc.i8(value);
                        return true;
                    case 2:// table:table
                        table = nc.i8(value);
                        return true;
                    case 3:// table:start-column
                        startColumn = nc.i8(value);
                        return true;
                    case 4:// table:start-row
                        startRow = nc.i8(value);
                        return true;
                    case 5:// table:start-table
                        startTable = nc.i8(value);
                        return true;
                    case 6:// table:end-column
                        endColumn = nc.i8(value);
                        return true;
                    case 7:// table:end-row
                        endRow = nc.i8(value);
                        return true;
                    case 8:// table:end-table
                        endTable = nc.i8(value);
                        return true;
                    default:
                        return false;
                }
            }
        });

        // Child content is passed over; the range is carried only by attributes.
        skipContent(reader);
    }

    /** 
     Creates a new instance of OdfTableRange.
    */
    public OdfTableRange()
    {
        // Starts from the same all-zero state as the reading constructor, so a new instance writes
        // an element with no attributes.
        resetFields();
    }

    /** 
     Resets the instance fields to defaults.
    */
    private void resetFields()
    {
        // 0 doubles as absent: writeContent omits every field equal to 0. For example,
        // table:start-column="0" on input is not written back.
        column = 0;
        row = 0;
        table = 0;
        startColumn = 0;
        startRow = 0;
        startTable = 0;
        endColumn = 0;
        endRow = 0;
        endTable = 0;
    }

    /** 
     Writes out the XML contents.
     
     @param elementNamespace The element namespace prefix.
     @param writer The XML writer.
     @param elementLocalName The element local name.
    */
    @Override
    public void writeContent(String elementNamespace,
                                 XmlWriter writer,
                                 String elementLocalName)
    {
        // Attributes are written in table order, each only when nonzero, and the element never
        // gets children.
        writer.writeStartElement(elementNamespace, elementLocalName, null);

        // Write attributes
        if (column != 0)
        {
            writer.writeAttribute("table:column", nc.l0(column));
        }
        if (row != 0)
        {
            writer.writeAttribute("table:row", nc.l0(row));
        }
        if (table != 0)
        {
            writer.writeAttribute("table:table", nc.l0(table));
        }
        if (startColumn != 0)
        {
            writer.writeAttribute("table:start-column", nc.l0(startColumn));
        }
        if (startRow != 0)
        {
            writer.writeAttribute("table:start-row", nc.l0(startRow));
        }
        if (startTable != 0)
        {
            writer.writeAttribute("table:start-table", nc.l0(startTable));
        }
        if (endColumn != 0)
        {
            writer.writeAttribute("table:end-column", nc.l0(endColumn));
        }
        if (endRow != 0)
        {
            writer.writeAttribute("table:end-row", nc.l0(endRow));
        }
        if (endTable != 0)
        {
            writer.writeAttribute("table:end-table", nc.l0(endTable));
        }

        writer.writeEndElement();
    }
}
