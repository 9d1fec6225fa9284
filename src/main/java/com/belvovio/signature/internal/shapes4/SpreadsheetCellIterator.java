/*
 * Presents a range as a full grid of rowCount × colCount cells in row-major order, filling gaps
 * between the inner iterator's cells. rowIndex and colIndex track the grid position, while
 * currentRow and currentCol hold the inner iterator's pending cell. atCursor is true while the two
 * coincide, and only then does getCellValue return the inner value rather than
 * inner.getMinValue().
 */
package com.belvovio.signature.internal.shapes4;

/// <summary>
/// Matches another iterator with surrounding blank cells.
/// </summary>
class SpreadsheetCellIterator extends BoundedIterator
{
	private int currentRow;
	private int currentCol;

	public SpreadsheetCellIterator(CellIterator inner, int documentID)
	{
		super(inner, documentID);
	}

	@Override
	public CellIterator getNext()
	{
		CellIterator span = inner.getNext();
		if (span == null)
		{
			return null;
		}
		return new SpreadsheetCellIterator(span, sheetIndex);
	}

	@Override
	public CellIterator restrict(EvalContext evalContext)
	{
		return new SpreadsheetCellIterator(inner.restrict(evalContext), sheetIndex);
	}

	@Override
	public boolean moveTo(int row, int col)
	{
		// Only the row is checked against the grid. The inner iterator's landing cell is
		// remembered, and atCursor holds only if it is exactly the target.
		rowIndex = row;
		colIndex = col;
		if (row >= rowCount)
		{
			return false;
		}
		if (inner.moveTo(row, col))
		{
			hasCell = true;
			currentRow = inner.getRow();
			currentCol = inner.getColumn();
			atCursor = (currentRow == rowIndex && currentCol == colIndex);
		}
		else
		{
			hasCell = false;
			atCursor = false;
		}

		return true;
	}

	@Override
	public boolean moveNext()
	{
		colIndex += 1;
		if (colIndex >= colCount)
		{
			rowIndex += 1;
			if (rowIndex >= rowCount)
			{
				return false;
			}
			colIndex = 0;
		}
		// The inner iterator advances only after the grid has passed its current cell; otherwise
		// the grid walks blanks until it meets the pending cell. With 3 columns, inner cell (0,2)
		// and moveTo(0,0), the second call sets atCursor.
		if (atCursor)
		{
			if (inner.moveNext())
			{
				currentRow = inner.getRow();
				currentCol = inner.getColumn();
				if (currentCol != colIndex || currentRow != rowIndex)
				{
					atCursor = false;
				}
			}
			else
			{
				hasCell = false;
				atCursor = false;
			}
		}
		else
		{
			if (hasCell && currentCol == colIndex && currentRow == rowIndex)
			{
				atCursor = true;
			}
		}

		return true;
	}

	@Override
	public CellValue getCellValue()
	{
		return atCursor ? inner.getCellValue() : inner.getMinValue();
	}

	@Override
	public CellValue getMinValue()
	{
		return ErrorValue.NOT_AVAILABLE;
	}

	@Override
	public CellValue getMaxValue()
	{
		return ErrorValue.NOT_AVAILABLE;
	}

	@Override
	public boolean isPresent()
	{
		return true;
	}

	@Override
	public int getFirstRow()
	{
		return 0;
	}

	@Override
	public int getLastRow()
	{
		return rowCount - 1;
	}

	@Override
	public int getFirstCol()
	{
		return 0;
	}

	@Override
	public int getLastCol()
	{
		return colCount - 1;
	}

	@Override
	public int getFirstIndex()
	{
		return 0;
	}

	@Override
	public int getLastIndex()
	{
		// A grid of 4 rows by 3 columns gives 11.
		return rowCount * colCount - 1;
	}
}
