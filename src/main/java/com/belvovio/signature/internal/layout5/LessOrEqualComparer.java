/*
 * Compares two numeric operands as doubles and yields a boolean result that is true when the left
 * one is at most the right one, so 2 and 2 give true while 3 and 2 give false; getKind reports 6.
 */
package com.belvovio.signature.internal.layout5;

final class LessOrEqualComparer extends LengthPairConverter
{
	@Override
	protected final FieldResult combine(final NumericValue lhs, final NumericValue rhs)
	{
		return new BooleanValue2(lhs.doubleValue() <= rhs.doubleValue());
	}
	
	@Override
	final int getKind()
	{
		return 6;
	}
}
