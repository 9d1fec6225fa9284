/*
 * Reads one table-row element in a fixed order. It clears the current style name, reads the row
 * attributes (which may set it), looks up the row style and applies its properties, and adds the
 * row to the table. Then it reads the child cells, copies the table's alignment, and optionally
 * sets attribute 4040.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

final class TableRowReader
{
    private static final KeywordTable KNOWN_ATTRIBUTES = new KeywordTable("number-rows-repeated",

            "default-cell-style-name", "visibility", "id", "table-cell", "covered-table-cell");
    static void readRow(ReaderContext reader, TableGridLayout2 tableProps, boolean underlineSeparator) throws Exception
    {
        CellRow row = new CellRow();
        // Clearing the name first keeps a row without its own style-name attribute from picking up
        // the previously read name.
        reader.setStyleName(null);
        readRowAttributes(reader, row);
        // The lookup can return null. In that case no style properties are applied, and the row's
        // style is set to null.
        ChildSlot rowSlot = (ChildSlot) reader.getPageStack().findStyle(reader.getStyleName(), "table-row", reader.isInTable(), true);
        if (rowSlot != null && rowSlot.getOwner() != null)
            rowSlot.getOwner().applyTo(row.getProperties());

        row.setStyle(rowSlot);
        tableProps.addRow(row);

        readRowCells(reader, tableProps, row);
        // Alignment is copied only when the table has table properties. This happens after the
        // cells are read.
        if (tableProps.getTableProps() != null)
            row.getProperties().setAlignment(ObjectUtil.toInt(tableProps.getTableProps().getTable().getFormat().getAlignment()));

        if (underlineSeparator)
            row.getProperties().setAttr(4040, Boolean.TRUE);
    }
    /**
     * Reads a row with the separator attribute left unset.
     */
    static void readRowOnce(ReaderContext reader, TableGridLayout2 tableProps) throws Exception
    {
        readRow(reader, tableProps, false);
    }
    /**
     * Читает атрибуты строки таблицы
     */
    private static void readRowAttributes(ReaderContext reader, CellRow row)
    {
        XmlElementReader xml = reader.getReader();
        // Style-name attributes are consumed first by readStyleName. The rest are matched against
        // table indexes 0–3. Cell names at indexes 4 and 5, like any unknown name, fall to the
        // unexpected-tag warning.
        while (xml.moveToNextAttribute())
        {
            if (reader.readStyleName(xml))
                continue;

            switch (KNOWN_ATTRIBUTES.indexOf(xml.getLocalName()))
            {
                case 0:
                    row.setRepeatCount(xml.readValueAsInt());
                    break;
                case 1:
                    row.setDefaultCellStyleName(xml.getValue());
                    break;
                case 2:
                case 3:
                    // Visibility and id are not applied. They only produce an import warning.
                    reader.warnImportTag(256, false, "table:table-row");
                    break;
                default:
                    reader.warnUnexpectedTag("table:table-row", xml.getLocalName());
                    break;
            }
        }
    }

    /**
     * Читает ячейки строки таблицы
     */
    private static void readRowCells(ReaderContext reader, TableGridLayout2 tableProps, CellRow row) throws Exception
    {
        XmlElementReader xml = reader.getReader();
        // The same keyword table is reused for child element names, but only indexes 4 and 5 are
        // read. A child named, for example, visibility gets index 2 and is skipped.
        while (xml.moveToNextChild("table-row"))
        {
            switch (KNOWN_ATTRIBUTES.indexOf(xml.getLocalName()))
            {
                case 4: // table:table-cell
                    TableCellReader.readCell(reader, tableProps, row, false);
                    break;
                case 5: // table:covered-table-cell
                    TableCellReader.readCell(reader, tableProps, row, true);
                    break;
                default:
                    xml.skip();
                    break;
            }
        }
    }
}
