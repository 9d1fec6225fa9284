/*
 * Copies a side direction between a transition object and its markup direction element, with one
 * method for each direction of copying.
 */
package com.belvovio.signature.internal.slides;

class SideDirectionTransitionConverter {
	public static void applyDirection(
			com.belvovio.signature.internal.slides.ISideDirectionTransition transition,
			com.belvovio.signature.internal.c.a.s.internal.markup2.DirectionElement3 direction) {
		// A null element leaves the transition's direction unchanged.
		if (direction == null)
			return;

		transition.setDirection(direction.getDirection());
	}

	public static void extractDirection(
			com.belvovio.signature.internal.slides.ISideDirectionTransition transition,
			com.belvovio.signature.internal.c.a.s.internal.markup2.DirectionElement3 direction) {
		// Unlike applyDirection, this method does not check either argument for null.
		direction.setDirection(transition.getDirection());
	}
}
