/*
 * Implements Cursor over nothing. It reports zero rows, columns and depth, contains no cell, and
 * returns its source value for any cell or row read. Moves and writes do nothing. The stored row
 * and column counts are used only when an iterator is created.
 */
package com.belvovio.signature.internal.shapes4;

class EmptyCursor implements Cursor
{
	private final CellValue source;
	private final int rows;
	private final int cols;

	public EmptyCursor(CellValue source, int rows, int cols)
	{
		this.source = source;
		this.rows = rows;
		this.cols = cols;
	}

	@Override
	public Cursor withFilter(CellIterator filter)
	{
		return this;
	}

	@Override
	public void reset()
	{
	}

	@Override
	public boolean isEmpty()
	{
		return false;
	}

	@Override
	public boolean contains(int row, int column)
	{
		return false;
	}

	@Override
	public boolean hasRow(int row)
	{
		return false;
	}

	@Override
	public CellValue getSource()
	{
		return source;
	}

	@Override
	public int getRowCount()
	{
		return 0;
	}

	@Override
	public int getColumnCount()
	{
		return 0;
	}

	@Override
	public int getDepth()
	{
		return 0;
	}

	@Override
	public CellIterator createCursor(EvalContext ctx, int colOffset)
	{
		return new EmptyCellIterator(source, colOffset, rows, cols);
	}

	/**
	 * The requested count is ignored: the copy always has one row and keeps the column count, and
	 * withColumnCount mirrors this for columns.
	 */
	@Override
	public Cursor withRowCount(int rows)
	{
		return new EmptyCursor(source, 1, cols);
	}

	@Override
	public Cursor withColumnCount(int columns)
	{
		return new EmptyCursor(source, rows, 1);
	}

	@Override
	public void start(EvalContext ctx)
	{
	}

	@Override
	public void move(int row, int column)
	{
	}

	@Override
	public void skip(int rows)
	{
	}

	@Override
	public void close()
	{
	}

	@Override
	public void setSource(CellValue value)
	{
	}

	@Override
	public CellValue getCell(int row, int column)
	{
		// Any position, in or out of range, yields the source value.
		return source;
	}

	@Override
	public CellValue getRow(int row)
	{
		return source;
	}

	@Override
	public void setCell(int row, int column, CellValue value)
	{
	}

	@Override
	public void setRow(int row, CellValue value)
	{
	}
}
