/*
 * Folds a multi-column span into a single column by walking each column top to bottom and putting
 * its cells one under another. joinLines drives the pass. A run of consecutive non-empty cells is
 * merged into the cell that opened it through JoinBlocks. Each kept cell becomes a row: the
 * original row for column 0, a CloneLine copy for later columns. FillGap pads the last such row
 * with blank lines down to the column's bottom. TrimTail then leaves only the first column, the
 * new row list replaces the old one, and each row is cut to its first cell before LineLayout
 * positions it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.merge;

import com.belvovio.signature.internal.c.a.pd.internal.borders.BorderInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.ordering.CellBounds;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.elements.CellBorder;
import com.belvovio.signature.internal.c.a.pd.internal.elements.CellFormat;
import com.belvovio.signature.internal.c.a.pd.internal.elements.CellStyle;
import com.belvovio.signature.internal.c.a.pd.internal.elements.ColumnBounds;
import com.belvovio.signature.internal.c.a.pd.internal.layout.Cell2;
import com.belvovio.signature.internal.c.a.pd.internal.layout.TextRun;
import com.belvovio.signature.internal.c.a.pd.internal.runtime.BaseObject;
import com.belvovio.signature.internal.c.a.pd.internal.runtime.LayoutContext;
import com.belvovio.signature.internal.c.a.pd.internal.runtime.ObjectUtils;
import com.belvovio.signature.internal.c.a.pd.internal.style.ColorStyle;
import com.belvovio.signature.internal.c.a.pd.internal.table.LineLayout;

/**
 * Merges a set of columns into one
 */
public class LineJoiner extends BaseObject {

    protected static void initialize(final LineJoiner target){ 
    }

    /**
     * previousCell and joining are not reset between columns, so the first cell of column i can be
     * merged into the last open cell of column i-1. A cell absorbed by JoinBlocks adds no row of
     * its own.
     */
    public static void joinLines(final CellStyle columnSpan) {
        CellFormat previousCell = null;
        Object top = null;
        boolean joining = false;
        ObjectList<CellBorder> newRows = new ObjectList<CellBorder>();
        for (int columnIndex = 0, ColumnCount = columnSpan.columns.size; columnIndex < ColumnCount; columnIndex++) {
            final int i = columnIndex;
            for (int column = 0, rowIndex = 0, RowCount = columnSpan.rows.size; rowIndex < RowCount; column++, rowIndex++) {
                final CellBorder row = ((CellBorder)(columnSpan.rows.get_Item(column)));
                // Every row is flagged, including rows too short for this column.
                row.flag = true;
                // A row with fewer than i+1 cells has nothing in this column and contributes no
                // row.
                if (i >= row.getCells().size) {
                    continue;
                }
                final CellFormat cell = ((CellFormat)(row.getCells().get_Item(i)));
                if (joining && !cell.isEmpty()) {
                    JoinBlocks(columnSpan, previousCell, cell, i);
                } else {
                    if (!cell.isEmpty()) {
                        previousCell = cell;
                        // Widens the owners of the opening cell's Cell2 entries before later cells
                        // are merged into it.
                        updateBounds(previousCell);
                        joining = true;
                    } else {
                        joining = false;
                    }
                    // Column 0 reuses the original row object, while later columns get a fresh
                    // one-cell row so their cells sit below the earlier ones in newRows.
                    if (i != 0) {
                        final CellBorder line = CloneLine(columnSpan, cell);
                        line.flag = true;
                        newRows.add(line);
                    } else {
                        newRows.add(row);
                    }
                }
            }

            // Reads the last entry of newRows, which was added by this column or, if this column
            // added none, by an earlier one.
            FillGap(columnSpan, i, newRows.get_Item(newRows.size - 1));
        }

        // Only the first column survives, and newRows replaces the rows so the cells of all
        // columns now sit in one list.
        TrimTail(columnSpan);
        columnSpan.rows = newRows;


        for (int rowIndex = 0; rowIndex < columnSpan.rows.size; rowIndex++) {
            CellBorder row = ((CellBorder)(columnSpan.rows.get_Item(rowIndex)));
            ObjectList cells = row.getCells();
            // the size is read again on every pass because cells are removed inside the loop
            for (int column = 0; column < cells.size; column++) {
                CellFormat cell = ((CellFormat)(cells.get_Item(column)));
                // Rows kept from column 0 still hold the other columns' cells, which already have
                // rows of their own, so everything past the first cell is dropped.
                if (column != 0) {
                    row.getCells().remove(cell);
                    // Steps back so the cell that slid into this slot is read next.
                    column--;
                    continue;
                }

                if (!cell.isEmpty()) {
                    // Each remaining non-empty cell is laid out by LineLayout.positionChildren
                    // using its new row index.
                    LineLayout.positionChildren(cell, rowIndex, columnSpan);
                }

            }
        }

        if (columnSpan.getRow().getPage().getLayout() != null) {
            columnSpan.getRow().getPage().getLayout().offset = 0.0d;
        }

    }

