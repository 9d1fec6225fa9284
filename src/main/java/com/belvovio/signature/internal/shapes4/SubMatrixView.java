/*
 * Models a rowCount by columnCount range in which only the tracked position (row, column) yields
 * the source cell, and every other position yields the owner. updateIndex turns that position into
 * a row-major linearIndex, or marks the view out of bounds, and the getters, visits and
 * evaluations all check that flag first. Slicing, transposing and reversing build new views or
 * EmptyCellIterator instances rather than changing this one, while updateFrom moves the tracked
 * position in place as the evaluation context moves.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.util.common.DoubleArrayUtil;

class SubMatrixView extends AbstractParameter {

	public SubMatrixView(CellValue source, CellValue owner, int index, int rowCount, int columnCount, int row, int column) {
		super(index, owner, 0, 0, false, false);
		this.source = source;
		this.rowCount = rowCount;
		this.columnCount = columnCount;
		this.row = row;
		this.column = column;
		this.constant = false;
		// Must run after row, column and both counts are set, because it reads all four to derive
		// linearIndex and outOfBounds.
		updateIndex();
		// The view starts out marked as accessed, so takeAccess returns false until reset clears
		// the mark.
		accessed = true;
	}

	public SubMatrixView(CellValue source, CellValue owner, int index, int rowCount, int columnCount, int row,
			int column, int evalId, int evalHashcode, boolean indexDependent, boolean hashDependent, boolean constant) {
		super(index, owner, evalId, evalHashcode, indexDependent, hashDependent);
		this.source = source;
		this.rowCount = rowCount;
		this.columnCount = columnCount;
		this.row = row;
		this.column = column;
		this.constant = constant;
		updateIndex();
		accessed = true;
	}

	/**
	 * Copies linearIndex and outOfBounds directly instead of recomputing them, so a copy keeps the
	 * exact state of its source, including the accessed mark.
	 */
	private SubMatrixView(SubMatrixView that) {
		super(that.index, that.owner, that.start, that.length, that.rowBased, that.columnBased);
		this.source = that.source;
		this.rowCount = that.rowCount;
		this.columnCount = that.columnCount;
		this.row = that.row;
		this.column = that.column;
		this.linearIndex = that.linearIndex;
		this.outOfBounds = that.outOfBounds;
		this.constant = that.constant;
		this.accessed = that.accessed;
	}

	@Override
	public CellIterator copy() {
		// A separate instance is needed because updateFrom and reset change row, column and the
		// flags in place.
		return new SubMatrixView(this);
	}

	@Override
	public CellIterator copyFor(EvalContext context) {
		return new SubMatrixView(this);
	}

	@Override
	public boolean isConstant() {
		return constant;
	}

	// Rows in range.
	@Override
	public int getRowCount() {
		return rowCount;
	}

	// Columns in range.
	@Override
	public int getColumnCount() {
		return columnCount;
	}

	// Size of range.
	@Override
	public int getSize() {
		return rowCount * columnCount;
	}

	@Override
	public boolean isScalar() {
		return rowCount == 1 && columnCount == 1;
	}

	@Override
	public boolean isSingleRow() {
		return rowCount == 1;
	}

	@Override
	public boolean isSingleColumn() {
		return columnCount == 1;
	}

	// Returns the source cell at the tracked position, otherwise the owner.
	@Override
	public CellValue getCell(int row, int column) {
		// For example, with tracked position (1, 2), getCell(1, 2) gives source, while getCell(0,
		// 2) and any cell of an out-of-bounds view give owner.
		return outOfBounds || row != this.row || column != this.column ? owner : source;
	}

	@Override
	public CellValue getCell(int offset) {
		return outOfBounds || offset != linearIndex ? owner : source;
	}

	@Override
	public void reset() {
		// An out-of-bounds view keeps its accessed mark, so takeAccess never grants it access
		// again.
		if (outOfBounds) {
			return;
		}
		accessed = false;
	}

	@Override
	public boolean visit(int row, int column) {
		if (outOfBounds) {
			return false;
		}
		accessed = true;
		// True for positions at or before the tracked cell in row-major order; with tracked (1,
		// 2), visit(0, 5) and visit(1, 2) are true but visit(1, 3) is false.
		return row < this.row || row == this.row && column <= this.column;
	}

	@Override
	public boolean visitLinear(int index) {
		if (outOfBounds) {
			return false;
		}
		// Unlike visit, this leaves the accessed mark alone.
		return index <= linearIndex;
	}

	@Override
	public boolean takeAccess() {
		// Grants access at most once between resets.
		if (accessed) {
			return false;
		}
		accessed = true;
		return true;
	}

	@Override
	public CellValue getSource() {
		return source;
	}

	@Override
	public int getRow() {
		return row;
	}

	@Override
	public int getColumn() {
		return column;
	}

	@Override
	public int getLinearIndex() {
		return linearIndex;
	}

	@Override
	public int getRowIndex() {
		// These four return -1 when out of bounds, whereas getRow and getColumn return the raw,
		// possibly invalid, position.
		return outOfBounds ? -1 : row;
	}

	@Override
	public int getFirstRow() {
		return outOfBounds ? -1 : row;
	}

	@Override
	public int getFirstColumn() {
		return outOfBounds ? -1 : column;
	}

	@Override
	public int getColumnIndex() {
		return outOfBounds ? -1 : column;
	}

	@Override
	public CellIterator rowAt(int row) {
		// A single-row view is already its own row, so no new view is built.
		if (rowCount == 1) {
			return this;
		}
		if (row != this.row) {
			// A row without the tracked cell holds only owner cells.
			return new EmptyCellIterator(owner, index, 1, columnCount);
		}
		// The one-row view keeps the tracked column and moves the tracked cell to row 0; it
		// carries over start and length but passes false for both flags.
		return new SubMatrixView(source, owner, index, 1, columnCount, 0, column, start, length, false, false,
				constant);
	}

	@Override
	public CellIterator subRowRange(int row, int startLinear, int rowCount, int index) {
		// Here rowCount is the width of the requested slice; a slice covering the whole single row
		// is this view unchanged.
		if (this.rowCount == 1 && startLinear == 0 && rowCount == columnCount) {
			return this;
		}
		// The tracked column must fall within startLinear and startLinear + rowCount - 1; for
		// example, column 4 with startLinear 3 and rowCount 2 becomes column 1 in the slice.
		if (row == this.row && startLinear <= column && startLinear + rowCount > column) {
			return new SubMatrixView(source, owner, index, 1, rowCount, 0, column - startLinear, start, length, false,
					false, constant);
		}
		return new EmptyCellIterator(owner, index, 1, rowCount);
	}

	@Override
	public CellIterator columnAt(int column) {
		if (columnCount == 1) {
			return this;
		}
		if (column != this.column) {
			return new EmptyCellIterator(owner, index, rowCount, 1);
		}
		return new SubMatrixView(source, owner, index, rowCount, 1, row, 0, start, length, false, false, constant);
	}

	@Override
	public CellIterator subColumnRange(int column, int startLinear, int columnCount, int index) {
		// Mirrors subRowRange along a column: columnCount is the height of the slice, and the
		// tracked row is shifted by startLinear.
		if (this.columnCount == 1 && startLinear == 0 && columnCount == rowCount) {
			return this;
		}
		if (column == this.column && startLinear <= row && startLinear + columnCount > row) {
			return new SubMatrixView(source, owner, index, columnCount, 1, row - startLinear, 0, start, length, false,
					false, constant);
		}
		return new EmptyCellIterator(owner, index, columnCount, 1);
	}

	@Override
	public CellIterator transpose() {
		// Swaps both the dimensions and the tracked position, so a 2 by 3 view tracking (0, 2)
		// becomes a 3 by 2 view tracking (2, 0).
		return new SubMatrixView(source, owner, index, columnCount, rowCount, column, row, start, length, rowBased,
				columnBased, constant);
	}

	@Override
	public CellIterator reverse() {
		// Mirrors the position through the centre; in a 2 by 3 view, (0, 0) becomes (1, 2).
		return new SubMatrixView(source, owner, index, rowCount, columnCount, rowCount - row - 1, columnCount - column
				- 1, start, length, rowBased, columnBased, constant);
	}

	@Override
	public CellValue evaluate(double[] target, EvalContext context, EvalOptions options) {
		// With no valid tracked cell, every position is filled from the owner.
		if (outOfBounds) {
			return evaluateFill(target, owner, context, options, rowCount * columnCount);
		}
		if (rowCount == 1 && columnCount == 1) {
			return evaluateSource(target, source, context, options);
		}
		CellValue value = source.resolve(context);
		if (value.isError()) {
			ErrorValue error;
			// When errors propagate, the options' own error takes priority over the source's error
			// value; when they do not, evaluation falls through to the owner branch below.
			if (options.propagatesErrors() && ((error = options.getError()) != null || (error = (ErrorValue) value) != null)) {
				return error;
			}
		} else {
			NumberCellValue sourceCell = value.toNumber(context, options.getMode());
			if (sourceCell != null) {
				double sourceValue = sourceCell.getValue();
				if (options.usesOwner()) {
					// The whole target is filled with the owner's value first so the next line can
					// put the source value over its own slot.
					value = owner.resolve(context);
					if (value.isError()) {
						ErrorValue error;
						if (options.propagatesErrors() && ((error = options.getError()) != null || (error = (ErrorValue) value) != null)) {
							return error;
						}
					} else {
						NumberCellValue ownerCell;
						if ((ownerCell = value.toNumber(context, options.getMode())) != null) {
							int targetLength = rowCount * columnCount;
							DoubleArrayUtil.fill(target, 0, targetLength, ownerCell.getValue());
							// For example, in a 2 by 3 view tracking (1, 1), the source value goes
							// to index 4.
							target[row * columnCount + column] = sourceValue;
							return new NumberCellValue(targetLength);
						}
						if (options.getFallback() != null) {
							return options.getFallback();
						}
					}
					if (options.isSingle()) {
						// In single mode only the source value is written when the owner gives no
						// number.
						target[0] = sourceValue;
						return NumberCellValue.SINGLE_RESULT;
					}
					return new NumberCellValue(rowCount * columnCount);
				}
				// Without owner use, only the tracked slot is written and the other slots keep
				// what they held.
				target[row * columnCount + column] = sourceValue;
				return new NumberCellValue(rowCount * columnCount);
			}
			if (options.getFallback() != null) {
				return options.getFallback();
			}
		}
		if (options.usesOwner()) {
			value = owner.resolve(context);
			if (value.isError()) {
				ErrorValue error;
				if (options.propagatesErrors() && ((error = options.getError()) != null || (error = (ErrorValue) value) != null)) {
					return error;
				}
			} else {
				NumberCellValue ownerCell;
				if ((ownerCell = value.toNumber(context, options.getMode())) != null) {
					// The source gave no usable value, so every slot except the tracked one is
					// filled from the owner.
					int targetLength = rowCount * columnCount;
					if (options.isSingle()) {
						// Single mode packs the other cells into the first n - 1 slots; in a 2 by
						// 3 view it fills indexes 0 to 4, while the other mode fills 0 to 3 and 5
						// and leaves index 4 as it was.
						targetLength--;
						DoubleArrayUtil.fill(target, 0, targetLength, ownerCell.getValue());
					} else {
						int linear = row * columnCount + column;
						DoubleArrayUtil.fill(target, 0, linear, ownerCell.getValue());
						DoubleArrayUtil.fill(target, linear + 1, targetLength, ownerCell.getValue());
					}
					return new NumberCellValue(targetLength);
				}
				if (options.getFallback() != null) {
					return options.getFallback();
				}
			}
			return options.isSingle() ? NumberCellValue.EMPTY_RESULT : new NumberCellValue(rowCount * columnCount);
		}
		// With no owner use, the count is n - 1 in single mode and n otherwise, where n is
		// rowCount * columnCount.
		return new NumberCellValue(options.isSingle() ? (double) (rowCount * columnCount - 1) : rowCount * columnCount);
	}

	// Evaluates the referenced range into a 2-dimensional target, as used for
	// matrix operations. Returns the error value of the evaluation, if any.
	@Override
	public ErrorValue evaluateRows(double[][] target, EvalContext context, EvalOptions options) {
		// A null return means no error; out of bounds, the target is filled only when the owner
		// gives a number and is otherwise left as it was.
		if (outOfBounds) {
			if (options.usesOwner()) {
				CellValue value = owner.resolve(context);
				if (value.isError()) {
					ErrorValue error;
					if (options.propagatesErrors() && ((error = options.getError()) != null || (error = (ErrorValue) value) != null)) {
						return error;
					}
				} else {
					NumberCellValue ownerCell;
					if ((ownerCell = value.toNumber(context, options.getMode())) != null) {
						double ownerValue = ownerCell.getValue();
						for (int i = 0; i < rowCount; ++i) {
							DoubleArrayUtil.fill(target[i], 0, columnCount, ownerValue);
						}
					} else if (options.getFallback() != null) {
						return options.getFallback();
					}
				}
			}
			return null;
		}
		CellValue value = source.resolve(context);
		if (value.isError()) {
			ErrorValue error;
			if (options.propagatesErrors() && ((error = options.getError()) != null || (error = (ErrorValue) value) != null)) {
				return error;
			}
		} else {
			NumberCellValue sourceCell = value.toNumber(context, options.getMode());
			if (sourceCell != null) {
				double sourceValue = sourceCell.getValue();
				if (options.usesOwner()) {
					value = owner.resolve(context);
					if (value.isError()) {
						ErrorValue error;
						if (options.propagatesErrors() && ((error = options.getError()) != null || (error = (ErrorValue) value) != null)) {
							return error;
						}
					} else {
						NumberCellValue ownerCell;
						if ((ownerCell = value.toNumber(context, options.getMode())) != null) {
							double ownerValue = ownerCell.getValue();
							// Every row is filled with the owner's value before the tracked cell
							// is written.
							for (int i = 0; i < rowCount; ++i) {
								DoubleArrayUtil.fill(target[i], 0, columnCount, ownerValue);
							}
						} else if (options.getFallback() != null) {
							return options.getFallback();
						}
					}
				}
				// Written last so that it overrides the owner fill; it is also written when the
				// owner gives no number and there is no fallback.
				target[row][column] = sourceValue;
			} else if (options.getFallback() != null) {
				return options.getFallback();
			}
		}
		return null;
	}

	// Shifts the row/column position to the given context and updates the linear index.
	@Override
	public void updateFrom(EvalContext context) {
		// start and length hold the context row and column last applied; the position moves by the
		// change since then, so with start 5, row 2 and context.row 7, row becomes 0 and start
		// becomes 7.
		if (rowBased) {
			if (context.row != start) {
				row -= context.row - start;
				start = context.row;
			}
			if (columnBased && context.column != length) {
				column -= context.column - length;
				length = context.column;
			}
			// The shift can take the position outside the range, and updateIndex then marks the
			// view out of bounds.
			updateIndex();
		} else if (columnBased && context.column != length) {
			column -= context.column - length;
			length = context.column;
			updateIndex();
		}
	}

	@Override
	public boolean isRange() {
		return true;
	}

	/* rows in referenced range */
	private final int rowCount;

	/* columns in referenced range */
	private final int columnCount;

	/* source cell from which to get scalar value */
	private final CellValue source;

	/* current row */
	private int row;

	/* current column */
	private int column;

	/* current linear index */
	private int linearIndex;

	/* out of bounds indicator */
	private boolean outOfBounds;

	/* accessed marker flag */
	private boolean accessed;

	/* constant presence indicator */
	private final boolean constant;

	private void updateIndex() {
		// For a 2 by 3 view, (1, 2) gives linearIndex 5, while (2, 0) or any negative index marks
		// the view out of bounds with linearIndex -1.
		if (row >= 0 && column >= 0 && rowCount > row && columnCount > column) {
			linearIndex = row * columnCount + column;
			outOfBounds = false;
		} else {
			outOfBounds = true;
			linearIndex = -1;
		}
	}
}
