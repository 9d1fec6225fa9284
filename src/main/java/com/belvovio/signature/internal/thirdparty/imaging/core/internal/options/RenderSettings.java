/*
 * Holds rendering parameters such as dpi, scale, colour depth, tile size and overlap, margin, line
 * spacing and an antialias flag. The constructor fills every field with a fixed default. After
 * that, format, tile size and tile overlap can't be changed from outside. getScaledDpi combines
 * dpi and scale on each call, so it follows later changes to either.
 */
package com.belvovio.signature.internal.thirdparty.imaging.core.internal.options;

import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

public class RenderSettings
{
    private static final boolean VERBOSE = false;
    private static final int MS_PER_SECOND = 1000;
    private static final int MAX_QUALITY = 100;
    private static final int DEFAULT_CAPACITY = 3;
    private static final double DEFAULT_SCALE = 1.0;
    private static final int DEFAULT_FRAME_RATE = 60;

    private final int format;
    private int dpi;
    private double scale;
    private int colorDepth;
    private int tileSize;
    private int tileOverlap;
    private int marginSize;
    private int lineSpacing;
    private boolean antialias;

    public RenderSettings()
    {
        // The defaults are margin 3, tile size 255, dpi 1000, colour depth 100, format 1,
        // antialias off, tile overlap 60, scale 1.0 and line spacing 12.
        this.setMarginSize(DEFAULT_CAPACITY);
        this.setTileSize(255);
        this.setDpi(MS_PER_SECOND);
        this.setColorDepth(MAX_QUALITY);
        // The field is final, so the format stays 1 for the life of the instance.
        this.format = 1;
        this.setAntialias(false);
        this.setTileOverlap(DEFAULT_FRAME_RATE);
        this.setScale(DEFAULT_SCALE);
        this.setLineSpacing(12);
    }

    public final int getDpi()
    {
        return this.dpi;
    }

    public final void setDpi(int value)
    {
        this.dpi = value;
    }

    /**
     * Gets the scaling factor.
     */
    public final double getScale()
    {
        return this.scale;
    }

    public final void setScale(double value)
    {
        this.scale = value;
    }

    public final int getColorDepth()
    {
        return this.colorDepth;
    }

    public final void setColorDepth(int value)
    {
        this.colorDepth = value;
    }

    public final int getFormat()
    {
        return format;
    }

    /**
     * Gets the size of a tile.
     */
    public final int getTileSize()
    {
        return this.tileSize;
    }

    /**
     * Private, so the tile size can only come from the constructor; the same holds for the tile
     * overlap.
     */
    private void setTileSize(int value)
    {
        this.tileSize = value;
    }

    public final int getTileOverlap()
    {
        return this.tileOverlap;
    }

    private void setTileOverlap(int value)
    {
        this.tileOverlap = value;
    }

    public final int getScaledDpi()
    {
        // The product is computed in double before rounding; with the defaults it is 1000 * 1.0 =
        // 1000.0.
        return TypeHelper.roundTo(this.getDpi() * this.getScale(), 14);
    }

    public final int getMarginSize()
    {
        return this.marginSize;
    }

    public final void setMarginSize(int value)
    {
        this.marginSize = value;
    }

    public final int getLineSpacing()
    {
        return this.lineSpacing;
    }

    final void setLineSpacing(int value)
    {
        this.lineSpacing = value;
    }

    final boolean isAntialias()
    {
        return this.antialias;
    }

    final void setAntialias(boolean value)
    {
        this.antialias = value;
    }

    public static RenderSettings createDefault()
    {
        return new RenderSettings();
    }
}
