/*
 * Holds a transition value plus one direction and compares such objects: isValueEqual admits only
 * SideDirectionTransition instances and hands them to matchesSide, which needs both the inherited
 * value and the direction to match.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.util2.TypeHelper;

public class SideDirectionTransition extends TransitionValueBase implements ISideDirectionTransition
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

	SideDirectionTransition(int value)
	{
		super(value);
	}

	@Override
	boolean isValueEqual(ITransitionValueBase other)
	{
		if (TypeHelper.isInstanceOf(other, SideDirectionTransition.class))
		{
			return this.matchesSide((ISideDirectionTransition) other);
		}

		return false;
	}

	final boolean matchesSide(ISideDirectionTransition other)
	{
		if (other == null)
		{
			return false;
		}

		// The cast depends on the type check done in isValueEqual before this method is reached.
		SideDirectionTransition ct = (SideDirectionTransition) other;
		return this.value == ct.value && this.direction == ct.direction;
	}
}
