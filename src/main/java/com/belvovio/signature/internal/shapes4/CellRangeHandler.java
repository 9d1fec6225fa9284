/*
 * Abstract range handler whose constructor places a shared EvalContext at a range's start and
 * records which ends of the range are fixed. Horizontal ranges set both row and column on the
 * context, vertical ranges set only the column, and all other ranges set only the row. Subclasses
 * act on a CellAddressing through apply.
 */
package com.belvovio.signature.internal.shapes4;

abstract class CellRangeHandler extends CellAreaTracker
{
	protected final boolean columnBound;
	protected final boolean rowBound;

	protected int cursorRow = -1;
	protected int cursorColumn = -1;
	protected boolean isDirty = false;
	protected boolean isEnabled = true;
	protected boolean hasSavedState = false ;
	protected final long startCellId;
	protected final long endCellId;
	protected EvalContext target;
	protected final int startRowIndex;
	protected final int startColumnIndex;
	protected final boolean isHorizontal;

	CellRangeHandler(RangeSpec range, EvalContext target)
	{
		super(range.getArea());

		this.target = target;
		// The area's start row and column minus one; the context is positioned with these shifted
		// values, not the raw area values.
		startRowIndex = range.getArea().StartRow - 1;
		startColumnIndex = range.getArea().StartColumn - 1;

		boolean columnBound = false;
		boolean rowBound = false;
		
		if (range.isHorizontal())
		{
			isHorizontal = true;
			target.row = startRowIndex;
			target.column = (short) startColumnIndex;

			if (!range.isStartOpen())
			{
				columnBound = true;
			}

			if (!range.isEndOpen())
			{
				rowBound = true;
			}
		}
		else
		{
			isHorizontal = false;
			if (range.isVerticalRange()) {
				target.column = (short) startColumnIndex;
				columnBound = true;
			}
			else {
				target.row = startRowIndex;
				rowBound = true;
			}
		}

		this.columnBound = columnBound;
		this.rowBound = rowBound;

		// A cell id is computed only for a bound end: startCellId needs columnBound and endCellId
		// needs rowBound, and an unbound end stays -1.
		startCellId = columnBound ?
			Cell.toId(target.sheet, range.startRow, range.startColumn) : -1;
		endCellId = rowBound ?
			Cell.toId(target.sheet, range.endRow, range.endColumn) : -1;
	}

	abstract void apply(CellAddressing addressing);
}
