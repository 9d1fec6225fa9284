/*
 * Copies a fly-through transition's direction and bounce flag between the model and its markup
 * tag. readTransition does nothing for a null tag, while writeTransition dereferences the tag and
 * so needs it non-null.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.TransitionDirection;

class TransitionConverter
{
    public static void readTransition(IFlyThroughTransition transition, TransitionDirection tag)
    {
        if (tag == null)
            return;
        transition.setDirection(tag.getDirection());
        transition.setBounce(tag.getHasBounce());
    }

    public static void writeTransition(IFlyThroughTransition transition, TransitionDirection tag)
    {
        tag.setDirection(transition.getDirection());
        tag.setHasBounce(transition.hasBounce());
    }
}
