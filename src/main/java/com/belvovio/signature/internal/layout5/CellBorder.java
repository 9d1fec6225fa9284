/*
 * Holds a pair of double values that change together: add shifts both by the same amount, mergeMax
 * keeps the larger of each pair, and copy returns a separate object with the same pair.
 */
package com.belvovio.signature.internal.layout5;

final class CellBorder
{
	private double first;
	private double second;

	final void add(double value)
	{
		first += value;
		second += value;
	}

	final void mergeMax(CellBorder source)
	{
		// Each side is merged on its own, so (1, 4) merged with (3, 2) gives (3, 4).
		first = Math.max(first, source.first);
		second = Math.max(second, source.second);
	}

	final CellBorder copy()
	{
		CellBorder result = new CellBorder();
		result.first = first;
		result.second = second;
		return result;
	}

	final double getFirst()
	{
		return first;
	}

	final void setFirst(double value)
	{
		first = value;
	}

	final double getSecond()
	{
		return second;
	}

	final void setSecond(double value)
	{
		second = value;
	}
}
