/*
 * Holds integer x and y, a PointF2 and a float scale, each set only by the constructor.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.PointF2;

class PositionedItem {
    private int x;
    private int y;
    private PointF2 bounds = new PointF2();
    private float scale;

    public PositionedItem(int x0, int y0, PointF2 bounds0, float scale0) {
        x = x0;
        y = y0;
        bounds0.copyTo(bounds);
        scale = scale0;
    }

    public final int getX() {
        return x;
    }

    public final int getY() {
        return y;
    }

    /**
     * Returns the item's own copy, not the constructor argument, so changes made through it alter
     * this item.
     */
    public final PointF2 getBounds() {
        return bounds;
    }

    public final float getScale() {
        return scale;
    }

}
