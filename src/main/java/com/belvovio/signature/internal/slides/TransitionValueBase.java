/*
 * Wraps one transition int and compares instances by that int alone; every instance hashes to the
 * same constant, which stays consistent with equals for any value.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.util2.TypeHelper;

/** 
 <p>Holds slide transition type.</p>
*/
public class TransitionValueBase implements ITransitionValueBase
{
	int value = 0;

	TransitionValueBase(int transition)
	{
		this.value = transition;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (TypeHelper.is(obj, TransitionValueBase.class)) {
			return isValueEqual((ITransitionValueBase)obj);
		} else {
			return false;
		}
	}

	@Override
	public int hashCode()
	{
		return 23454;
	}

	boolean isValueEqual(ITransitionValueBase other)
	{
		if (other == null) {
			return false;
		}
		
		// The argument must be a TransitionValueBase, otherwise the cast throws
		// ClassCastException.
		TransitionValueBase tvb = (TransitionValueBase)other;
		return value == tvb.value;
	}

}
