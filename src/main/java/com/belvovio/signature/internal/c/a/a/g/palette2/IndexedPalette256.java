/*
 * Holds a 256-slot Color2 table for a PointPath, filled at construction from a static table that
 * every instance reads. getPoints and setPoints pass the live array by reference, and getOwner
 * builds a fresh instance and hands it to the inherited copyPointsTo.
 */
package com.belvovio.signature.internal.c.a.a.g.palette2;

import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.c.a.a.g.bitmap.PointPath;
import com.belvovio.signature.internal.engine.core.runtime.drawing.graphics.Color2;

public class IndexedPalette256 extends PointPath {
    /**
     * Static, so every instance copies from this same table; the static block below sets each of
     * its 256 entries to Color2(0,0,0).
     */
    static Color2[] presetColors = new Color2[256];

    static {
        for (int i = 0; i < presetColors.length; i++) {
            presetColors[i] = new Color2(0, 0, 0);
        }
    }

    private final int size = 8;
    private Color2[] colors;

    public IndexedPalette256() {
        this.initColors();
    }

    private void initColors() {
        colors = new Color2[256];
        // The length passed is 256, so presetColors must keep at least 256 entries or the copy
        // runs past its end.
        SystemArray.copyRaw(presetColors, 0, this.colors, 0, this.colors.length);
    }

    @Override
    public Color2[] getPoints() {
        return this.colors;
    }

    @Override
    public void setPoints(Color2[] colors) {
        // The caller's array becomes the palette itself, so later writes to it show through
        // getPoints.
        this.colors = colors;
    }

    @Override
    public int getPointCount() {
        // Returns the fixed 8 whatever colors holds; 2^8 is 256, the slot count initColors
        // allocates.
        return this.size;
    }

    @Override
    public Object getOwner() {
        IndexedPalette256 copy = new IndexedPalette256();
        this.copyPointsTo(copy);
        return copy;
    }
}
