/*
 * Places the two sides of the stroke at distance _width on either side of the segment, along the
 * unit normal (deltaY, -deltaX); a zero-length direction gives zero offsets. Example: delta (3, 4)
 * and width 5 give left 4, top -3, right -4, bottom 3.
 */
package com.belvovio.signature.internal.c.a.a.g.warp;

import com.belvovio.signature.internal.c.a.a.g.margin.MarginRect;

public class PerpendicularAlignment extends BasePathAlignment {
    private float _width;

    public PerpendicularAlignment(float width) {
        _width = width;
    }

    @Override
    public MarginRect getOffsets(float deltaX, float deltaY) {
        MarginRect p = new MarginRect();

        float lenSq = (deltaX * deltaX) + (deltaY * deltaY);
        if (lenSq == 0) {
            p.left = 0;
            p.top = 0;
        }
        else {
            float len = (float)Math.sqrt(lenSq);
            p.left = deltaY * _width / len;
            p.top = -(deltaX * _width) / len;
        }
        p.right = -p.left;
        p.bottom = -p.top;

        return p;
    }
}
