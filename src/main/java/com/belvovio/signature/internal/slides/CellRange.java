/*
 * Immutable named rectangle of cells given by inclusive first and last column and row indices.
 */
package com.belvovio.signature.internal.slides;

class CellRange {
	private final String name;

	public final String getName() {
		return name;
	}

	private final int firstColumn;

	public final int getFirstColumn() {
		return firstColumn;
	}

	private final int lastColumn;

	public final int getLastColumn() {
		return lastColumn;
	}

	/**
	 * Bounds are inclusive, so columns 2 to 4 give 4 - 2 + 1 = 3. A last index below the first
	 * yields zero or a negative count, and no check rejects that.
	 */
	public final int getColumnCount() {
		return lastColumn - firstColumn + 1;
	}

	private final int firstRow;

	public final int getFirstRow() {
		return firstRow;
	}

	private final int lastRow;

	public final int getLastRow() {
		return lastRow;
	}

	/**
	 * Same inclusive rule as the column count: rows 0 to 9 give 10.
	 */
	public final int getRowCount() {
		return lastRow - firstRow + 1;
	}

	public CellRange(String name, int firstColumn, int lastColumn, int firstRow, int lastRow) {
		super();
		this.name = name;
		this.firstColumn = firstColumn;
		this.lastColumn = lastColumn;
		this.firstRow = firstRow;
		this.lastRow = lastRow;
	}
}
