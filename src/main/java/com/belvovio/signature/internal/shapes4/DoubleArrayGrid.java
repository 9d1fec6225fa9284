/*
 * Presents a jagged double[][] as a cell source. Each array is one row and each element is a
 * number cell. A null row counts as zero columns and yields no row view, and every row has a
 * dimension of 1.
 */
package com.belvovio.signature.internal.shapes4;

/**
 * A CellSource backed by a {@code double[][]} 2D array.
 */
class DoubleArrayGrid implements CellSource {

    private final double[][] values;

    public DoubleArrayGrid(double[][] values) {
        this.values = values;
    }

    @Override
    public int rowCount() { return values.length; }

    @Override
    public int maxColumnCount() {
        // Null rows are skipped, so an array with only null rows, or no rows, reports 0.
        int max = 0;
        for (double[] row : values) {
            if (row != null && row.length > max) max = row.length;
        }
        return max;
    }

    @Override
    public int columnCount(int row) {
        return values[row] != null ? values[row].length : 0;
    }

    @Override
    public CellView getRowView(int row) {
        return values[row] != null ? new ArrayCellView(values[row]) : null;
    }

    @Override
    public int getRowDimension(int row) { return 1; }

    @Override
    public boolean isSameSource(CellSource other) {
        // Compares the backing arrays by identity, so two grids holding equal numbers in different
        // arrays are different sources.
        return other instanceof DoubleArrayGrid
                && ((DoubleArrayGrid) other).values == values;
    }

    @Override
    public boolean isCellEqual(int row, int col, CellValue val) {
        // Only a number cell can match, and the comparison uses ==, so a NaN cell never equals
        // anything, while 0.0 and -0.0 are equal.
        return val.isNumber() && ((NumberCellValue) val).getValue() == values[row][col];
    }

    @Override
    public CellValue getCell(int row, int col) {
        return new NumberCellValue(values[row][col]);
    }

    @Override
    public Object getValue(int row, int col, EvalContext ctx) {
        return values[row][col];
    }

    @Override
    public void appendCell(int row, int col, StringBuilder sb, FormatOptions opts) {
        sb.append(values[row][col]);
    }
}
