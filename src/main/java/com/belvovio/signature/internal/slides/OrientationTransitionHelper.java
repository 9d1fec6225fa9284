/*
 * Copies the direction between a transition and a markup direction element, each way.
 */
package com.belvovio.signature.internal.slides;

class OrientationTransitionHelper {
    /**
     * A null element leaves the transition unchanged; extractDirection has no such check.
     */
    public static void applyDirection(IOrientationTransition transition, com.belvovio.signature.internal.c.a.s.internal.markup2.DirectionElement element) {
        if (element == null)
            return;
        transition.setDirection(element.getDirection());
    }

    public static void extractDirection(IOrientationTransition transition, com.belvovio.signature.internal.c.a.s.internal.markup2.DirectionElement directionElement) {
        directionElement.setDirection(transition.getDirection());
    }
}
