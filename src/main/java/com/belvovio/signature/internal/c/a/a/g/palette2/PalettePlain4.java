/*
 * Supplies PointPath with a fixed four-entry Color2 table, built from new Color2 objects for each
 * instance. getPoints and setPoints share the array by reference, and getOwner creates a fresh
 * instance and hands it to the inherited copyPointsTo.
 */
package com.belvovio.signature.internal.c.a.a.g.palette2;

import com.belvovio.signature.internal.c.a.a.g.bitmap.PointPath;
import com.belvovio.signature.internal.engine.core.runtime.drawing.graphics.Color2;

public class PalettePlain4 extends PointPath {
    private final int size = 2;
    private Color2[] colors;

    public PalettePlain4() {
        this.initColors();
    }

    private void initColors() {
        // Index order is what callers read: 0 is (0,0,0), 1 is (255,0,0), 2 is (0,255,0) and 3 is
        // (255,255,255).
        colors = new Color2[]{
            new Color2(0, 0, 0),
            new Color2(255, 0, 0),
            new Color2(0, 255, 0),
            new Color2(255, 255, 255)
        };
    }

    @Override
    public Color2[] getPoints() {
        return this.colors;
    }

    @Override
    public void setPoints(Color2[] colors) {
        this.colors = colors;
    }

    @Override
    public int getPointCount() {
        // Fixed 2, independent of colors; 2^2 is 4, the entry count initColors builds.
        return this.size;
    }

    @Override
    public Object getOwner() {
        PalettePlain4 copy = new PalettePlain4();
        this.copyPointsTo(copy);
        return copy;
    }
}
