/*
 * Copies a ripple transition's direction between the markup element and the transition.
 * applyDirection skips a null element, while extractDirection needs a non-null one.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.RippleTransitionElement;

class RippleTransitionConverter {
	
	public static void applyDirection(IRippleTransition transition, RippleTransitionElement direction) {
		if (direction == null) return;

		transition.setDirection(direction.getDirection());
	}
	
	public static void extractDirection(IRippleTransition transition, RippleTransitionElement direction) {
		direction.setDirection(transition.getDirection());
	}
}