    /**
     * Removes the last column count-1 times, so only the first is left; three columns lose two,
     * and zero or one columns are left as they are.
     */
    public static void TrimTail(CellStyle columnSpan) {
        for (int index = 1, count = columnSpan.columns.size; index < count; index++) {

            columnSpan.columns.remove(columnSpan.columns.get_Item(columnSpan.columns.size - 1));
        }
    }

    /**
     * Stretches each Cell2's owner horizontally to cover that Cell2, then has the cell
     * recalculate; a null cells list goes straight to recalculate.
     */
    public static void updateBounds(CellFormat cell) {
        if (cell.cells != null) {
            for (int i = 0, Count = cell.cells.size; i < Count; i++) {
                Cell2 cell2 = ((Cell2)(cell.cells.get_Item(i)));
                cell2.owner.left = Math.min(cell2.owner.left, cell2.left);
                cell2.owner.right = Math.max(cell2.owner.right, cell2.right);
            }
        }
        cell.recalculate();
    }

    /**
     * Moves every Cell2 of source into target and sets target as its owner; nothing moves if
     * either cells list is null. For i other than 0 each cell is pushed down by i row heights and
     * snapped to the span's left edge. With row height 12 and i = 2, top 5 and bottom 15 become 29
     * and 39.
     */
    public static void JoinBlocks(CellStyle columnSpan, CellFormat target, CellFormat source, int i) {
        if (source.cells != null && target.cells != null) {
            for (int index = 0, count = source.cells.size; index < count; index++) {
                Cell2 cell = ((Cell2)(source.cells.get_Item(index)));
                target.addCell(cell);
                cell.owner = target;
                if (i != 0) {
                    cell.top = cell.top + columnSpan.getRowHeight() * i;
                    cell.bottom = cell.bottom + columnSpan.getRowHeight() * i;
                    // Right is computed while left still holds its old value, so getWidth() sees
                    // the cell's original position.
                    cell.right = columnSpan.left + cell.getWidth();
                    cell.left = columnSpan.left;
                }
            }
        }
    }

    /**
     * Builds a row under the span's parent with the same box as cell and cell as its only member.
     */
    public static CellBorder CloneLine(CellStyle columnSpan, CellFormat cell) {
        CellBorder newRow = new CellBorder(columnSpan.parent);
        newRow.left = cell.left;
        newRow.right = cell.right;
        newRow.top = cell.top;
        newRow.bottom = cell.bottom;
        newRow.getCells().add(cell);
        return newRow;
    }

    /**
     * Appends floor((column bottom - span bottom) / page row height) blank Cell2 entries to the
     * cell format of range. A column bottom of 130 over a span bottom of 100 with row height 12
     * gives 2 entries, and a zero or negative gap gives none. Nothing happens when the column
     * entry or the page is null.
     */
    public static void FillGap(CellStyle columnSpan, int i, CellBorder range) {
        if (columnSpan.columns.get_Item(i) != null && columnSpan.getCell().getLine().getPage() != null) {
            ColumnBounds columnBounds = columnSpan.columns.get_Item(i);
            double delta = columnBounds.bottom - columnSpan.bottom;
            double lineHeight = columnSpan.getCell().getLine().getPage().getRowHeight();
            int rowCount = (int)Math.floor(delta / lineHeight);
            for (int len = 0, limit = rowCount; len < limit; len++) {
                Cell2 cell2 = new Cell2(columnSpan.getCell().getLine(), new ObjectList<TextRun>());
                // Each filler covers one line height just below the line's bottom, across the
                // column's width.
                cell2.top = columnSpan.getCell().getLine().bottom - 1;
                cell2.left = columnBounds.left;
                cell2.right = columnBounds.right;
                cell2.bottom = columnSpan.getCell().getLine().bottom - lineHeight - 1;
                // The filler carries one empty text run with the default font name and the default
                // color.
                cell2.textRuns.add(new TextRun(new CellBounds(ObjectUtils.wrapValue("")
                        , cell2.left
                        , cell2.bottom
                        , cell2.right
                        , cell2.top
                        , ObjectUtils.wrapValue(ObjectUtils.getAttribute(CellFormat.getDefaults(), "fontName", true))
                        , ColorStyle.DEFAULT
                        , ObjectUtils.wrapValue((Object)null)), (BorderInfo2) null ));
                // Creates the list on demand so the first filler has somewhere to go.
                if (range.getCellFormat().cells == null) {
                    range.getCellFormat().cells = new ObjectList<Cell2>();
                }
                range.getCellFormat().addCell(cell2);
            }
        }
    }


    public LineJoiner(LayoutContext context) {
    }

    public LineJoiner() {
        initialize(this);
    }

}
