package com.belvovio.signature.internal.shapes4;

import java.util.Arrays;

/**
 * Iterator over the cells covered by a sorted list of flat-index ranges
 * {@code [indices[k], ends[k])}, clipped to a rectangular region.
 */
class RegionCellIterator extends SparseRangeIterator {
	/** Exclusive end index of each range, parallel to {@link #indices}. */
	private final int[] ends;

	/** Region position at which the current range stops. */
	private int limit;

	/** Region position of the current cell. */
	private int current;

	/**
	 * Creates an iterator over the ranges {@code [indices[k], ends[k])}
	 * clipped to the region that starts at {@code startRow} and
	 * {@code startColumn} and has {@code rowCount} rows and {@code width}
	 * columns; {@code stride} is the length of a row in the flat indices.
	 */
	RegionCellIterator(CellValue outsideValue, CellValue insideValue, int padStart, int[] indices, int[] ends,
			int maxRows, int stride, int startRow, int startColumn, int rowCount, int width, int cursorRow,
			int cursorColumn, boolean preferContion) {
		// The bounds are computed from the arguments before ends is stored, because super must run
		// first and computeBounds is static.
		super(outsideValue, insideValue, padStart, indices, maxRows, stride, startRow, startColumn, rowCount, width,
				cursorRow, cursorColumn, preferContion,
				computeBounds(indices, ends, stride, startRow, startColumn, rowCount, width));
		this.ends = ends;
	}

	/**
	 * Recomputes the derived index bounds from the current range list.
	 */
	@Override
	protected void refreshRanges() {
		applyRanges(computeBounds(indices, ends, stride, startRow, startColumn, rowCount, width));
	}

	/**
	 * Installs a freshly computed bounds array and moves the iterator past
	 * the end.
	 */
	@Override
	protected void applyRanges(int[] bounds) {
		super.applyRanges(bounds);
		// The cursor is left at toIndex, the same state moveTo uses after the last range.
		cursor = toIndex;
		limit = lastIndex + 1;
	}

	/**
	 * Creates an iterator over the same ranges restricted to the subregion
	 * starting {@code deltaRow} rows and {@code deltaColumn} columns in, with
	 * the given row count and width.
	 */
	@Override
	protected SparseRangeIterator createSubRange(int deltaRow, int deltaColumn, int rowCount, int width) {
		// The deltas are added to this region's origin, so nested subranges accumulate their
		// offsets. The index and end arrays are shared, not copied.
		return new RegionCellIterator(this.outsideValue, insideValue, padStart, this.indices, ends, this.maxRows,
				this.stride, this.startRow + deltaRow, this.startColumn + deltaColumn, rowCount, width,
				this.cursorRow, this.cursorColumn, preferContion);
	}

	/**
	 * Creates a new iterator over the same ranges and region.
	 */
	@Override
	public CellIterator copy() {
		// The copy shares the indices and ends arrays with this iterator.
		return new RegionCellIterator(this.outsideValue, insideValue, padStart, this.indices, ends, this.maxRows,
				this.stride, this.startRow, this.startColumn, this.rowCount, this.width,
				this.cursorRow, this.cursorColumn, preferContion);
	}

	/**
	 * Creates a new iterator over the same ranges and region; the context
	 * is not used.
	 */
	@Override
	public CellIterator copyFor(EvalContext context) {
		return new RegionCellIterator(this.outsideValue, insideValue, padStart, this.indices, ends, this.maxRows,
				this.stride, this.startRow, this.startColumn, this.rowCount, this.width,
				this.cursorRow, this.cursorColumn, preferContion);
	}

	/**
	 * Returns the value of the cell at the given row and column,
	 * or the outside value if the cell lies outside the covered bounds.
	 *
	 * @param row    the zero-based row index of the cell.
	 * @param column the zero-based column index of the cell.
	 *
	 * @return the value of the indicated cell.
	 */
	@Override
	public CellValue getValue(int row, int column) {
		return row > this.lastRow || row < this.firstRow || column > this.lastColumn || column < this.firstColumn
				? this.outsideValue
				: getValue(row * this.width + column);
	}

