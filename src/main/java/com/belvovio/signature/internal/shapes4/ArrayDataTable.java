package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.dateformat.util.ArrayUtil;

/**
 * A helper class for simple cursors that iterate through the list of values.
 */
abstract class ArrayDataTable implements ICellsDataTable {
	private final String[] columns;

	ArrayDataTable(String[] columns) {
		this.columns = columns;
	}

	/**
	 * Columns are named by 1-based position. For example, columnCount 3 gives "Column1",
	 * "Column2", "Column3".
	 */
	ArrayDataTable(int columnCount) {
		this.columns = new String[columnCount];
		while (columnCount > 0) {
			columns[columnCount - 1] = "Column" + columnCount;
			--columnCount;
		}
	}

	abstract int getRowCount();

	abstract Object getRowValue(int index);

	/**
	 * Returns the names of columns in the dataset.
	 */
	@Override
	public String[] getColumns() {
		return this.columns;
	}

	/**
	 * -1 means before the first row. Calling get before next() passes -1 to getRowValue.
	 */
	private int currentRow = -1;

	/**
	 * Resets the cursor to the position before the first row.
	 */
	@Override
	public void beforeFirst() {
		currentRow = -1;
	}

	/**
	 * Advances the cursor to the next row and returns <see langword="true" /> if
	 * there is a next row.
	 */
	@Override
	public boolean next() {
		++currentRow;
		// In a single-column set, each value is a row. With several columns, all values form one
		// row.
		return currentRow < (columns.length == 1 ? getRowCount() : 1);
	}

	/**
	 * Returns the number of rows: the number of values for a single-column set
	 * and 1 for a multiple-column set.
	 */
	@Override
	public int getCount() {
		return columns.length == 1 ? getRowCount() : 1;
	}

	/**
	 * Returns the value with specified 0-based <paramref name="index" /> in the
	 * current row.
	 */
	@Override
	public Object get(int index) {
		// In a multi-column set, index 0 maps to currentRow (0 after the first next()), and other
		// indexes are used directly as value indexes. In a single-column set, index is ignored.
		return getRowValue(index == 0 || columns.length == 1 ? currentRow : index);
	}

	/**
	 * Returns the value of a column with the specified <paramref name="name" /> in
	 * the current row.
	 */
	@Override
	public Object get(String name) {
		// The first column name resolves to the current row. Any other name resolves to its column
		// position, and an unknown name gives null.
		if (ArrayUtil.equals(columns[0], name)) {
			return getRowValue(currentRow);
		}

		if (columns.length == 1) {
			return null;
		}

		for (int ci = columns.length - 1; ci > 0; --ci) {
			if (ArrayUtil.equals(columns[ci], name)) {
				return getRowValue(ci);
			}
		}

		return null;
	}
}
