/*
 * Replaces PointPath's colour points with a two-entry array, (255,255,255) then (0,0,0), set by
 * the constructor and replaceable through setPoints. getOwner returns a new MonochromePalette that
 * is passed to copyPointsTo, and getPointCount reports 1 regardless of the array length.
 */
package com.belvovio.signature.internal.c.a.a.g.bitmap;

import com.belvovio.signature.internal.engine.core.runtime.drawing.graphics.Color2;

public class MonochromePalette extends PointPath
{
    private final int bitsPerPixel = 1;

    private Color2[] palette;

    public MonochromePalette()
    {
        initColors();
    }

    private void initColors()
    {
        palette = new Color2[]{new Color2(0xFF, 0xFF, 0xFF), new Color2(0, 0, 0)};
    }

    @Override
    public Color2[] getPoints()
    {
        return palette;
    }

    @Override
    public void setPoints(Color2[] value)
    {
        palette = value;
    }

    @Override
    public int getPointCount()
    {
        return 1;
    }

    @Override
    public Object getOwner()
    {
        MonochromePalette value = new MonochromePalette();
        copyPointsTo(value);
        return value;
    }
}
