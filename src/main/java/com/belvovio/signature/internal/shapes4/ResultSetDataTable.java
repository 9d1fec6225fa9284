/*
 * Adapts a JDBC ResultSet to ICellsDataTable and remembers the starting cursor row so that a
 * scrollable set can be counted and rewound; a forward-only set is never repositioned.
 */
package com.belvovio.signature.internal.shapes4;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;

class ResultSetDataTable implements ICellsDataTable {
    /**
     * Starts at -1 and is incremented on every next call, so next can stop once rowCount rows have
     * been read.
     */
    int currentRow = -1;
    ResultSet resultSet;
    int startRow;
    int rowCount;
    String[] columnNames;

    ResultSetDataTable(ResultSet resultSet, int count) {
        try {
            this.resultSet = resultSet;
            this.startRow = resultSet.getRow();
            ResultSetMetaData metaData = resultSet.getMetaData();
            this.columnNames = new String[metaData.getColumnCount()];
            for (int column = 1; column <= this.columnNames.length; column++) {
                this.columnNames[column - 1] = metaData.getColumnName(column);
            }
            // -1 means the count is taken from the result set; forward-only sets count as 0
            if (count == -1) {
                // 1003 is ResultSet.TYPE_FORWARD_ONLY. A scrollable set jumps to its last row to
                // count: from before the first row (row 0) the count is the last row number.
                // Starting at row 3 with last row 10, the count is 8 and relative(-7) moves back
                // to row 3.
                if (resultSet.getType() != 1003) {
                    resultSet.last();
                    count = this.startRow == 0 ? resultSet.getRow() : (resultSet.getRow() - this.startRow) + 1;
                    if (this.startRow == 0) {
                        resultSet.beforeFirst();
                    } else {
                        resultSet.relative(-(count - 1));
                    }
                } else {
                    count = 0;
                }
            }
            this.rowCount = count;
        } catch (Exception e) {
            // Any failure while reading metadata or counting is rethrown as CellsException code 6.
            throw new CellsException(6, "Invalid result set");
        }
    }

    @Override
    public String[] getColumns() {
        return this.columnNames;
    }

    @Override
    public int getCount() {
        return this.rowCount;
    }

    @Override
    public void beforeFirst() {
        this.currentRow = -1;
        try {
            if (this.resultSet.getType() != 1003) {
                int row = this.resultSet.getRow();
                if (this.startRow == 0) {
                    this.resultSet.beforeFirst();
                } else {
                    // Moves back by the distance to startRow; errors are swallowed.
                    this.resultSet.relative(-(row - this.startRow));
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public Object get(int i) {
        try {
            // Index is zero-based here and shifted to JDBC's one-based column; any error gives
            // null.
            return this.resultSet.getObject(i + 1);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public Object get(String str) {
        try {
            return this.resultSet.getObject(str);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public boolean next() {
        try {
            this.currentRow++;
            // A count of 0 sets no limit, so reading goes on until the result set runs out.
            if (this.rowCount >= 1 && this.currentRow >= this.rowCount) {
                return false;
            }
            return this.resultSet.next();
        } catch (Exception e) {
            return false;
        }
    }
}
