/*
 * Copies direction and orientation between a split transition and its layout-orientation data,
 * where fromData skips null data and toData does not check.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.LayoutOrientation;

class SplitTransitionMapper
{
    public static void fromData(ISplitTransition split, LayoutOrientation data)
    {
        if (data == null)
            return;

        split.setDirection(data.getDirection());
        split.setOrientation(data.getOrientation());
    }

    public static void toData(ISplitTransition split, LayoutOrientation layoutDirection)
    {
        layoutDirection.setDirection(split.getDirection());
        layoutDirection.setOrientation(split.getOrientation());
    }
}
