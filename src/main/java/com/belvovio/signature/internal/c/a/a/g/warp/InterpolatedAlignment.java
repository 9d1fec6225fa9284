/*
 * Computes offsets for one band lying across the stroke: each side sits at a chosen fraction
 * between the full normal on one side and the full normal on the other.
 */
package com.belvovio.signature.internal.c.a.a.g.warp;

import com.belvovio.signature.internal.c.a.a.g.margin.MarginRect;

public class InterpolatedAlignment extends BasePathAlignment {
    private float _width;
    protected float _valA;
    protected float _valB;

    public InterpolatedAlignment(float width, float valA, float valB) {
        _width = width;
        _valA = valA;
        _valB = valB;
    }

    @Override
    public MarginRect getOffsets(float deltaX, float deltaY) {
        return computeOffset(deltaX, deltaY, _valA, _valB);
    }

    @Override
    public MarginRect getReversedOffsets(float deltaX, float deltaY) {
        // Replacing each factor f with 1 - f mirrors both sides through the path centerline,
        // instead of the flip that BasePathAlignment applies.
        return computeOffset(deltaX, deltaY, 1 - _valA, 1 - _valB);
    }

    /**
     * The base normal is (deltaY, -deltaX) scaled to _width; factor 0 keeps it, 1 gives its
     * negative and 0.5 gives zero. Example: delta (1, 0) and width 2 give base (0, -2); factor
     * 0.25 gives top -2 + 4 * 0.25 = -1. A zero-length delta returns the MarginRect as
     * constructed.
     */
    protected MarginRect computeOffset(float deltaX, float deltaY, float startFactor, float endFactor) {
        MarginRect p = new MarginRect();
        float lenSq = (deltaX * deltaX) + (deltaY * deltaY);
        if (lenSq != 0) {
            float len = (float)Math.sqrt(lenSq);
            float baseLeft = deltaY * _width / len;
            float baseTop = -(deltaX * _width) / len;
            float baseRight = -baseLeft;
            float baseBottom = -baseTop;
            p.left = baseLeft + ((baseRight - baseLeft) * startFactor);
            p.top = baseTop + ((baseBottom - baseTop) * startFactor);
            p.right = baseLeft + ((baseRight - baseLeft) * endFactor);
            p.bottom = baseTop + ((baseBottom - baseTop) * endFactor);
        }

        return p;
    }
}
