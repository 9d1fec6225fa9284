/*
 * Multiplies numeric values together as an AggregatingEvaluator. The accumulator starts empty; the
 * first value is taken as is and each later value multiplies it, so 2, 3 and 4 give 24. Counts
 * leave a set accumulator unchanged and turn an empty one into 0, and an empty aggregation yields
 * 0.0.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Measure2;

final class LengthScaler extends AggregatingEvaluator
{
	@Override
	protected final Measure2 accumulateValue(Measure2 accumulator, double value)
	{
		Measure2 measure;
		if (accumulator.hasValue())
		{
			measure = new Measure2((double)((double)
				accumulator.getValue() * value));
		}
		else
		{
			measure = new Measure2(value);
		}

		return measure;
	}

	@Override
	protected final Measure2 accumulateCount(Measure2 accumulator, int value)
	{
		Measure2 measure;
		if (accumulator.hasValue())
		{
			measure = accumulator;
		}
		else
		{
			measure = new Measure2((double)((double)0));
		}

		return measure;
	}

	@Override
	protected final Measure2 initialAccumulator()
	{
		return new Measure2();
	}

	@Override
	protected final FieldResult emptyValue()
	{
		return new NumericValue(0.0);
	}
}
