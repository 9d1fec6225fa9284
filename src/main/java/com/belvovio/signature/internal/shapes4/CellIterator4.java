/*
 * Walks the rows of a range cursor between firstRow and lastRow, stopping only on rows whose row
 * data contains the requested column, and exposes each hit as a lazily built Cell. advance moves
 * to the next matching row and clears the per-row caches; getRow, getCurrentValue and getCell then
 * fill those caches on first use. advance must return true before any getter is called, because
 * the getters read currentRowData. reset rewinds the cursor so the same iterator can be walked
 * again.
 */
package com.belvovio.signature.internal.shapes4;

class CellIterator4 extends ValueExpression {
	private final int columnIndexFlags;
	private final RowCollection rows;
	private final AbstractRowSource rangeCursor;
	private final short columnIndex;
	private final boolean reuseBuffer;
	private final CellValue2 buffer;
	/**
	 * True only when isResizable was set and the opened cursor was non-empty; it makes advance and
	 * reset resize the cursor before moving.
	 */
	private final boolean adjustOnAdvance;
	private int columnOffset;
	private boolean exhausted;
	private CellValue2 cachedValue;

	private AbstractBitArray currentRowData;
	private Row currentRow;
	private Cell currentCell;

	CellIterator4(Cells cells, int firstRow, int lastRow, int column, boolean canUseInternalBuffer,
			int fastOrderFlags, boolean isResizable) {
		columnIndex = (short) column;
		rows = cells.getRows();
		boolean isSparse = cells.f().isSparse();
		// Three buffer setups: a sparse store with the internal buffer allowed shares one
		// CellValue2 across all rows; a sparse store without it creates a new CellValue2 per
		// value; a non-sparse store has reuseBuffer true but hands setNode a null buffer.
		if (isSparse) {
			if (canUseInternalBuffer) {
				reuseBuffer = true;
				buffer = new CellValue2();
			} else {
				reuseBuffer = false;
				buffer = null;
			}
		} else {
			reuseBuffer = true;
			buffer = null;
		}

		rangeCursor = cells.getRows().a.openRange(firstRow, lastRow, false);
		columnOffset = -1;
		// A null cursor leaves nothing to visit: the iterator starts exhausted, advance returns
		// false at once and reset returns early.
		if (rangeCursor == null) {
			exhausted = true;
			adjustOnAdvance = false;
			columnIndexFlags = fastOrderFlags;
		} else {
			exhausted = false;
			if (isResizable) {
				// clear the lowest flag bit
				columnIndexFlags = fastOrderFlags & ~1;
				if (rangeCursor.isEmpty()) {
					adjustOnAdvance = false;
				} else {
					adjustOnAdvance = true;
				}
			} else {
				adjustOnAdvance = false;
				columnIndexFlags = fastOrderFlags;
			}
		}
	}

	@Override
	public boolean advance() {
		if (exhausted) {
			return false;
		}

		cachedValue = null;
		currentCell = null;
		currentRow = null;

		// A resizable cursor is refreshed and resized from the current row's count, the same value
		// getRowIndex reports. This is skipped before the first advance, while currentRowData is
		// still null.
		if (adjustOnAdvance && currentRowData != null) {
			rangeCursor.refresh();
			rangeCursor.setSize(currentRowData.getCount(), rangeCursor.getSize());
		}

		advanceToMatch();
		return !exhausted;
	}

	@Override
	public Object nextItem() {
		return this.getCell();
	}

	@Override
	public void reset() {
		super.reset();
		if (rangeCursor == null) {
			return;
		}

		if (adjustOnAdvance) {
			rangeCursor.refresh();
			// On reset the size goes back to -1, -1 before the cursor returns to its start.
			rangeCursor.setSize(-1, -1);
		}

		rangeCursor.moveToStart();
		exhausted = false;
		currentRowData = null;
		columnOffset = -1;
	}

	private void advanceToMatch() {
		// Once the cursor runs out, even without a matching row, exhausted stays true until reset,
		// so later advance calls return false immediately.
		if (rangeCursor.moveNext() == false) {
			this.exhausted = true;
			return;
		}
		currentRowData = rangeCursor.getFormat();
		columnOffset = currentRowData.indexOf(columnIndex);
		if (columnOffset > -1) {
			return;
		}

		while (rangeCursor.moveNext()) {
			currentRowData = rangeCursor.getFormat();
			columnOffset = currentRowData.indexOf(columnIndex);

			if (columnOffset > -1) {
				return;
			}
		}

		this.exhausted = true;
	}

	@Override
	public AbstractBitArray getValue() {
		return currentRowData;
	}

	@Override
	public int getRowIndex() {
		return currentRowData.getCount();
	}

	public Row getRow() {
		if (currentRow == null) {
			currentRow = rangeCursor.getRow();
		}

		return currentRow;
	}

	@Override
	public CellValue2 getCurrentValue() {
		if (cachedValue == null) {
			if (reuseBuffer) {
				cachedValue = currentRowData.setNode(columnOffset, buffer, columnIndexFlags);
			} else {
				cachedValue = currentRowData.setNode(columnOffset, new CellValue2(),
						columnIndexFlags);
			}
		}

		return cachedValue;
	}

	public Cell getCell() {
		if (currentCell == null) {
			// The last argument is true exactly when setNode handed back the buffer object; with a
			// null buffer that means setNode returned null.
			currentCell = new Cell(getRow(), columnOffset, getCurrentValue(),
					cachedValue == buffer);
		}

		return currentCell;
	}

}
