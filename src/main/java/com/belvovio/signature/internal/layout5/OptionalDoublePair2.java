/*
 * Stores two doubles boxed in Object fields, where null marks an unset value. The getters return 0
 * for an unset value, so only hasFirstValue and hasSecondValue tell an unset value from a stored
 * 0.
 */
package com.belvovio.signature.internal.layout5;

/// <summary>
/// Pair of optional double values.
/// </summary>
final class OptionalDoublePair2
{
	private Object firstValue;
	private Object secondValue;

	final double getFirstValue()
	{
		if (hasFirstValue())
		{
			return (double)firstValue;
		}
		return 0;
	}
	final void setFirstValue(double value)
	{
		firstValue = value;
	}

	final double getSecondValue()
	{
		if (hasSecondValue())
		{
			return (double)secondValue;
		}
		return 0;
	}
	final void setSecondValue(double value)
	{
		secondValue = value;
	}

	final boolean hasFirstValue()
	{
		if (firstValue != null)
		{
			return true;
		}
		return false;
	}

	final boolean hasSecondValue()
	{
		if (secondValue != null)
		{
			return true;
		}
		return false;
	}
}
