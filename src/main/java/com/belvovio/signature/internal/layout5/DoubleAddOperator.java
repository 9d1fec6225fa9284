/*
 * Summing accumulator: each operand is added to the current measure's value, and the total is
 * returned as a new measure.
 */
package com.belvovio.signature.internal.layout5;

/**
 * Adds the operand to the accumulated value.
 */
final class DoubleAddOperator extends AggregatingEvaluator 
{
	@Override
	protected final com.belvovio.signature.internal.document.layout.internal.Measure2 accumulateValue(com.belvovio.signature.internal.document.layout.internal.Measure2 current, double wrapper)
	{
		return new com.belvovio.signature.internal.document.layout.internal.Measure2(current.getValue() + wrapper);
	}
}
