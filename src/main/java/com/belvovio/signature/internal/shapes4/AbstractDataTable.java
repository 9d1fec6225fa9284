/*
 * Exposes a fixed grid of cells as a forward-only cursor. Subclasses supply each value through
 * getCellValue, while this class keeps the current row, generates the column names and resolves a
 * column by name. The cursor starts before the first row, so next must be called before any get.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.dateformat.util.ArrayUtil;

abstract class AbstractDataTable implements ICellsDataTable {
    private final String[] columnNames;
    private final int rowCount;
    private int currentRow = -1;

    /**
     * Names are 1-based and the loop fills the array from the end, so columns = 3 gives Column1,
     * Column2, Column3 at indices 0 to 2.
     */
    AbstractDataTable(int rowCount, int columns) {
        this.rowCount = rowCount;
        this.columnNames = new String[columns];
        for (int i = columns; i > 0; i--) {
            this.columnNames[i - 1] = "Column" + i;
        }
    }

    abstract Object getCellValue(int row, int column);

    @Override
    public String[] getColumns() {
        return this.columnNames;
    }

    @Override
    public void beforeFirst() {
        this.currentRow = -1;
    }

    @Override
    public boolean next() {
        this.currentRow++;
        return this.currentRow < this.rowCount;
    }

    @Override
    public int getCount() {
        // Counts cells, not rows: 3 columns by 4 rows gives 12.
        return this.columnNames.length * this.rowCount;
    }

    @Override
    public Object get(int index) {
        return getCellValue(this.currentRow, index);
    }

    @Override
    public Object get(String name) {
        // Column 0 is tried first, then the remaining columns from the last down to index 1; the
        // result is null when no name matches under ArrayUtil.matches.
        if (ArrayUtil.matches(this.columnNames[0], name)) {
            return getCellValue(this.currentRow, 0);
        }
        if (this.columnNames.length == 1) {
            return null;
        }
        for (int index = this.columnNames.length - 1; index > 0; index--) {
            if (ArrayUtil.matches(this.columnNames[index], name)) {
                return getCellValue(this.currentRow, index);
            }
        }
        return null;
    }
}
