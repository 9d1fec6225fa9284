/*
 * Holds a column's width, name and index, and tells whether an entry already describes a given
 * projected width and column count.
 */
package com.belvovio.signature.internal.shapes4;

class ColumnSpec
{
	private double width;
	private String name;

	double getWidth()
	{
		return width;
	}

	void setWidth(double value)
	{
		width = value;
	}

	String getName()
	{
		return name;
	}

	void setName(String value)
	{
		name = value;
	}

	private int index;

	int getIndex()
	{
		return index;
	}

	void setIndex(int value)
	{
		index = value;
	}

	ColumnSpec()
	{
		index = 0;
	}

	/**
	 * Width is the sheet's standard width in inches and the name is "co" plus the column label;
	 * index stays zero.
	 */
	ColumnSpec(Cells cells, int index)
	{
		width = cells.getStandardWidthInch();
		name = "co" + ColumnLabels.toLabel(index);
	}

	ColumnSpec(Column col, double projectedWidth, int totalCols)
	{
		width = projectedWidth;
		index = totalCols;
	}

	/**
	 * Width uses exact double equality and index is compared with totalCols; col takes no part.
	 */
	boolean matches(Column col, double projectedWidth, int totalCols)
	{
		if (width != projectedWidth)
		{
			return false;
		}
		if (index != totalCols)
		{
			return false;
		}
		return true;
	}
}
