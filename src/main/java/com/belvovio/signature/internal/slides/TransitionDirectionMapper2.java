/*
 * Copies a transition's direction from a markup direction element, or back into one.
 */
package com.belvovio.signature.internal.slides;

class TransitionDirectionMapper2 {
    public static void applyDirection(IInOutTransition transition, com.belvovio.signature.internal.c.a.s.internal.markup2.TextDirection2 desc) {
        // A null element leaves the transition unchanged; captureDirection has no such check.
        if (desc == null) return;
        transition.setDirection(desc.getDirection());
    }

    public static void captureDirection(IInOutTransition transition, com.belvovio.signature.internal.c.a.s.internal.markup2.TextDirection2 desc) {
        desc.setDirection(transition.getDirection());
    }
}
