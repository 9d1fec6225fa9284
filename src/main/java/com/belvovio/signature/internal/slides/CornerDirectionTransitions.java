/*
 * Copies a direction value between a corner direction transition and a TextDirection4.
 * applyDirection skips a null source, while readDirection has no null check.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.TextDirection4;

class CornerDirectionTransitions
{

    public static void applyDirection(ICornerDirectionTransition transition, TextDirection4 direction)
    {
        if (direction == null)
        {
            return;
        }

        transition.setDirection(direction.getDirection());
    }

    public static void readDirection(ICornerDirectionTransition transition, TextDirection4 direction)
    {
        direction.setDirection(transition.getDirection());
    }
}
