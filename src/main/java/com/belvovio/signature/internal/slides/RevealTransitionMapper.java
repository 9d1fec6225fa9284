/*
 * Copies the direction and through-black flag between an IRevealTransition and a
 * ThruBlankDirection, one method for each way.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.ThruBlankDirection;

class RevealTransitionMapper
{

	public static void applyTransition(final IRevealTransition source,
			final ThruBlankDirection toEffect)
	{
		// A null element leaves the transition unchanged; captureTransition has no such check and
		// needs a non-null toEffect.
		if (toEffect == null)
		{
			return;
		}
		source.setDirection(toEffect.getDirection());
		source.setThroughBlack(toEffect.getThruBlank());
	}

	public static void captureTransition(final IRevealTransition source,
			final ThruBlankDirection toEffect)
	{
		toEffect.setDirection(source.getDirection());
		toEffect.setThruBlank(source.getThroughBlack());
	}
}
