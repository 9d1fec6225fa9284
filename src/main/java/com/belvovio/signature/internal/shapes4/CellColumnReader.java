package com.belvovio.signature.internal.shapes4;

/**
 * Abstracts a single or multi line range of cells. Knows line count, text data and emptiness. Does not convert
 * values.
 */
class CellColumnReader {
    private Worksheet worksheet;
    private CellArea area;

    /// <param name="worksheet">The worksheet.</param>
    /// <param name="startRow">The start row.</param>
    /// <param name="startColumn">The start column.</param>
    /// <param name="endRow">The end row.</param>
    /// <param name="endColumn">The end column.</param>
    CellColumnReader(
            Worksheet worksheet, int startRow, int startColumn, int endRow, int endColumn) {
        this.worksheet = worksheet;
        this.area = new CellArea();
        area.StartRow = startRow;
        area.StartColumn = startColumn;
        area.EndRow = endRow;
        area.EndColumn = endColumn;
    }

    /// <returns>Worksheet.</returns>
    Worksheet getWorksheet() {
        return worksheet;
    }

    /// <returns>CellArea.</returns>
    CellArea getArea() {
        return area;
    }

    /**
     * Gets the row count.
     *
     * @return The row count.
     */
    int getRowCount() {
        // A range is single only when both rows and columns match. A one-row, multi-column range
        // is not single and reports 0 rows.
        if (isSingleCell()) {
            return 1;
        }
        // The start row is excluded, as getStringAt skips it. Rows 2 to 5 give 3 rows.
        return (area.EndRow - area.StartRow);
    }

    /**
     * Gets the string at the given row index.
     *
     * @param index the index
     * @return the string value, if the underlying cell contains any, otherwise null
     */
    String getStringAt(int index) {
        int line;
        // For a single cell, index is ignored. Otherwise index 0 reads the row after StartRow.
        // Only StartColumn is ever read.
        if (isSingleCell()) {
            line = area.StartRow;
        } else {
            line = area.StartRow + 1 + index;
        }
        Cell cell = worksheet.getCells()
                .a(line, area.StartColumn, true);
        if (hasText(cell)) {
            return cell.getStringValue();
        }
        return null;
    }

    /**
     * Returns whether the single underlying cell has non-empty and non-null content; a multi-cell range always
     * counts as having data.
     *
     * @return true: the range has data
     */
    boolean hasData() {
        if (isSingleCell()) {
            return hasText(worksheet.getCells()
                    .a(area.StartRow, area.StartColumn, true));
        }
        // A multi-cell range counts as having data without checking any cell.
        return true;
    }

    private boolean isSingleCell() {
        return (area.StartRow == area.EndRow
                && area.StartColumn == area.EndColumn);
    }

    /**
     * A null cell and an empty string value both count as having no text.
     */
    private static boolean hasText(Cell cell) {
        if (cell == null) {
            return false;
        } else {
            String sval = cell.getStringValue();
            if (sval == null || sval.length() == 0) {
                return false;
            }
        }
        return true;
    }
}
