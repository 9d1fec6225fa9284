/*
 * Enumerates the numeric values of a chart value list as doubles. Entries that are not numeric are
 * skipped and error entries throw. next only returns the value that hasNext last stored.
 */
package com.belvovio.signature.internal.slides;

class SeriesValueEnumerator implements IDoubleEnumerator
{
	private ChartValueList values;
	private ObjectHolder series;
	private int index;
	private double currentValue;

	private void setCurrentValue(double value)
	{
		currentValue = value;
	}

	public Double getCurrentValue()
	{
		return currentValue;
	}

	public SeriesValueEnumerator(ChartValueList dataChildren, ObjectHolder series)
	{
		reset();

		values = dataChildren;
		this.series = series;
	}

	@Override
	public final boolean hasNext()
	{
		// The pre-increment from -1 makes the first call read item 0. Items of other types, or
		// with a null number, are skipped, and at the end the current value is left as NaN.
		while (++index < values.getDepth())
		{
			ChartSettings item = values.getItem(index);

			// value type 2 carries an error text, value type 1 a number
			if (item.getValueType() == 2)
			{
				setCurrentValue(Double.NaN);
				throw new ChartValueException((String)item.getRawValue());
			}

			if (item.getValueType() == 1 && item.getNumericValue() != null)
			{
				setCurrentValue(item.getNumericValue().doubleValue());
				return true;
			}
		}

		setCurrentValue(Double.NaN);
		return false;
	}

	@Override
	public final void reset()
	{
		setCurrentValue(Double.NaN);
		index = -1;
	}

	@Override
	public final void dispose()
	{
	}

	@Override
	public Object next()
	{
		return getCurrentValue();
	}
}
