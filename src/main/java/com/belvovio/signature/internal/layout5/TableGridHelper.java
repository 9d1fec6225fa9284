/*
 * Reads, writes and adjusts a table's column grid, a list of column widths kept under attribute
 * 5103, with a revision copy when a grid change exists. readGrid fills the grid from tblGrid
 * elements and hands nested tblGridChange elements to readGridChange; both finish by storing a
 * backup under 5107. updateTableGrid rebuilds an empty or all-zero grid from the first row's
 * cells, then applyCellWidths sums grid columns into each cell's width and stores the row's
 * leading offset. writeGrid emits the current grid and, when present, the changed one nested
 * inside it.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ColumnInfo2;
import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.RevisionDate;
import java.util.ArrayList;
import java.util.Iterator;

final class TableGridHelper
{
    private static final KeywordTable gridElementNames = new KeywordTable("gridCol", "tblGridChange", "tblGrid");
        
    static void writeGrid(WmlWriter writer, Table table)
    {
        RowAttributes rowFormat = table.getRowAttributes();
        // The current grid comes from the parent attributes, while the changed grid comes from the
        // row attributes themselves.
        ColumnInfo2 currentGrid = TableGridHelper.getGrid(rowFormat.getParentAttributes());
        ColumnInfo2 changeGrid = rowFormat.hasGridChange() ? TableGridHelper.getGrid(rowFormat) : null;

        writer.writeStartElement("w:tblGrid");
        for(int i = 0; i < currentGrid.getCount(); i++)
            writer.writeAttributeElement("w:gridCol", "w:w", currentGrid.get(i));

        // The change block is written inside the still-open tblGrid element, which the final
        // writeEndElement closes.
        if(changeGrid != null)
        {
            writer.writeStartElement("w:tblGridChange");
            writer.writeStartElement("w:tblGrid");
            for(int i = 0; i < changeGrid.getCount(); i++)
                writer.writeAttributeElement("w:gridCol", "w:w", changeGrid.get(i));
            writer.writeEndElement();
            writer.writeEndElement();
        }
        writer.writeEndElement();
    }

    static void readGrid(OoxmlAttributeReader reader, RowAttributes rowFormat, ComplianceSettings settings)
    {
        ColumnInfo2 grid = new ColumnInfo2();
        // 5103: table grid
        rowFormat.setAttr(5103, grid);

        while(reader.isAtElement("tblGrid"))
        {
            switch(gridElementNames.getIndex(reader.getLocalName()))
            {
                case 0: // gridCol
                    // A gridCol without a w attribute adds a column of width 0; only the attribute
                    // named w sets the value.
                    int widthTW = 0;
                    while(reader.moveToNextChild())
                    {
                        if("w".equals(reader.getLocalName()))
                            widthTW = reader.readAttrInt(settings);
                    }

                    grid.add(widthTW);
                    break;
                case 1: // tblGridChange
                    TableGridHelper.readGridChange(reader, rowFormat, settings);
                    break;
                default:
                    reader.handleUnsupportedElement();
                    break;
            }
        }

        // The backup is taken after all columns are read, so it holds the finished grid.
        TableGridHelper.saveGridBackup(rowFormat);
    }

    static void updateTableGrid(Row row, /* out */ ArrayList<Table> outAdjustedTables)
    {
        Table table = row.getParentTable();
        RowAttributes tableRowFormat = table.getRowAttributes();

        // Missing, empty or all-zero grids are rebuilt from the first row, and the table is
        // reported through outAdjustedTables.
        if (!hasGridWidths(tableRowFormat))
        {
            TableGridHelper.initGrid(table);
            outAdjustedTables.add(table);
        }

        // Index 0 is filled only when a grid change exists; index 1 is always applied.
        if (table.getRowAttributes().hasGridChange())
            TableGridHelper.applyCellWidths(row, 0);

        TableGridHelper.applyCellWidths(row, 1);
    }

    private static boolean hasGridWidths(RowAttributes tableRowFormat)
    {
        ColumnInfo2 grid;
        if (((grid = (ColumnInfo2)tableRowFormat.get(5103)) == null) || (grid.getCount() == 0))
            return false;

        int totalWidth = 0;
        for (int i = 0; i < grid.getCount(); i++)
            totalWidth += grid.get(i);

        // A grid of zero widths only, such as one read from gridCol elements lacking w, counts as
        // having no widths.
        return (totalWidth > 0);
    }

    private static void applyCellWidths(Row row, int attrPos)
    {
        Table table = row.getParentTable();

        ColumnInfo2 grid = (ColumnInfo2)table.getRowAttributes().getIndexed(5103, attrPos);
        // Only the first row may grow the grid, so later rows are measured against the grid it
        // leaves.
        if (row.isFirstRow())
            TableGridHelper.ensureGridCapacity(grid, row, attrPos);

        // 5104: grid columns before the row
        int gridBefore = (Integer)row.getRowAttributes().getIndexed(5104, attrPos);
        // The offset is stored before the cell widths are set; this gridBefore and the one
        // applyRowOffset reads are the same value.
        TableGridHelper.applyRowOffset(grid, row, attrPos);

        if (grid.getCount() > 0)
        {
            int gridIdx = gridBefore;
            Iterator<?> iterator = row.getCells().iterator();
            while (iterator.hasNext())
            {
                Cell cell = (Cell)iterator.next();
                CellAttributes cellAttributes = cell.getCellAttributes();
                // 3900: cell grid span
                int gridSpan = (Integer)cellAttributes.getIndexed(3900, attrPos);

                int cellWidth = 0;
                // Each cell takes the next gridSpan columns after the leading ones, clipped to the
                // grid's end; e.g. gridBefore 1, grid 1000, 2000, 3000 and span 2 give 2000 + 3000
                // = 5000.
                int gridEnd = Math.min(gridIdx + gridSpan, grid.getCount());
                while(gridIdx < gridEnd)
                    cellWidth += grid.get(gridIdx++);

                // Index 1 always writes the root width; index 0 updates only cells whose width is
                // already set.
                if (attrPos == 1 /* change w/r */)
                    cellAttributes.getRootAttrs().setWidthValue(cellWidth);
                else
                {
                    if (cellAttributes.isWidthSet())
                        cellAttributes.setWidthValue(cellWidth);
                }
            }
        }
    }

    private static void ensureGridCapacity(ColumnInfo2 grid, Row row, int attrPos)
    {
        // 5105: grid columns after the row
        int cellCount = (Integer)row.getRowAttributes().getIndexed(5104, attrPos) + (Integer)row.getRowAttributes().getIndexed(5105, attrPos);
        Iterator<?> iterator = row.getCells().iterator();
        while (iterator.hasNext())
            cellCount += (Integer)((Cell)iterator.next()).getCellAttributes().getIndexed(3900, attrPos);

        // cellCount totals the leading, trailing and spanned columns; e.g. 1 before, 0 after and
        // spans 1 and 2 need 4 columns.
        if (cellCount > grid.getCount())
        {
            if (row.getRowAttributes().getAllowAutoFit())
            {
                int totalWidth = 0;
                for (int i = 0; i < grid.getCount(); i++)
                    totalWidth += grid.get(i);

                grid.clear();

                // With autofit, the old total is spread evenly over the needed columns by integer
                // division; e.g. 6001 over 3 gives three columns of 2000 and drops the remainder.
                int cellWidth = totalWidth / cellCount;
                for (int i = 0; i < cellCount; i++)
                    grid.add(cellWidth);
            }
            else
            {
                // Without autofit the existing widths are kept and each missing column gets 360.
                while (cellCount > grid.getCount())
                    grid.add(360);
            }
        }


    }

    private static void applyRowOffset(ColumnInfo2 grid, Row row, int targetIndex)
    {
        int gridBefore = (Integer)row.getRowAttributes().getIndexed(5104, targetIndex);
        int gridOffset = 0;

        // Sums the widths of the leading columns and ignores indices past the grid's end; e.g.
        // gridBefore 2 over 1000, 1500, 800 gives 2500.
        for (int i = 0; i < gridBefore; i++)
        {
            if (grid.getCount() > i)
                gridOffset += grid.get(i);
        }

        // For index 1 with a grid change the offset goes to the revision properties; otherwise it
        // goes to the row's own attributes.
        RowAttributes targetAttrs = (targetIndex == 1 && row.getRowAttributes().hasGridChange()) ?
                (RowAttributes)row.getRowAttributes().getRevisions().getRevisionProperties() :
                row.getRowAttributes();

        targetAttrs.setAttr(4250, gridOffset);
    }

    private static void initGrid(Table table)
    {
        // Replaces any existing grid with one column per first-row cell, each taking that cell's
        // width after applyDefaultWidth.
        ColumnInfo2 grid = new ColumnInfo2();
        table.getRowAttributes().setAttr(5103, grid);

        Iterator<?> iterator = table.getFirstRow().getCells().iterator();
        while (iterator.hasNext())
        {
            Cell cell = (Cell)iterator.next();
            cell.getCellAttributes().applyDefaultWidth();
            grid.add(cell.getCellAttributes().getWidthValue());
        }
    }

    private static void readGridChange(OoxmlAttributeReader reader, RowAttributes rowFormat, ComplianceSettings settings)
    {
        while(reader.isAtElement("tblGridChange"))
        {
            switch(gridElementNames.getIndex(reader.getLocalName()))
            {
                case 2: // tblGrid
                    // The grid read so far moves into the revision properties, created first when
                    // the row has none, before readGrid installs a fresh grid at 5103 for the
                    // nested tblGrid.
                    ColumnInfo2 oldGrid = (ColumnInfo2)(rowFormat.get(5103));

                    if (rowFormat.getRevisions() == null)
                        rowFormat.setRevisions(new RevisionProperties(new RowAttributes(), "", RevisionDate.DEFAULT));

                    rowFormat.getRevisions().getRevisionProperties().setAttr(5103, oldGrid);

                    readGrid(reader, rowFormat, settings);
                    break;
                default:
                    reader.handleUnsupportedElement();
                    break;
            }

        }

        TableGridHelper.saveGridBackup(rowFormat);
    }

    private static ColumnInfo2 getGrid(WordAttrCollection attrs)
    {
        return (ColumnInfo2)attrs.getAttribute(5103);
    }

    private static void saveGridBackup(RowAttributes rowFormat)
    {
        // Does nothing when no grid is stored.
        ColumnInfo2 grid = (ColumnInfo2)rowFormat.get(5103);
        if (grid == null)
            return;

        // The backup is a separate list sized to the grid, so later changes to the grid do not
        // alter it.
        ColumnInfo2 gridBackup = new ColumnInfo2(grid.getCount());
        gridBackup.addAll(grid);
        // 5107: backup copy of the table grid
        rowFormat.setAttr(5107, new ColumnWidthsAttr(gridBackup));
    }
}
