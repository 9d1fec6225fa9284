/*
 * Walks a rectangle in tiles, row by row and left to right, clipping tiles at the right and bottom
 * edges. moveNext must be called before getCurrent, which otherwise returns a default-constructed
 * Rect2.
 */
package com.belvovio.signature.internal.c.a.b.internal.alloc;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.drawing4.Rect2;

class RegionIterator {
    private final Rect2 region;
    private final int tileWidth;
    private final int tileHeight;

    private int x;
    private int y;
    private Rect2 current;

    public RegionIterator(Rect2 region, int tileWidth, int tileHeight) {
        this.current = new Rect2();
        this.region = new Rect2();
        region.copyTo(this.region);
        this.tileWidth = tileWidth;
        this.tileHeight = tileHeight;
        this.x = region.getLeft();
        this.y = region.getTop();
    }

    public final boolean moveNext() {
        // For a 10x5 region and 4x3 tiles this yields (0,0,4,3), (4,0,4,3), (8,0,2,3), (0,3,4,2),
        // (4,3,4,2) and (8,3,2,2), then returns false once y reaches the bottom.
        if (x >= region.getRight()) {
            x = region.getLeft();
            int tileHeight = MathUtil.min(region.getBottom() - y, this.tileHeight);
            y += tileHeight;
        }

        if (y < region.getBottom()) {
            int tileWidth = MathUtil.min(region.getRight() - x, this.tileWidth);
            int tileHeight = MathUtil.min(region.getBottom() - y, this.tileHeight);
            this.current = new Rect2(x, y, tileWidth, tileHeight);
            x += tileWidth;
            return true;
        }

        return false;
    }

    public final Rect2 getCurrent() {
        return current;
    }
}
