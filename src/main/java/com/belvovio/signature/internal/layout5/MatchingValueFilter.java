/*
 * Accepts a list level unless it already has an override that differs from the expected value.
 * apply writes the expected value only where no override is set.
 */
package com.belvovio.signature.internal.layout5;

final class MatchingValueFilter implements NodeFilter2
{
	private int expectedValue;

	MatchingValueFilter(int expectedValue)
	{
		this.expectedValue = expectedValue;
	}

	@Override
	public final boolean accept(ListLevelWrapper level)
	{
		if ((level.hasOverrideValue()) && (expectedValue != level.getOverrideValue()))
		{
			return false;
		}
		return true;
	}

	@Override
	public final void apply(ListLevelWrapper level)
	{
		if (!level.hasOverrideValue())
		{
			level.setOverrideValue(expectedValue);
		}
	}
}
