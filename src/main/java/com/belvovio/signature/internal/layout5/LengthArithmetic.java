package com.belvovio.signature.internal.layout5;

/** 
 Evaluator for simple arithmetics on lengths.
*/
final class LengthArithmetic extends AggregatingEvaluator
{
	/** 
	 Adds a value to the accumulator.
	 
	 @param accumulator Accumulator like sum or maximum.
	 @param value Value to be aggregated.
	 @return Value to allocate in-place to the accumulator.
	*/
	@Override
	protected final com.belvovio.signature.internal.document.layout.internal.Measure2 accumulateValue(com.belvovio.signature.internal.document.layout.internal.Measure2 accumulator, double value)
	{
		// This returns a new value equal to the stored value plus the given one, for example 3 +
		// 4.5 gives 7.5.
		return new com.belvovio.signature.internal.document.layout.internal.Measure2(accumulator.getValue() + value);
	}

	/** 
	 Accumulates a count value with another one, yielding at least 2.
	 
	 @param accumulator Accumulator like sum or maximum.
	 @param count Count value to be aggregated.
	 @return Value to allocate in-place to the accumulator.
	*/
	@Override
	protected final int accumulateMax(int accumulator, NumericValue count)
	{
		// Whatever the base class yields, the result is never below 2, so a base result of 1
		// becomes 2.
		return Math.max(super.accumulateMax(accumulator, count), 2);
	}

	/** 
	 Divides the accumulated value by a count.
	 
	 @param sum Accumulated value.
	 @param count Count to divide by.
	 @return Empty value if the sum has no value, otherwise the quotient.
	*/
	@Override
	protected final com.belvovio.signature.internal.document.layout.internal.Measure2 accumulateCount(com.belvovio.signature.internal.document.layout.internal.Measure2 sum, int count)
	{
		// An empty sum stays empty instead of being divided; otherwise, for example, a sum of 9
		// with a count of 3 gives 3.
		if (!sum.hasValue())
		{
			return new com.belvovio.signature.internal.document.layout.internal.Measure2();
		}
		else
		{
			return new com.belvovio.signature.internal.document.layout.internal.Measure2(sum.getValue() / count);
		}
	}

	/** 
	 Returns the initial accumulator value.
	 
	 @return New empty value.
	*/
	@Override
	protected final com.belvovio.signature.internal.document.layout.internal.Measure2 initialAccumulator()
	{
		return new com.belvovio.signature.internal.document.layout.internal.Measure2();
	}

	@Override
	protected final boolean countsEmpty()
	{
		return false;
	}
}
