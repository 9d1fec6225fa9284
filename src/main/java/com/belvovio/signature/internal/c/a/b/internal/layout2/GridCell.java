package com.belvovio.signature.internal.c.a.b.internal.layout2;

/** 
 Represents a cell in a grid.
*/
public class GridCell extends Geometry
{
	/** 
	 Represents the row.
	*/
	private int mRow;

	/**
	 Gets the row.

	 @return The row.
	*/
	public final int getRow()
	{
		return mRow;
	}

	/**
	 Sets the row.

	 @param value The row.
	*/
	public final void setRow(int value)
	{
		// Row, column and layer are plain ints with no bounds check; negative values are stored as
		// given.
		mRow = value;
	}
	/** 
	 Represents the column.
	*/
	private int mColumn;

	/**
	 Gets the column.

	 @return The column.
	*/
	public final int getColumn()
	{
		return mColumn;
	}

	/**
	 Sets the column.

	 @param value The column.
	*/
	public final void setColumn(int value)
	{
		mColumn = value;
	}
	/** 
	 Represents the layer.
	*/
	private int mLayer;

	/**
	 Gets the layer.

	 @return The layer.
	*/
	public final int getLayer()
	{
		return mLayer;
	}

	/**
	 Sets the layer.

	 @param value The layer.
	*/
	public final void setLayer(int value)
	{
		// The layer is independent of row and column; nothing ties it to a grid size.
		mLayer = value;
	}
}
