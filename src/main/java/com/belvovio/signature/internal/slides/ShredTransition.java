/*
 * Holds a transition value plus a direction and a pattern, and compares two such objects field by
 * field. isValueEqual accepts only ShredTransition instances and passes them to matchesShred,
 * which requires the inherited value, the direction and the pattern all to match.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.util2.TypeHelper;

public class ShredTransition extends TransitionValueBase implements IShredTransition
{
	private int direction;

	@Override
	public final int getDirection()
	{
		return direction;
	}

	@Override
	public final void setDirection(int value)
	{
		direction = value;
	}

	private int pattern;

	@Override
	public final int getPattern()
	{
		return pattern;
	}

	@Override
	public final void setPattern(int value)
	{
		pattern = value;
	}

	ShredTransition(int value)
	{
		super(value);
	}

	@Override
	boolean isValueEqual(ITransitionValueBase other)
	{
		if (TypeHelper.isInstanceOf(other, ShredTransition.class))
		{
			return this.matchesShred((IShredTransition) other);
		}

		return false;
	}

	final boolean matchesShred(IShredTransition other)
	{
		if (other == null)
		{
			return false;
		}

		// The cast relies on isValueEqual having checked the type first, so a caller passing
		// another IShredTransition implementation gets a ClassCastException.
		ShredTransition ct = (ShredTransition) other;
		return this.value == ct.value && this.direction == ct.direction && this.pattern == ct.pattern;
	}
}
