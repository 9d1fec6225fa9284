/*
 * Mutable pair of an int index and a double value, both zero until set.
 */
package com.belvovio.signature.internal.layout5;

final class MeasureValue2
{
	private int index;
	private double amount;

	final int getIndex()
	{
		return index;
	}

	final void setIndex(int value)
	{
		index = value;
	}

	final double getValue()
	{
		return amount;
	}

	final void setValue(double value)
	{
		amount = value;
	}
}