	/**
	 * Returns the inside value if the given region position is covered by a
	 * range, otherwise the outside value.
	 *
	 * @param index the row-major position within the region.
	 *
	 * @return the value of the indicated cell.
	 */
	@Override
	public CellValue getValue(int index) {
		// Indices must be sorted ascending for the binary search. Region position 5 with width 3,
		// stride 10, startRow 2 and startColumn 4 maps to flat index (1 + 2) * 10 + 2 + 4 = 36.
		if (index <= this.lastIndex && index >= this.firstIndex) {
			// The covered cells of a single clipped range form one unbroken run of positions, so
			// the bounds check alone decides the answer.
			if (this.fromIndex + 1 == this.toIndex) {
				return this.insideValue;
			}

			int skippedIndex = index / this.width + this.startRow;
			int realIndex = skippedIndex * this.stride + index % this.width + this.startColumn;
			int i = Arrays.binarySearch(this.indices, this.fromIndex, this.fromIndex + (this.toIndex - this.fromIndex),
					realIndex);
			if (i > -1) {
				return this.insideValue;
			} else {
				// The insertion point is the first range starting after realIndex. The cell is
				// covered only if the range before it reaches past realIndex.
				i = -i - 1;
				if (i == this.fromIndex) {
					return this.outsideValue;
				} else {
					return realIndex < this.ends[i - 1] ? this.insideValue : this.outsideValue;
				}
			}
		} else {
			return this.outsideValue;
		}
	}

	/** Returns the region position of the current cell. */
	@Override
	public int getPosition() {
		return this.current;
	}

	/** Returns the row of the current cell within the region. */
	@Override
	public int getRow() {
		// For example, width 4 and position 9 give row 2 and column 1.
		return this.current / this.width;
	}

	/** Returns the column of the current cell within the region. */
	@Override
	public int getColumn() {
		return this.current % this.width;
	}

	/**
	 * Positions the iterator just before the first covered cell.
	 */
	@Override
	public void reset() {
		this.cursor = this.fromIndex;
		if (this.lastIndex < 0) {
			this.current = 0;
		} else {
			// The first moveNext lands on firstIndex. A single range keeps the limit set by
			// applyRanges, lastIndex + 1.
			this.current = this.firstIndex - 1;
			if (this.fromIndex + 1 == this.toIndex) {
				return;
			}

			// When uniformStride is at least 0, a region position is its flat index minus
			// uniformStride.
			if (this.uniformStride > -1) {
				this.limit = this.ends[this.cursor] - this.uniformStride;
			} else {
				// The end of the range is converted from a flat index to a region position.
				int skipped = this.ends[this.cursor];
				int row = skipped / this.stride - this.startRow;
				skipped = skipped % this.stride - this.startColumn;
				if (skipped < 0) {
					this.limit = (row - 1) * this.width;
				} else if (skipped >= this.width) {
					this.limit = row * this.width;
				} else {
					this.limit = row * this.width + skipped;
				}
			}
		}

	}

	/**
	 * Advances to the next covered cell.
	 *
	 * @return whether there was a next cell.
	 */
	@Override
	public boolean moveNext() {
		++this.current;
		if (this.current < this.limit) {
			return true;
		} else {
			++this.cursor;
			if (this.cursor >= this.toIndex) {
				return false;
			} else if (this.uniformStride > -1) {
				this.current = this.indices[this.cursor] - this.uniformStride;
				this.limit = this.ends[this.cursor] - this.uniformStride;
				return true;
			} else if (this.findNextInColumnRange()) {
				return true;
			} else {
				// This loop always ends: findNextInColumnRange returns true for the last range.
				do {
					++this.cursor;
				} while (!this.findNextInColumnRange());

				return true;
			}
		}
	}

