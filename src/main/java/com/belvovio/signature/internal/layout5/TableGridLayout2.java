/*
 * Lays out a table grid from its rows and column definitions. Once rows are added and table
 * properties set, layout finds the widest row, derives the table width, splits the remaining width
 * among columns without their own width, and expands vertical spans into placeholder cells in the
 * rows they cover. measureWidth then sums column widths over a span from those stored values, and
 * canAutoFit checks column and row size modes against the table's default styles.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

import java.util.ArrayList;
import java.util.Iterator;

final class TableGridLayout2 implements Iterable<CellRow>
{
    private StyleTable owner;
    private ItemList6 columnDefs = new ItemList6();
    private ArrayList<CellRow> rows = new ArrayList<CellRow>();
    private CellProperties tableProps;
    private int maxColumns;
    private int tableWidth;
    private int defaultColumnWidth;

    TableGridLayout2(StyleTable owner)
    {
        this.owner = owner;
    }

    public final void addRow(CellRow row)
    {
        ListUtil.add(rows, row);
    }

    /**
     * Columns fail on width mode 0, or on -1 unless the default table-column style has mode 1. A
     * row passes when its own height mode is not 0 and either the default table-row style has mode
     * 1 or the row has a style whose mode is not -1; a row without a style passes only under that
     * default.
     */
    final boolean canAutoFit()
    {
        boolean fixedLayout = false;

        ColumnStyle colStyle = (ColumnStyle) this.owner.findStyle(null, "table-column");
        if (colStyle != null && colStyle.getWidthMode() == 1)
        {
            fixedLayout = true;
        }
        for (ColumnStyle col : columnDefs)
        {
            if (col.getWidthMode() == 0 || !fixedLayout && col.getWidthMode() == -1)
            {
                return false;
            }
        }

        ChildSlot rowStyle = (ChildSlot) this.owner.findStyle(null, "table-row");
        fixedLayout = rowStyle != null && rowStyle.getHeightMode() == 1;
        for (CellRow row : this)
        {
            ChildSlot rs = row.getRowStyle();
            if ((rs == null || rs.getHeightMode() != 0) && (fixedLayout || rs != null && rs.getHeightMode() != -1))
            {
                continue;
            }
            return false;
        }
        return true;
    }

    /**
     * tableProps must be set first. The default width divides what remains of tableWidth among
     * columns counted against maxColumns, so both are computed before it; the merge step can raise
     * maxColumns again.
     */
    final void layout(SectionInfo section)
    {
        for (CellRow row : this)
        {
            this.maxColumns = Math.max(this.maxColumns, row.getCount());
        }

        this.tableWidth = this.computeTableWidth(section);
        this.defaultColumnWidth = this.computeDefaultWidth(section);
        this.mergeVerticalCells();
    }

    /**
     * Sums colCount columns from startCol, stopping at the last defined column and skipping null
     * entries. A column with width MIN_VALUE takes a share by relative width when isFullyDefined
     * is true, else defaultColumnWidth; relative width 2 of a total grid of 6 in a 9000 table
     * gives 2 * 9000 / 6 = 3000.
     */
    final int measureWidth(int colCount, int startCol)
    {
        int width = 0;

        if (this.columnDefs == null)
        {
            return 0;
        }

        int totalGrid = this.columnDefs.getTotal();
        for (int i = 0; i < colCount && startCol + i < this.columnDefs.getCount(); i++)
        {
            ColumnStyle column = this.columnDefs.get(startCol + i);

            if (column != null)
            {
                width += column.getWidth() == Integer.MIN_VALUE
                    ? (this.columnDefs.isFullyDefined()
                        ? column.getRelativeWidth() * this.tableWidth / totalGrid
                        : (column.getWidth() == Integer.MIN_VALUE
                            ? this.defaultColumnWidth
                            : column.getWidth()))
                    : (column.getWidth() == Integer.MIN_VALUE
                        ? this.defaultColumnWidth
                        : column.getWidth());
            }
        }

        return width;
    }

    /**
     * An auto preferred width uses the page text width, or 0 without a section, and only then
     * subtracts both cell margins: a 9000 page with margins 108 and 108 gives 8784.
     */
    private int computeTableWidth(SectionInfo section)
    {
        int pageWidth = section != null
            ? ObjectUtil.convertToInt(section.getSection().getPageSetup().getTextWidth())
            : 0;

        int width = this.tableProps.getPreferredWidth().isAuto()
            ? pageWidth
            : this.tableProps.getPreferredWidth().getIntValue();

        if (this.tableProps.hasCellMargins())
        {
            if (this.tableProps.getPreferredWidth().isAuto())
            {
                OptionalDoublePair margins = this.tableProps.getCellFormat().getMargins();
                width -= ObjectUtil.roundToInt(margins.getFirst());
                width -= ObjectUtil.roundToInt(margins.getSecond());
            }
        }

        return width;
    }

    /**
     * Counts columns without their own width plus row cells beyond the defined columns and splits
     * the width left after fixed columns among them by integer division: tableWidth 9000, one 2000
     * column, one unset column and maxColumns 3 give (9000 - 2000) / 2 = 3500.
     */
    private int computeDefaultWidth(SectionInfo section)
    {
        int defaultWidth = 0;

        if (section == null)
        {
            return defaultWidth;
        }

        int autoCols = 0;
        int fixedWidth = 0;

        for (ColumnStyle column : this.columnDefs)
        {
            if (column.getWidth() == Integer.MIN_VALUE)
            {
                autoCols++;
            }
            else
            {
                fixedWidth += column.getWidth();
            }
        }

        if (this.maxColumns > this.columnDefs.getCount())
        {
            autoCols += this.maxColumns - this.columnDefs.getCount();
        }

        if (autoCols > 0)
        {
            defaultWidth = (this.tableWidth - fixedWidth) / autoCols;
        }

        return defaultWidth;
    }

    /**
     * A spanning cell is marked 1 and the covered cell in each later row is marked 2 and copies
     * its horizontal merge. The span is clipped to the rows left, so rowspan 3 on the last-but-one
     * row covers one more row. A covered row too short to reach column c is padded with new cells;
     * otherwise a new cell is inserted at c.
     */
    private void mergeVerticalCells()
    {
        for (int r = 0; r < this.rows.size(); r++)
        {
            CellRow row = this.getRow(r);
            for (int c = 0; c < row.getCount(); c++)
            {
                GridCell cell = row.getCell(c);
                int rowspan = cell.getRowSpan();
                int maxRows = Math.min(rowspan, this.rows.size() - r);

                if (maxRows > 1)
                {
                    cell.setVerticalMerge(1);
                }

                for (int i = 1; i < maxRows; i++)
                {
                    if (c + 1 > this.getRow(r + i).getCount())
                    {
                        this.appendCells(r + i, c - this.getRow(r + i).getCount() + 1);
                    }
                    else
                    {
                        this.insertCell(r + i, c, new GridCell());
                    }

                    this.maxColumns = Math.max(this.maxColumns, this.getRow(r + i).getCount());
                    GridCell mergedCell = this.getRow(r + i).getCell(c);
                    mergedCell.setVerticalMerge(2);
                    mergedCell.setHorizontalMerge(cell.getHorizontalMerge());
                }
            }
        }
    }

    /**
     * Adds a trailing slot when the row is shorter than maxColumns, then moves cells toward the
     * end; cells marked 2 are jumped over and stay in place, so merge continuations keep their
     * columns.
     */
    private void insertCell(int row, int col, GridCell item)
    {
        CellRow source = this.getRow(row);
        if (this.maxColumns > source.getCount())
        {
            source.addCell((GridCell) null);
        }

        int add = source.getCount() - 1;
        int src = add - 1;

        // Shift cells right, skipping cells that continue a vertical merge
        while (src >= col)
        {
            while (source.getCell(src).getVerticalMerge() == 2)
            {
                src--;
            }
            source.setCell(add, source.getCell(src));
            add = src;
            src--;
        }

        source.setCell(col, item);
    }

    private void appendCells(int row, int count)
    {
        for (int i = 0; i < count; i++)
        {
            this.getRow(row).addCell(new GridCell());
        }
    }

    @Override
    public final java.util.Iterator<CellRow> iterator()
    {
        return this.rows.iterator();
    }

    public final CellRow getRow(int index)
    {
        return this.rows.get(index);
    }

    final CellProperties getTableProps()
    {
        return this.tableProps;
    }

    final void setTableProps(CellProperties value)
    {
        this.tableProps = value;
    }

    final ItemList6 getColumns()
    {
        return this.columnDefs;
    }
}
