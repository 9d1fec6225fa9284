// Stand-in for the spreadsheet engine's Cells (internal.shapes4), the cells of a worksheet as the
// callers read them: the used range, and row heights and column widths (in points, characters,
// pixels and inches), on an Apache POI sheet. Pixels are screen pixels at 96 per inch.
package com.belvovio.signature.internal.shapes4;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

/** The cells of a worksheet. */
public class Cells {
    static final double PIXELS_PER_INCH = 96.0;
    static final double POINTS_PER_INCH = 72.0;

    private final Sheet sheet;
    private RowCollection rows;
    private ColumnCollection columns;
    private int maxRow = Integer.MIN_VALUE;
    private int maxColumn = Integer.MIN_VALUE;

    Cells(Sheet sheet) {
        this.sheet = sheet;
    }

    Sheet getSheet() {
        return sheet;
    }

    /** The rows, by zero-based index. */
    public RowCollection getRows() {
        if (rows == null) {
            rows = new RowCollection(this);
        }
        return rows;
    }

    /** The columns, by zero-based index. */
    public ColumnCollection getColumns() {
        if (columns == null) {
            columns = new ColumnCollection(this);
        }
        return columns;
    }

    /** The zero-based index of the last row that holds a cell; -1 when the sheet has none. */
    public int getMaxRow() {
        if (maxRow == Integer.MIN_VALUE) {
            findUsedRange();
        }
        return maxRow;
    }

    /** The zero-based index of the last column that holds a cell; -1 when the sheet has none. */
    public int getMaxColumn() {
        if (maxColumn == Integer.MIN_VALUE) {
            findUsedRange();
        }
        return maxColumn;
    }

    private void findUsedRange() {
        int lastRow = -1;
        int lastColumn = -1;
        for (Row row : sheet) {
            if (row.getPhysicalNumberOfCells() > 0) {
                lastRow = Math.max(lastRow, row.getRowNum());
                lastColumn = Math.max(lastColumn, row.getLastCellNum() - 1);
            }
        }
        maxRow = lastRow;
        maxColumn = lastColumn;
    }

    /** The height of a row in points (the sheet's default height for a row never set). */
    double getRowHeightPoints(int row) {
        Row r = sheet.getRow(row);
        if (r != null && r.getZeroHeight()) {
            return 0;
        }
        return r != null ? r.getHeightInPoints() : sheet.getDefaultRowHeightInPoints();
    }

    /** The width of a column in characters of the default font. */
    double getColumnWidthCharacters(int column) {
        return sheet.isColumnHidden(column) ? 0 : sheet.getColumnWidth(column) / 256.0;
    }

    /** The height of a row in pixels. */
    public int getRowHeightPixel(int row) {
        return (int) Math.round(getRowHeightPoints(row) * PIXELS_PER_INCH / POINTS_PER_INCH);
    }

    /** The width of a column in pixels. */
    public int getColumnWidthPixel(int column) {
        return sheet.isColumnHidden(column) ? 0 : Math.round(sheet.getColumnWidthInPixels(column));
    }

    /** The height of a row in inches. */
    public double getRowHeightInch(int row) {
        return getRowHeightPoints(row) / POINTS_PER_INCH;
    }

    /** Pixels from the sheet's top edge to the top of the row. */
    int rowOffset(int row) {
        int result = 0;
        for (int i = 0; i < row; i++) {
            result += getRowHeightPixel(i);
        }
        return result;
    }

    /** Pixels from the sheet's left edge to the left of the column. */
    int columnOffset(int column) {
        int result = 0;
        for (int i = 0; i < column; i++) {
            result += getColumnWidthPixel(i);
        }
        return result;
    }

    /** The row that holds the given distance from the top edge, and the distance into that row. */
    int[] locateRow(int pixels) {
        int row = 0;
        int start = 0;
        int maxRows = sheet.getWorkbook().getSpreadsheetVersion().getMaxRows();
        while (row < maxRows - 1) {
            int height = getRowHeightPixel(row);
            if (height > 0 && start + height > pixels) {
                break;
            }
            start += height;
            row++;
        }
        return new int[]{row, Math.max(0, pixels - start)};
    }

    /** The column that holds the given distance from the left edge, and the distance into it. */
    int[] locateColumn(int pixels) {
        int column = 0;
        int start = 0;
        int maxColumns = sheet.getWorkbook().getSpreadsheetVersion().getMaxColumns();
        while (column < maxColumns - 1) {
            int width = getColumnWidthPixel(column);
            if (width > 0 && start + width > pixels) {
                break;
            }
            start += width;
            column++;
        }
        return new int[]{column, Math.max(0, pixels - start)};
    }
}
