/*
 * Takes the superclass offsets in both directions and multiplies left and right by scaleX, and top
 * and bottom by scaleY. The first three constructor arguments go to InterpolatedAlignment
 * unchanged.
 */
package com.belvovio.signature.internal.c.a.a.g.warp;

import com.belvovio.signature.internal.c.a.a.g.margin.MarginRect;

/**
 * Scales the offsets of the inherited alignment per axis.
 */
public class ScaledMapping extends InterpolatedAlignment {

    private float scaleX;
    private float scaleY;

    public ScaledMapping(float sigma, float mu, float maxDelta, float scaleX, float scaleY) {
        super(sigma, mu, maxDelta);
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    @Override
    public MarginRect getOffsets(float dx, float dy) {
        MarginRect result = super.getOffsets(dx, dy);
        applyScale(result);
        return result;
    }

    @Override
    public MarginRect getReversedOffsets(float dx, float dy) {
        MarginRect result = super.getReversedOffsets(dx, dy);
        applyScale(result);
        return result;
    }

    /**
     * Example: scales 2 and 0.5 turn left 3 and top 4 into 6 and 2.
     */
    private void applyScale(MarginRect result) {
        result.left *= scaleX;
        result.top *= scaleY;
        result.right *= scaleX;
        result.bottom *= scaleY;
    }
}
