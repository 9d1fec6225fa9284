/*
 * A PointPath that holds a replaceable array of eight Color2 entries but reports a fixed point
 * count of three. getOwner builds a fresh instance, which starts from these eight defaults, and
 * passes it to the inherited copyPointsTo.
 */
package com.belvovio.signature.internal.c.a.a.g.palette2;

import com.belvovio.signature.internal.c.a.a.g.bitmap.PointPath;
import com.belvovio.signature.internal.engine.core.runtime.drawing.graphics.Color2;

public class ColorPalette8 extends PointPath {

    private final int size;
    private Color2[] colors;

    public ColorPalette8() {
        this.size = 3;
        initColors();
    }

    private void initColors() {
        colors = new Color2[]{new Color2(255, 255, 255), new Color2(0, 255, 255), new Color2(255, 0, 255),
                new Color2(0, 0, 255), new Color2(255, 255, 0), new Color2(0, 255, 0),
                new Color2(255, 0, 0), new Color2(0, 0, 0)};
    }

    @Override
    public Color2[] getPoints() {
        return colors;
    }

    @Override
    public void setPoints(Color2[] points) {
        // Keeps the caller's array reference, so later writes to that array show through
        // getPoints.
        this.colors = points;
    }

    @Override
    public int getPointCount() {
        // Returns the fixed size field, whatever length the array passed to setPoints has.
        return size;
    }

    @Override
    public Object getOwner() {
        ColorPalette8 palette = new ColorPalette8();
        copyPointsTo(palette);
        return palette;
    }
}
