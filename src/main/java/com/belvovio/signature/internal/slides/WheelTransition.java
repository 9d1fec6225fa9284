/*
 * Transition value that adds a spoke count; two instances are equal only when both the base value
 * and the spokes match.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.util2.TypeHelper;

public class WheelTransition extends TransitionValueBase implements IWheelTransition
{
	private long spokes;

	WheelTransition(int value)
	{
		super(value);
	}

	@Override
	public final long getSpokes()
	{
		return this.spokes;
	}

	@Override
	public final void setSpokes(long value)
	{
		this.spokes = value;
	}

	@Override
	boolean isValueEqual(ITransitionValueBase obj)
	{
		if (TypeHelper.isInstanceOfClass(obj, WheelTransition.class))
		{
			return isSameAs((IWheelTransition) obj);
		}

		return false;
	}

	final boolean isSameAs(IWheelTransition transition)
	{
		if (transition == null)
		{
			return false;
		}

		// The cast accepts only WheelTransition instances; any other IWheelTransition
		// implementation throws ClassCastException.
		WheelTransition slideTransition = (WheelTransition) transition;
		return value == slideTransition.value && spokes == slideTransition.spokes;
	}
}
