/*
 * Exposes a jagged int[][] as a cell source whose rows all start at column 0; a null row counts as
 * zero columns and has no row view, and every cell is read, compared and appended as a number.
 */
package com.belvovio.signature.internal.shapes4;

class IntMatrixData implements CellSource {
	private final int[][] values;

	public IntMatrixData(int[][] values) {
		this.values = values;
	}

	@Override
	public int getRowCount() {
		return values.length;
	}

	@Override
	public int getMaxColumnCount() {
		int maxLen = 0;
		for (int[] row : values) {
			if (row != null) {
				if (row.length > maxLen) {
					maxLen = row.length;
				}
			}
		}
		return maxLen;
	}

	@Override
	public int getColumnCount(int rowIndex) {
		return values[rowIndex] == null ? 0 : values[rowIndex].length;
	}

	@Override
	public CellView getRow(int rowIndex) {
		return values[rowIndex] == null ? null : new IntArrayView(values[rowIndex]);
	}

	@Override
	public int getStartIndex(int rowIndex) {
		return 0;
	}

	@Override
	public boolean isSameData(CellSource other) {
		// Two sources count as the same only when they wrap the very same array object, not merely
		// equal contents.
		return other instanceof IntMatrixData && ((IntMatrixData) other).values == values;
	}

	@Override
	public boolean matchesValue(int row, int col, FormulaValue value) {
		// A non-numeric value never matches, and the check keeps the cast to NumberCellValue from
		// being reached for it.
		return value.isNumeric() && ((NumberCellValue) value).getNumber() == values[row][col];
	}

	@Override
	public FormulaValue getCell(int row, int col) {
		return new NumberCellValue(values[row][col]);
	}

	@Override
	public Object getValue(int row, int col, EvalContext context) {
		return values[row][col];
	}

	@Override
	public void appendValue(int row, int col, StringBuilder builder, FormatOptions formatOptions) {
		builder.append(values[row][col]);
	}
}
