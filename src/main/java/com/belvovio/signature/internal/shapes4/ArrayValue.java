/*
 * Models an array in which every cell holds the same CellValue, storing only that value and a row
 * and column count. Every cell accessor returns the one value whatever the index, and shape
 * queries answer from rows and columns. Reshaping into a sub-array, row vector or column vector
 * wraps the same value in a new ArrayValue instead of copying cells.
 */
package com.belvovio.signature.internal.shapes4;

class ArrayValue extends IntFormatter {
	private final CellValue value;
	private final int rows;
	private final int columns;

	ArrayValue(CellValue value, int rows, int cols) {
		this.value = value;
		this.rows = rows;
		this.columns = cols;
	}

	@Override
	public int getRowCount() {
		return this.rows;
	}

	@Override
	public int getColumnCount() {
		return this.columns;
	}

	@Override
	public CellValue getSingleValue() {
		return this.value;
	}

	@Override
	public Object getRawValue() {
		return this.value;
	}

	@Override
	public CellValue getCell(int row, int col) {
		return this.value;
	}

	@Override
	public CellValue getCellAt(int index) {
		return this.value;
	}

	/**
	 * The row and column offsets are ignored because every cell is the same; only the requested
	 * size survives, e.g. a 2x3 slice of a 10x10 array gives a new 2x3 ArrayValue.
	 */
	@Override
	public IntFormatter getSubArray(int row, int rowCount, int col, int colCount) {
		return new ArrayValue(this.value, rowCount, colCount);
	}

	@Override
	Object getObjectValue(int row, int col, EvalContext context) {
		return this.value.evaluate(context);
	}

	@Override
	void appendCellText(int row, int col, StringBuilder sb, FormatOptions options) {
		this.value.appendText(sb, options);
	}

	@Override
	protected Object writeTo(DrawingCommandSink sink) {
		sink.setCount(this.rows);
		sink.addRange(0, this.rows, this.columns);
		return sink.build();
	}

	@Override
	public int getDepth(EvalContext context, int col) {
		return 0;
	}

	@Override
	public CellValue toScalar(EvalContext context) {
		return this.value.toScalar(context);
	}

	@Override
	public CellIterator createIterator(EvalContext context, int position) {
		// A single-point iterator is used either for arrayMode with position 96 or for a 1x1
		// array; every other shape gets an EmptyCellIterator carrying the full dimensions.
		if (context.arrayMode && position == 96 || this.rows == 1 && this.columns == 1) {
			return new SinglePointPath(this.value, 0);
		}
		else {
			return new EmptyCellIterator(this.value, 0, this.rows, this.columns);
		}
	}

	@Override
	public boolean isSingleCell(EvalContext context) {
		return this.rows == 1 && this.columns == 1;
	}

	@Override
	public boolean isSingleRow(EvalContext context) {
		return this.rows == 1;
	}

	@Override
	public boolean isSingleColumn(EvalContext context) {
		return this.columns == 1;
	}

	@Override
	public long getDimensions(EvalContext context, int position) {
		if (context.arrayMode && position == 96) {
			// one row and one column, packed into the high and low words
			return 4294967297L;
		}

		return packDimensions(this.rows, this.columns);
	}

	/**
	 * Writes rows and columns into size[0] and size[1], so size needs at least two slots; the
	 * result is the shared cell value, not an array wrapper.
	 */
	@Override
	public CellValue getArray(int[] size, EvalContext context, boolean implicitIntersection) {
		size[0] = this.rows;
		size[1] = this.columns;
		return this.value;
	}

	/**
	 * size[0] receives the row count even when the result has one row; a multi-row array is
	 * narrowed to a 1 x columns array over the same value.
	 */
	@Override
	public CellValue getRowVector(int[] size, EvalContext context) {
		size[0] = this.rows;
		if (this.rows == 1) {
			return this;
		}
		else {
			return new ArrayValue(this.value, 1, this.columns);
		}
	}

	/**
	 * A multi-column array reports its column count and becomes rows x 1; a single-column array
	 * reports 1 and returns itself.
	 */
	@Override
	public CellValue getColumnVector(int[] size, EvalContext context) {
		if (this.columns == 1) {
			size[0] = 1;
			return this;
		}
		else {
			size[0] = this.columns;
			return new ArrayValue(this.value, this.rows, 1);
		}
	}

	/**
	 * Equal only to another ArrayValue whose getValueType is 0, with the same rows and columns and
	 * an equal inner value.
	 */
	@Override
	public boolean valueEquals(CellValue other) {
		if (other.getValueType() == 0 && other instanceof ArrayValue) {
			ArrayValue arrayValue = (ArrayValue)other;
			return this.rows == arrayValue.rows && this.columns == arrayValue.columns && this.value.valueEquals(arrayValue.value);
		}
		return false;
	}

	@Override
	public CellValue commonValue(CellValue other) {
		if (this.value.valueEquals(other)) {
			return this.value;
		}

		return null;
	}
}
