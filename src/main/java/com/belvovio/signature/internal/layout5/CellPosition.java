/*
 * Pairs a cell with its index and a width computed once by TableUtil at construction; the
 * no-argument constructor leaves all three unset.
 */
package com.belvovio.signature.internal.layout5;

final class CellPosition
{
	private Cell cell;
	private int width;
	private int index;

	public CellPosition()
	{
	}

	CellPosition(Cell source, int index)
	{
		cell = source;
		this.index = index;
		width = TableUtil.getCellWidth(source);
	}

	final Cell getCell()
	{
		return cell;
	}

	final int getWidth()
	{
		return width;
	}

	final int getIndex()
	{
		return index;
	}
}
