package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ChartTextureMapper;
import com.belvovio.signature.internal.document.layout.internal.Match2;
import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.PatternMatcher;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

/**
 * Implements reference to a cell with row and column offsets.
 */
final class CellReference implements Cloneable {
    private int column;
    private int row;
    private Table table;
    /**
     * Both the 1–2 letter column and the 1–5 digit row are optional groups, so the parser must
     * handle either one being absent.
     */
    private static PatternMatcher CELL_PATTERN = new PatternMatcher("^([A-Z]{1,2})?(\\d{1,5})?$", 66);

    /**
     * Creates {@link CellReference} instance pointing to the given cell.
     */
    CellReference(Cell cell) {
        this(cell.getParentRow().getParentTable(), cell.zzX2t(), cell.zzYVY());
    }

    private CellReference(Table table, int column, int row) {
        this.table = table;
        this.column = column;
        this.row = row;
    }

    /**
     * Creates a reference from a given reference string.
     * It can contain just column or row or both.
     */
    static CellReference parse(Table table, String col, int index) {
        // Row text is 1-based and is stored 0-based. The missing part comes from index. For
        // example, "B3" gives row 2, "C" with index 4 gives row 4, and "7" gives column = index
        // and row 6. Returns null when the pattern or the row number fails.
        Match2 match;

        if (!(match = CELL_PATTERN.match(col)).isSuccess()) {
            return null;
        }

        ChartTextureMapper colGroup = match.getGroups().get(1);
        ChartTextureMapper rowGroup = match.getGroups().get(2);

        if (!(colGroup.isSuccess())) {
            rowGroup.isSuccess();
        }

        if (colGroup.isSuccess() && rowGroup.isSuccess()) {
            // element has both row and column
            int rowVal;
            // Integer.MIN_VALUE signals a failed parse. A row of at most five digits can never
            // produce that value.
            if ((rowVal = NumberParser.tryParseInt(rowGroup.getValue())) == Integer.MIN_VALUE) {
                // row is invalid number
                return null;
            }

            return new CellReference(table, NumberFormatter.getColumnIndex(colGroup.getValue()), rowVal - 1);
        }

        if (colGroup.isSuccess()) {
            // element has only the column
            return new CellReference(table, NumberFormatter.getColumnIndex(colGroup.getValue()), index);
        } else {
            // element has only the row
            int rowVal;
            if ((rowVal = NumberParser.tryParseInt(rowGroup.getValue())) == Integer.MIN_VALUE) {
                // row is invalid number
                return null;
            }

            return new CellReference(table, index, NumberParser.parseInt(rowGroup.getValue()) - 1);
        }
    }

    /**
     * Compares two references and returns true if they are the same.
     */
    static boolean isSameCell(CellReference lhs, CellReference rhs) {
        // Only column and row are compared. The tables are not, so equal coordinates in different
        // tables count as the same cell.
        return lhs.column == rhs.column && lhs.row == rhs.row;
    }

    /**
     * Creates shallow copy of this instance.
     */
    final CellReference copy() {
        // The copy shares the same Table instance.
        return (CellReference) memberwiseClone();
    }

    @Override
    public final String toString() {
        // The row is printed 1-based, so row 2 prints as "3" after the column name.
        String columnName = NumberFormatter.getStyleName(column) != null ? NumberFormatter.getStyleName(column) : "!Invalid column name.";
        return StringUtil.format("{0}{1}", columnName, row + 1);

    }

    /**
     * Offsets a column to a given value and checks whether new cell is on valid position.
     */
    final boolean offsetColumn(int offsetColumn) {
        // The new column must exist in the current row, because cell counts can differ between
        // rows. If the move is rejected the column stays unchanged and false is returned.
        try {
            if (column < 0) {
                return false;
            }
            
            int newColumn;
            boolean isValid;
        
            newColumn = column + offsetColumn;
            if (isValid = isCellInRange(row, newColumn)) {
                column = newColumn;
            }
            
            return isValid;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Offsets a row to a given value and checks whether new cell is on valid position.
     */
    final boolean offsetRow(int offsetRow) {
        // A negative column blocks row moves too. Only the row bound is checked, so the column may
        // not exist in the new row; isValid reports that.
        if (column < 0) {
            return false;
        }
            
        int newRow;
        boolean isValid;

        newRow = row + offsetRow;

        if (isValid = isRowInRange(newRow)) {
            row = newRow;
        }

        return isValid;
    }

    /**
     * Gets cell corresponding to held column and row.
     */
    final Cell getCell() {
        return table.zzKq(column, row);
    }

    /**
     * Gets value indicating whether this reference points to an existing cell.
     */
    final boolean isValid() {
        return isCellInRange(row, column);
    }

    private boolean isRowInRange(int row) {
        return row >= 0 && row < table.getRows().getCount();
    }

    private boolean isCellInRange(int row, int column) {
        // The column bound comes from the cell count of the given row itself.
        return isRowInRange(row) && column >= 0 && column < table.getRows().get(row).getCells().getCount();
    }

    /**
     * Gets a value indicating whether this cell is in first column.
     */
    final boolean isFirstColumn() {
        return column == 0;
    }

    /**
     * Gets a value indicating whether this cell is in first row.
     */
    final boolean isFirstRow() {
        return row == 0;
    }

    /**
     * Gets a value indicating whether this cell is in last column.
     */
    final boolean isLastColumn() {
        // The row must be in range before this is called.
        return column == table.getRows().get(row).getCells().getCount() - 1;
    }

    /**
     * Gets a value indicating whether this cell is in last row.
     */
    final boolean isLastRow() {
        return row == table.getRows().getCount() - 1;
    }

    /**
     * In-range column.
     */
    final int getColumn() {
        return column;
    }

    /**
     * No range check is made here, so call isValid after setting.
     */
    final void setColumn(int value) {
        column = value;
    }

    /**
     * In-range row.
     */
    final int getRow() {
        return row;
    }

    /**
     * clone succeeds because the class implements Cloneable. The catch only satisfies the checked
     * exception.
     */
    private Object memberwiseClone() {
        try {
            return clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
