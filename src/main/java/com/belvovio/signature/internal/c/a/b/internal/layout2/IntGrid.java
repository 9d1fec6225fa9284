package com.belvovio.signature.internal.c.a.b.internal.layout2;

import com.belvovio.signature.internal.arrayutil.DotNetArray;

/** 
 Represents a grid of integer values.
*/
public final class IntGrid extends Node2
{
	/** 
	 Represents the row count.
	*/
	private int mRows;

	/**
	 Gets the row count.

	 @return The row count.
	*/
	public final int getRows()
	{
		return mRows;
	}

	/**
	 Sets the row count.

	 @param value The row count.
	*/
	public final void setRows(int value)
	{
		mRows = value;
	}
	/** 
	 Represents the column count.
	*/
	private int mColumns;

	/**
	 Gets the column count.

	 @return The column count.
	*/
	public final int getColumns()
	{
		return mColumns;
	}

	/**
	 Sets the column count.

	 @param value The column count.
	*/
	public final void setColumns(int value)
	{
		mColumns = value;
	}
	/** 
	 Represents the values.
	*/
	private int[] mValues;

	/**
	 Gets a copy of the values.

	 @return A copy of the values.
	*/
	public final int[] getValues()
	{
		// Hands out a fresh array, so callers cannot alter the stored values through it.
		int[] copy = new int[mValues.length];
		DotNetArray.copy(mValues, copy, mValues.length);
		return copy;
	}

	/**
	 Sets the values; the column count becomes their length.

	 @param value The values.
	*/
	public final void setValues(int[] value)
	{
		// Overwrites the column count, so setColumns must come after this to keep a different
		// value. A null array throws on the length read after the field is already cleared.
		mValues = value;
		mColumns = value.length;
	}
}