	/**
	 * Loads the range at the cursor into {@code current} and {@code limit};
	 * returns whether it covers any cell of the region.
	 */
	private boolean findNextInColumnRange() {
		int skipped = this.indices[this.cursor];
		int row = skipped / this.stride - this.startRow;
		skipped = skipped % this.stride - this.startColumn;
		// A start left of the region's columns begins at column 0 of that row. A start right of
		// them begins at the next row.
		if (skipped < 0) {
			this.current = row * this.width;
		} else if (skipped >= this.width) {
			this.current = (row + 1) * this.width;
		} else {
			this.current = row * this.width + skipped;
		}

		// The last range is bounded by lastIndex rather than by its end.
		if (this.cursor + 1 == this.toIndex) {
			this.limit = this.lastIndex;
			return true;
		}

		skipped = this.ends[this.cursor];
		row = skipped / this.stride - this.startRow;
		skipped = skipped % this.stride - this.startColumn;
		if (skipped < 0) {
			this.limit = (row - 1) * this.width;
		} else if (skipped >= this.width) {
			this.limit = row * this.width;
		} else {
			this.limit = row * this.width + skipped;
			return true;
		}

		// False when the range falls wholly in the gap between region rows.
		return this.limit > this.current;
	}

	/**
	 * Moves to the given region position, or to the next covered cell after
	 * it when the position itself is not covered.
	 *
	 * @param position the region position to move to.
	 *
	 * @return {@code false} if the position lies past the last covered cell.
	 */
	@Override
	public boolean moveTo(int position) {
		if (position > this.lastIndex) {
			this.cursor = this.toIndex;
			return false;
		} else if (this.fromIndex + 1 == this.toIndex) {
			this.cursor = this.fromIndex;
			this.current = Math.max(this.firstIndex, position);
			return true;
		} else if (position <= this.firstIndex) {
			this.reset();
			return this.moveNext();
		} else {
			if (this.cursor < this.toIndex) {
				if (position == this.current) {
					return true;
				} else {
					if (position < this.limit) {
						// A forward move inside the current range keeps the cursor. A backward
						// move must first check that the current range still starts at or before
						// the position.
						if (position > this.current || this.cursor == this.fromIndex) {
							this.current = position;
							return true;
						}

						int skipped = this.indices[this.cursor];
						if (this.uniformStride > -1) {
							if (skipped - this.uniformStride <= position) {
								this.current = position;
								return true;
							}

							// The search covers only the ranges before the cursor.
							this.cursor = Arrays.binarySearch(this.indices, this.fromIndex,
									this.fromIndex + (this.cursor - this.fromIndex), position + this.uniformStride);
						} else {
							int row = skipped / this.stride - this.startRow;
							skipped = skipped % this.stride - this.startColumn;
							int rangeFirst;
							if (skipped < 0) {
								rangeFirst = row * this.width;
							} else if (skipped >= this.width) {
								rangeFirst = (row + 1) * this.width;
							} else {
								rangeFirst = row * this.width + skipped;
							}

							if (position >= rangeFirst) {
								this.current = position;
								return true;
							}

							this.cursor = Arrays.binarySearch(this.indices, this.fromIndex,
									this.fromIndex + (this.cursor - this.fromIndex),
									(position / this.width + this.startRow) * this.stride + position % this.width
											+ this.startColumn);
						}
					} else {
						if (position == this.limit) {
							++this.cursor;
							if (this.uniformStride > -1) {
								this.current = this.indices[this.cursor] - this.uniformStride;
								this.limit = this.ends[this.cursor] - this.uniformStride;
								return true;
							}
						} else {
							// Past the current range, the search covers only the later ranges.
							++this.cursor;
							if (this.uniformStride > -1) {
								this.cursor = Arrays.binarySearch(this.indices, this.cursor,
										this.cursor + (this.toIndex - this.cursor), position + this.uniformStride);
							} else {
								this.cursor = Arrays.binarySearch(this.indices, this.cursor,
										this.cursor + (this.toIndex - this.cursor),
										(position / this.width + this.startRow) * this.stride + position % this.width
												+ this.startColumn);
							}
						}
					}
				}
			} else if (this.uniformStride > -1) {
				this.cursor = Arrays.binarySearch(this.indices, this.fromIndex,
						this.fromIndex + (this.toIndex - this.fromIndex), position + this.uniformStride);
			} else {
				this.cursor = Arrays.binarySearch(this.indices, this.fromIndex,
						this.fromIndex + (this.toIndex - this.fromIndex),
						(position / this.width + this.startRow) * this.stride + position % this.width
								+ this.startColumn);
			}

			if (this.uniformStride > -1) {
				if (this.cursor < 0) {
					this.cursor = -this.cursor - 1;
					if (this.cursor > this.fromIndex) {
						this.limit = this.ends[this.cursor - 1] - this.uniformStride;
						if (this.limit > position) {
							this.current = position;
							--this.cursor;
							return true;
						}
					}
				}

				this.current = this.indices[this.cursor] - this.uniformStride;
				this.limit = this.ends[this.cursor] - this.uniformStride;
				return true;
			} else if (this.cursor > -1) {
				this.current = position;
				if (this.cursor + 1 == this.toIndex) {
					this.limit = this.lastIndex;
					return true;
				} else {
					int skipped = this.ends[this.cursor];
					int row = skipped / this.stride - this.startRow;
					skipped = skipped % this.stride - this.startColumn;
					if (skipped < 0) {
						this.limit = (row - 1) * this.width;
					} else if (skipped >= this.width) {
						this.limit = row * this.width;
					} else {
						this.limit = row * this.width + skipped;
					}

					return true;
				}
			} else {
				// The insertion point is the first range starting after the position. The scan
				// moves forward to the first range that covers a region cell.
				this.cursor = -this.cursor - 1;
				if (this.findNextInColumnRange()) {
					return true;
				} else {
					do {
						++this.cursor;
					} while (!this.findNextInColumnRange());

					return true;
				}
			}
		}
	}

