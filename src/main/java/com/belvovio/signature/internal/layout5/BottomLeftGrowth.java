/*
 * Grows a rectangle in the bottom-left direction by passing both rectangles to the inherited
 * growVertical and returning its result.
 */
package com.belvovio.signature.internal.layout5;

final class BottomLeftGrowth extends GrowDirection
{
    @Override
    public final com.belvovio.signature.internal.document.layout.internal.RectF grow(com.belvovio.signature.internal.document.layout.internal.RectF oldRect, com.belvovio.signature.internal.document.layout.internal.RectF newRect)
    {
        return growVertical(oldRect, newRect);
    }
}
