/*
 * Supplies PointPath with a fixed eight-entry Color2 table, built from new Color2 objects for each
 * instance. getPoints and setPoints share the array by reference, and getOwner creates a fresh
 * instance and passes it to the inherited copyPointsTo.
 */
package com.belvovio.signature.internal.c.a.a.g.palette2;

import com.belvovio.signature.internal.c.a.a.g.bitmap.PointPath;
import com.belvovio.signature.internal.engine.core.runtime.drawing.graphics.Color2;

public class PaletteStandard8 extends PointPath {
    private final int size = 3;
    private Color2[] colors;

    public PaletteStandard8() {
        this.initColors();
    }

    private void initColors() {
        // Each component is either 0 or 255, giving eight combinations; index 0 is (0,0,0) and
        // index 7 is (255,255,255).
        colors = new Color2[]{
            new Color2(0, 0, 0),
            new Color2(255, 0, 0),
            new Color2(0, 255, 0),
            new Color2(255, 255, 0),
            new Color2(0, 0, 255),
            new Color2(255, 0, 255),
            new Color2(0, 255, 255),
            new Color2(255, 255, 255)
        };
    }

    @Override
    public Color2[] getPoints() {
        return this.colors;
    }

    @Override
    public void setPoints(Color2[] colors) {
        // Stores the caller's array itself, so writes made to it afterwards change this palette.
        this.colors = colors;
    }

    @Override
    public int getPointCount() {
        // Fixed 3, independent of colors; 2^3 is 8, the entry count initColors builds.
        return this.size;
    }

    @Override
    public Object getOwner() {
        PaletteStandard8 copy = new PaletteStandard8();
        this.copyPointsTo(copy);
        return copy;
    }
}
