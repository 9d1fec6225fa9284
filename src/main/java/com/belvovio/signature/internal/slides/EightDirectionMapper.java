/*
 * Copies a transition's direction to or from its markup direction element; reading does nothing
 * when the element is null, while writing has no null check.
 */
package com.belvovio.signature.internal.slides;

class EightDirectionMapper
{
	public static void readDirection(IEightDirectionTransition transition, com.belvovio.signature.internal.c.a.s.internal.markup2.DirectionElement2 direction)
	{
		if (direction == null) return;
		transition.setDirection(direction.getDirection());
	}

	public static void writeDirection(IEightDirectionTransition transition, com.belvovio.signature.internal.c.a.s.internal.markup2.DirectionElement2 direction)
	{
		direction.setDirection(transition.getDirection());
	}
}
