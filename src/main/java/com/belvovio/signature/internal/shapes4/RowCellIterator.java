/*
 * Hands out the cells of one row while caching the last Cell, so lookups of the same column reuse
 * that object instead of allocating a new one.
 */
package com.belvovio.signature.internal.shapes4;

class RowCellIterator extends RowCellIteratorBase
{
	private int currentColumn = -1;
	private Cell cell;

	RowCellIterator(Row row)
	{
		super(row);
	}

	@Override
	public int getCurrentColumn()
	{
		return currentColumn;
	}

	@Override
	public void setCurrentColumn(int value)
	{
		currentColumn = value;
	}

	@Override
	public void reset()
	{
		cell = null;
	}

	@Override
	public Cell nextCell(int nextColumn)
	{
		CellValue2 value = new CellValue2();
		CellValue2 found = row.cellData.getRecord(nextColumn, value, 7);
		// When the fetched record belongs to the cached cell's column, that cell is repointed to
		// the new record and index. Otherwise a fresh Cell replaces it.
		if (cell != null && cell.getColumn() == found.column)
		{
			cell.record = found;
			cell.index = nextColumn;
		}
		else
		{
			cell = new Cell(row, nextColumn);
		}
		return cell;
	}

	@Override
	public Cell getCachedCell(int nextColumn)
	{
		if (cell != null && cell.getColumn() == nextColumn)
		{
			return cell;
		}

		return null;
	}

	@Override
	public Cell getCell(int nextColumn, boolean forceCreate, boolean refreshDimension)
	{
		if (cell != null && cell.getColumn() == nextColumn)
		{
			// A cached cell that fails validation is dropped from the cache and null is returned.
			if (!validateCell(cell, nextColumn, forceCreate, refreshDimension))
			{
				cell = null;
				return null;
			}

			return cell;
		}

		cell = createCell(nextColumn, -1, forceCreate, refreshDimension);

		return cell;
	}
}
