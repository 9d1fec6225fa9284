/*
 * Gives offsets for a stroke lying wholly on one side of the path: the left/top side stays on the
 * path and the right/bottom side sits at twice _width along the unit normal (deltaY, -deltaX),
 * negated when _forward is false. Example: delta (0, 2) and width 1.5 give right 3, bottom 0, or
 * -3 when not forward.
 */
package com.belvovio.signature.internal.c.a.a.g.warp;

import com.belvovio.signature.internal.c.a.a.g.margin.MarginRect;

public class SymmetricAlignment extends BasePathAlignment {
    private float _width;
    private boolean _forward;

    public SymmetricAlignment(float width, boolean forward) {
        _width = width;
        _forward = forward;
    }

    @Override
    public boolean isSymmetric() {
        return true;
    }

    @Override
    public MarginRect getOffsets(float deltaX, float deltaY) {
        MarginRect p = new MarginRect();

        float lenSq = (deltaX * deltaX) + (deltaY * deltaY);
        if (lenSq == 0) {
            p.left = 0;
            p.top = 0;
            p.right = 0;
            p.bottom = 0;
        }
        else {
            float len = (float)Math.sqrt(lenSq);
            p.left = 0;
            p.top = 0;
            p.right = 2 * deltaY * _width / len;
            p.bottom = -(2 * deltaX * _width) / len;
            if (!_forward) {
                p.right = -p.right;
                p.bottom = -p.bottom;
            }
        }

        return p;
    }
}
