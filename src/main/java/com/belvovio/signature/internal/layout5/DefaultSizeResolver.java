/*
 * Reduces a run of sizes to their minimum. The accumulator starts unset and the first value sets
 * it. Each later value keeps the smaller, so 5.0, 3.0, 7.0 yields 3.0. A count step only turns an
 * unset accumulator into zero.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Measure2;

/**
 Aggregates sizes by keeping the smallest one.
 */
final class DefaultSizeResolver extends AggregatingEvaluator
{
    @Override
	protected final Measure2 initialAccumulator()
	{
    	return new Measure2();
	}

	@Override
	protected final Measure2 accumulateCount(Measure2 accumulator, int position)
	{
		return accumulator.isSet() ? accumulator : new Measure2(0.0);
	}

	@Override
	protected final Measure2 accumulateValue(Measure2 accumulator, double value)
	{
		return accumulator.isSet() ? new Measure2(Math.min(accumulator.getValue(), value)) : new Measure2(value);
	}

	@Override
	protected final FieldResult emptyValue()
	{
		return new NumericValue(0.0);
	}
}
