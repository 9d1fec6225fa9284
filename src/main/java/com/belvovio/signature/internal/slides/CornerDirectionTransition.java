/*
 * Pairs a corner transition's direction with the effect value kept by the base class, and treats
 * two transitions as equal only when both match.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.util2.TypeHelper;

/**
* Represents transition by corner effect.
*/
public class CornerDirectionTransition extends TransitionValueBase implements ICornerDirectionTransition
{
	private int direction;

	CornerDirectionTransition(int effect)
	{
		super(effect);
	}

	/** 
	 Gets the direction of the corner effect.
	*/
	@Override
	public final int getDirection()
	{
		return this.direction;
	}
	/** 
	 Sets the direction of the corner effect.
	*/
	@Override
	public final void setDirection(int value)
	{
		this.direction = value;
	}

	@Override
	boolean isValueEqual(ITransitionValueBase value)
	{
		// Rejects any other transition kind before isSameCorner casts to this class.
		if (TypeHelper.isInstanceOf(value, CornerDirectionTransition.class))
		{
			return isSameCorner((ICornerDirectionTransition)value);
		}

		return false;
	}

	final boolean isSameCorner(ICornerDirectionTransition transitionValue)
	{
		if (transitionValue == null)
		{
			return false;
		}

		// The cast assumes the argument is this concrete class; any other implementation throws
		// ClassCastException.
		CornerDirectionTransition sameCornTran = (CornerDirectionTransition) transitionValue;

		return value == sameCornTran.value && this.direction == sameCornTran.direction;
	}
}
