/*
 * Moves a rectangle up or down so its bottom lands on the given value. For example, top 10, bottom
 * 30 and target 40 give a new top of 20, and the result keeps the original left and width.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.FloatBits;
import com.belvovio.signature.internal.document.layout.internal.RectF;

final class BaselineShiftAdjuster extends GeometryScaler
{
    @Override
    public final RectF scale(final RectF rect, final float bottom) {
        final float top = rect.getTop() + (bottom - rect.getBottom());
        return new RectF(FloatBits.normalize(rect.getLeft(), top), rect.getWidth());
    }
}
