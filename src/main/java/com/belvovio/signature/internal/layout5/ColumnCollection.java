/*
 * Holds an ordered list of NumberingState columns and a flag fixed at construction. The width and
 * height getters use that flag to choose between each column's maximum-side and minimum- or
 * end-side values. measure sums every column into a LengthRange, and sumWidths totals
 * getHangingLevel over a span it checks first.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import java.util.ArrayList;

final class ColumnCollection
{
	/**
	 * Set only in the constructor. When true, getColumnWidth reads getCountB().getMaximum() and
	 * getColumnHeight reads getEffectiveMaxLevel. When false, they read the minimum and the
	 * effective end level instead.
	 */
	private boolean isFirstFlag;
	private ArrayList<NumberingState> columns;
	
	ColumnCollection(boolean isFirstFlag)
	{
		this.columns = new ArrayList<NumberingState>();
		this.isFirstFlag = isFirstFlag;
	}
	
	final boolean getFlag()
	{
		return this.isFirstFlag;
	}
	
	final int getCount()
	{
		return this.columns.size();
	}
	
	final NumberingState getColumn(int index)
	{
		return this.columns.get(index);
	}
	
	final void addColumn(NumberingState column)
	{
		ListUtil.add(this.columns, column);
	}
	
	final int getColumnWidth(int i)
	{
		NumberingState column;
		if (this.isFirstFlag)
			return (column = this.columns.get(i)).getCountB().getMaximum();
		return (column = this.columns.get(i)).getCountB().getMinimum();
	}
	
	final int getColumnHeight(int i)
	{
		NumberingState column;
		if (this.isFirstFlag)
			return (column = this.columns.get(i)).getEffectiveMaxLevel();
		return (column = this.columns.get(i)).getEffectiveEndLevel();
	}
	
	private void checkRange(int firstColumn, int columnCount)
	{
		// The start index is checked before the span, so a bad start is reported as firstColumn
		// rather than columnCount.
		if (!this.isValidIndex(firstColumn))
			throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: firstColumn");
		if (!this.isValidRange(firstColumn, columnCount))
			throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: columnCount");
	}
	
	/**
	 * Example: with five columns, sumWidths(1, 3) adds getHangingLevel of columns 1, 2 and 3. A
	 * zero count, or a span such as (3, 3) that runs past the end, throws
	 * IllegalArgumentException.
	 */
	final int sumWidths(int firstColumn, int columnCount)
	{
		this.checkRange(firstColumn, columnCount);
		int total = 0;
		int first;
		for (int i = (first = firstColumn); i < first + columnCount; i++)
			total += this.getColumn(i).getHangingLevel();
		return total;
	}
	
	final LengthRange measure()
	{
		int minTotal = 0;
		int maxTotal = 0;
		int preferredTotal = 0;
		for (int i = 0; i < this.getCount(); i++) {
			NumberingState column = this.getColumn(i);
			minTotal += column.getCountB().getMinimum();
			// A column whose maximum is below its minimum contributes its minimum here, so each
			// column adds at least as much to maxTotal as to minTotal.
			int max = Math.max(column.getCountB().getMaximum(), column.getCountB().getMinimum());
			maxTotal += max;
			// Uses the end level when the column has one, otherwise the preferred value, raised to
			// at least that column's max. For example, end level 40 with max 60 adds 60.
			preferredTotal += Math.max(column.hasEndLevel() ? column.getEndLevel() : column.getCountB().getPreferred(), max);
		}
		return new LengthRange(minTotal, maxTotal, preferredTotal);
	}
	
	private boolean isValidIndex(int index)
	{
		return index >= 0 && index < this.getCount();
	}
	
	private boolean isValidRange(int index, int count)
	{
		return this.isValidIndex(index) && count > 0 && index + count <= this.getCount();
	}
	
	final void removeColumn(int index)
	{
		this.columns.remove(index);
	}
	
	final void clear()
	{
		this.columns.clear();
	}
}
