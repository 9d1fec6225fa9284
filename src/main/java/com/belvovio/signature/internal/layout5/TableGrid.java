package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BucketList;
import com.belvovio.signature.internal.document.layout.internal.ColumnInfo2;

/**
 * Constructs table grid.
 */
final class TableGrid {

    /**
     * Column widths are the gaps between consecutive stored boundaries across all rows.
     */
    private int[] columnWidths;
    private int[] cellSpans;
    private int rowStartColumn;
    private int rowWidth;
    private int remainingColumns;
    private int rowSpacing;
    private int cellIndex;
    private int mode;

    TableGrid(Table table) {
        this(table, false);
    }

    TableGrid(Table table, boolean singleCell) {
        // The mode is passed as the second argument to every attribute lookup.
        mode = singleCell ? 1 : 0;
        this.buildColumnWidths(table);
    }

    /**
     * Builds column widths.
     *
     * @param table Table to build column widths from.
     */
    private void buildColumnWidths(Table table) {
        // Boundary 0 is always present. Each row adds its start offset (4250) and the running sum
        // of its cell widths (3010).
        BucketList yh = new BucketList();
        yh.set(0, null);
        for (Row row = table.getFirstRow(); row != null; row = (Row) row.getNextSibling()) {
            Iterable<Cell> cells = row.getCells();
            int rgap = (Integer) row.getRowAttrHolder().getAttr(4250, mode);
            yh.set(rgap, null);

            for (Cell cell : cells) {
                rgap += (Integer) cell.getCellAttrHolder().getAttr(3010, mode);
                yh.set(rgap, null);
            }
        }

        // Fewer than two boundaries give an empty array. Boundaries 0, 60, 100, 150 give widths
        // 60, 40, 50.
        columnWidths = new int[Math.max(yh.getCount() - 1, 0)];

        for (int i = 0; i < columnWidths.length; i++) {
            columnWidths[i] = yh.valueAt(i + 1) - yh.valueAt(i);
        }
    }

    /**
     * Sets row.
     *
     * @param row Row to set.
     */
    final void setRow(Row row) {
        int start = 0;
        cellIndex = 0;
        rowWidth = (Integer) row.getRowAttrHolder().getAttr(4250, mode);
        int pos = 0;
        // The start column is the count of columns needed to reach the row offset. With widths 60,
        // 40, 50 and offset 100, it is 2.
        for (; pos < rowWidth && start < columnWidths.length; start++) {
            pos += columnWidths[start];
        }

        rowStartColumn = start;
        CellCollection cells = row.getCells();
        cellSpans = new int[cells.getCount()];

        for (int i = 0; i < cells.getCount(); i++) {
            // Each cell takes columns until at most 1 unit of its width is left. A 90-wide cell
            // over 60, 40 spans 2 columns.
            int width = this.countSpannedColumns(start, (Integer) cells.get(i).getCellAttrHolder().getAttr(3010, mode));
            cellSpans[i] = width;
            start += width;
        }

        rowSpacing = (Integer) row.getRowAttrHolder().getAttr(4260, mode);
        // This is never negative, because spans stop at the last column. A row that fills the grid
        // has no spacing.
        remainingColumns = columnWidths.length - start;
        if (remainingColumns == 0) {
            rowSpacing = 0;
        }
    }

    /**
     * Counts spanned columns.
     *
     * @param start Start column index.
     * @param span  Cell width to cover.
     * @return Spanned columns count.
     */
    private int countSpannedColumns(int start, int span) {
        int width = 0;
        while (span > 1 && start < columnWidths.length) {
            span -= columnWidths[start];
            start++;
            width++;
        }

        return width;
    }

    /**
     * Returns column widths.
     *
     * @return Column widths.
     */
    final int[] getColumnWidths() {
        return this.columnWidths;
    }

    /**
     * Next cell span.
     *
     * @return Next cell span.
     */
    final int nextCellSpan() {
        // Call only after setRow and while isLastCell is false. There is no bounds check.
        return this.cellSpans[cellIndex++];
    }

    /**
     * Checks if it's last cell.
     *
     * @return True if last; False otherwise.
     */
    final boolean isLastCell() {
        // Before the first setRow the array is null, so this returns false.
        if (this.cellSpans != null && cellIndex >= this.cellSpans.length) {
            return true;
        }

        return false;
    }

    /**
     * Returns row start column.
     *
     * @return row start column
     */
    final int getRowStartColumn() {
        return this.rowStartColumn;
    }

    /**
     * Returns row width.
     *
     * @return row width.
     */
    final int getRowWidth() {
        return this.rowWidth;
    }

    /**
     * Returns remaining columns.
     *
     * @return remaining columns.
     */
    final int getRemainingColumns() {
        return this.remainingColumns;
    }

    /**
     * Returns row spacing.
     *
     * @return row spacing
     */
    final int getRowSpacing() {
        return this.rowSpacing;
    }

    /**
     * Returns column width list.
     *
     * @return column width list.
     */
    final ColumnInfo2 getColumnWidthList() {
        // Copies the widths in column order.
        ColumnInfo2 list = new ColumnInfo2(this.columnWidths.length);
        int[] widths;
        int length = (widths = this.columnWidths).length;

        for (int i = 0; i < length; ++i) {
            int el = widths[i];
            list.add(el);
        }

        return list;
    }
}
