/*
 * A GrowDirection whose grow combines two rectangles by horizontal growth only.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.RectF;

final class StyleMerger extends GrowDirection {
    @Override
    public final RectF grow(RectF rect1, RectF rect2) {
        return this.growHorizontal(rect1, rect2);
    }
}