	/**
	 * Computes the derived index bounds of the given ranges clipped to the
	 * given region.
	 */
	private static int[] computeBounds(int[] indices, int[] ends, int stride, int startRow, int startColumn,
			int rowCount, int width) {
		int[] bounds = new int[8];
		fillBounds(indices, ends, stride, startRow, startColumn, rowCount, width, bounds);
		return bounds;
	}

	/**
	 * Computes the derived index bounds of the given ranges clipped to the
	 * given region and writes them into {@code bounds}: first range, end
	 * range, first row, minimum column, last row, maximum column, first
	 * region position and last region position.
	 *
	 * @param bounds the array to fill; it must have a length of at least 8.
	 */
	static void fillBounds(int[] indices, int[] ends, int stride, int startRow, int startColumn, int rowCount,
			int width, int[] bounds) {
		int startOffset = startRow * stride;
		// startOffset is the flat index of the region's first row. If no range starts exactly
		// there, the range before it is kept when it reaches into that row. For example, with
		// stride 10, startRow 2 and range [15, 25), 25 > 20, so that range counts.
		int index = Arrays.binarySearch(indices, startOffset);
		int lastRange = -1;
		int firstPosition = -1;
		int lastPosition = -1;
		int firstRow = -1;
		int lastRow = -1;
		int maxColumn = -1;
		int minColumn = width;
		if (index < 0) {
			index = -index - 1;
			if (index > 0 && ends[index - 1] > startOffset) {
				index--;
			}
		}

		int firstRange = index;
		int lastColumn = -1;
		if (width == stride) {
			for (; index < indices.length; index++) {
				int start = indices[index];
				int row = start / stride - startRow;
				if (row >= rowCount) {
					break;
				}

				int column;
				// A range starting above the region counts from row 0, column 0.
				if (row < 0) {
					row = 0;
					column = 0;
				} else {
					column = start % stride - startColumn;
				}

				int endRow;
				int endColumn;
				if (ends[index] == start + 1) {
					endRow = row;
					endColumn = column;
				} else {
					int end = ends[index];
					endRow = end / stride - startRow;
					endColumn = end % stride - startColumn;
					// The end is exclusive, so the last covered cell is end - 1. With stride 10,
					// startRow 2 and end 30, that is row 0, column 9.
					if (endColumn > 0) {
						endColumn--;
					} else {
						endRow--;
						endColumn = width - 1;
					}

					if (endRow >= rowCount) {
						endRow = rowCount - 1;
						endColumn = width - 1;
					}

					// A range spanning more than one row covers whole rows, so the column extent
					// becomes the full width.
					if (endRow > row) {
						minColumn = 0;
						maxColumn = width - 1;
					}
				}

				if (firstRow < 0) {
					firstRow = row;
					firstRange = index;
					firstPosition = row * width + column;
				}

				lastRow = endRow;
				lastRange = index;
				if (endColumn < minColumn) {
					minColumn = endColumn;
				}

				if (endColumn > maxColumn) {
					maxColumn = endColumn;
				}

				lastColumn = endColumn;
			}
		} else {
			for (; index < indices.length; index++) {
				int start = indices[index];
				int row = start / stride - startRow;
				if (row >= rowCount) {
					break;
				}

				int column;
				boolean singleCell;
				if (row < 0) {
					row = 0;
					column = 0;
					singleCell = false;
				} else {
					singleCell = ends[index] == start + 1;
					column = start % stride - startColumn;
					// Single cells outside the region's columns are skipped. A longer range
					// starting right of the region continues on the next row. On the last row no
					// later range can reach the region, because later starts are never smaller.
					if (column >= width) {
						if (singleCell) {
							continue;
						}

						if (row == rowCount - 1) {
							break;
						}

						row++;
						column = 0;
					} else if (column < 0) {
						if (singleCell) {
							continue;
						}

						column = 0;
					}
				}

				int endRow;
				int endColumn;
				if (singleCell) {
					endRow = row;
					endColumn = column;
				} else {
					int end = ends[index];
					endRow = end / stride - startRow;
					endColumn = end % stride - startColumn;
					if (endColumn <= 0) {
						endRow--;
						endColumn = width - 1;
					} else if (endColumn >= width) {
						endColumn = width - 1;
					} else {
						endColumn--;
					}

					// The range ends before its first in-region cell, so it covers nothing here.
					if (endRow < row) {
						continue;
					}

					if (endRow >= rowCount) {
						endRow = rowCount - 1;
						endColumn = width - 1;
					}

					if (endRow > row) {
						minColumn = 0;
						maxColumn = width - 1;
					}
				}

				if (firstRow < 0) {
					firstRow = row;
					firstRange = index;
					firstPosition = row * width + column;
				}

				lastRow = endRow;
				lastRange = index;
				if (endColumn < minColumn) {
					minColumn = endColumn;
				}

				if (endColumn > maxColumn) {
					maxColumn = endColumn;
				}

				lastColumn = endColumn;
			}
		}

		// When no range touches the region, the range slice is empty (from equals to) and
		// lastPosition stays -1. Otherwise lastRange becomes exclusive.
		if (lastRange < 0) {
			lastRange = firstRange;
			minColumn = -1;
		} else {
			lastPosition = lastRow * width + lastColumn;
			lastRange++;
		}

		bounds[0] = firstRange;
		bounds[1] = lastRange;
		bounds[2] = firstRow;
		bounds[3] = minColumn;
		bounds[4] = lastRow;
		bounds[5] = maxColumn;
		bounds[6] = firstPosition;
		bounds[7] = lastPosition;
	}
}
