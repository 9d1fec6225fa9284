/*
 * Represents a rectangular block of cells in a CellGrid whose corners are put in order at
 * construction, so the first row and column never exceed the last. The constructor fetches the
 * block's cell list from the grid once, and that list then backs getDepth, getItem and iteration.
 * getItemAt and getStyle read cells from the grid directly. trimStart and trimEnd build new
 * single-row or single-column ranges from this one's bounds.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.slides.ms.System.MathUtil;

class CellRange4 implements ShapeCollection2 {
    private final CellGrid worksheet;
    private final int firstRow, firstColumn, lastRow, lastColumn;

    @Override
    public final CellGrid getBounds() {
        return worksheet;
    }

    @Override
    public final int getCount() {
        return firstRow;
    }

    @Override
    public final int getLevel() {
        return firstColumn;
    }

    public final int getLastRow() {
        return lastRow;
    }

    public final int getLastColumn() {
        return lastColumn;
    }

    @Override
    public final boolean isClosed() {
        return (getCount() == getLastRow()) ? true : false;
    }

    @Override
    public final boolean isFilled() {
        return (getLevel() == getLastColumn()) ? true : false;
    }

    @Override
    public final int getStartIndex() {
        // Bounds are inclusive, so rows 3 to 5 give 5 - 3 + 1 = 3; getEndIndex counts columns the
        // same way.
        return (getLastRow() - getCount() + 1);
    }

    @Override
    public final int getEndIndex() {
        return (getLastColumn() - getLevel() + 1);
    }

    @Override
    public final int getDepth() {
        return cells.size();
    }

    @Override
    public final ChartSettings getItem(int index) {
        return cells.get_Item(index);
    }

    @Override
    public final ChartSettings getItemAt(int row, int column) {
        // Row and column are 1-based offsets from the top-left corner: with the block starting at
        // row 4, column 2, (1, 1) reads grid cell (4, 2) and (2, 3) reads (5, 4).
        return getBounds().getCell(getCount() + row - 1, getLevel() + column - 1);
    }

    private IGenericList<ChartSettings> cells;

    public CellRange4(CellGrid worksheet, int row1, int column1, int row2, int column2) {
        this.worksheet = worksheet;
        // Corners may come in any order: (5, 7, 2, 3) yields rows 2 to 5 and columns 3 to 7.
        firstRow = MathUtil.min(row1, row2);
        firstColumn = MathUtil.min(column1, column2);
        lastRow = MathUtil.max(row1, row2);
        lastColumn = MathUtil.max(column1, column2);
        // Must run after the bounds are assigned because it reads them; cells is still null here,
        // so the grid lookup happens once per instance.
        loadCells();
    }

    @Override
    public final ShapeCollection2 trimStart(int rows) {
        // Selects the one row at a 1-based offset across all of this range's columns: starting at
        // row 4, rows = 2 gives row 5.
        int row = getCount() + rows - 1;
        return new CellRange4(getBounds(), row, getLevel(), row, getLastColumn());
    }

    @Override
    public final ShapeCollection2 trimEnd(int columns) {
        int column = getLevel() + columns - 1;
        return new CellRange4(getBounds(), getCount(), column, getLastRow(), column);
    }

    @Override
    public final ShapeContext2 getStyle() {
        ChartSettings cell = getBounds().getCell(getCount(), getLevel());
        if ((getCount() == getLastRow()) && (getLevel() == getLastColumn())) {
            return cell.getShapeContext();
        } else {
            ChartSettings other = getBounds().getCell(getLastRow(), getLastColumn());
            return new CellRange2(cell.getShapeContext(), other.getShapeContext(), other.getWorksheet().getName());
        }
    }

    @Override
    public final IGenericEnumerator<ChartSettings> iterator() {
        return cells.iterator();
    }

    private void loadCells() {
        if (cells != null)
            return;

        cells = getBounds().getCellRange(getCount(), getLevel(), getLastRow(), getLastColumn());
    }
}
