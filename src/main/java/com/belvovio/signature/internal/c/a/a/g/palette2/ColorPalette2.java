/*
 * A PointPath that holds a replaceable array of three Color2 entries but reports a fixed point
 * count of two. getOwner builds a fresh instance with these defaults and passes it to the
 * inherited copyPointsTo.
 */
package com.belvovio.signature.internal.c.a.a.g.palette2;

import com.belvovio.signature.internal.c.a.a.g.bitmap.PointPath;
import com.belvovio.signature.internal.engine.core.runtime.drawing.graphics.Color2;

public class ColorPalette2 extends PointPath {

    private final int size;
    private Color2[] colors;


    public ColorPalette2() {
        this.size = 2;
        initColors();
    }

    private void initColors() {
        colors = new Color2[]{new Color2(255, 255, 255), new Color2(0, 255, 255), new Color2(255, 0, 255)};
    }

    @Override
    public Color2[] getPoints() {
        return colors;
    }

    @Override
    public void setPoints(Color2[] points) {
        // Stores the caller's array reference as given, so later writes to that array show through
        // getPoints.
        this.colors = points;
    }

    @Override
    public int getPointCount() {
        // Returns the fixed size field, not the length of the current array, so replacing the
        // points does not change this count.
        return size;
    }

    @Override
    public Object getOwner() {
        ColorPalette2 palette = new ColorPalette2();
        copyPointsTo(palette);
        return palette;
    }
}
