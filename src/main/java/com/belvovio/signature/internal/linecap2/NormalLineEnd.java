/*
 * Offsets a line end along the unit perpendicular of the tangent, scaled by a fixed width and
 * mirrored for the opposite side.
 */
package com.belvovio.signature.internal.linecap2;

import com.belvovio.signature.internal.core.common.engine.internal.margins.Rect2;

public class NormalLineEnd extends PathAlignment {
    private final float width;

    public NormalLineEnd(float width) {
        this.width = width;
    }

    @Override
    public Rect2 getNormal(float tangentX, float tangentY) {
        // Tangent (3, 4) with width 2 gives left 1.6, top -1.2, right -1.6, bottom 1.2; a zero
        // tangent gives all zeros.
        Rect2 normal = new Rect2();
        float lenSquared = tangentX * tangentX + tangentY * tangentY;
        if (lenSquared == 0) {
            normal.left = 0;
            normal.top = 0;
        } else {
            float factor = (float) Math.sqrt(lenSquared);
            normal.left = tangentY * width / factor;
            normal.top = -(tangentX * width) / factor;
        }

        normal.right = -normal.left;
        normal.bottom = -normal.top;

        return normal;
    }
}
