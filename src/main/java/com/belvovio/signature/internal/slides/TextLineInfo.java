/*
 * Holds one text line's integer width and height, a bounds point, a flag, an extended marker and
 * an extra scale; all fields are set only by the constructors.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.PointF2;

class TextLineInfo
{
    /**
     * extended is true exactly when a constructor taking flagged was used; the other constructors
     * leave both flagged and extended false.
     */
    private int width, height;
    private PointF2 bounds = new PointF2();
    private boolean flagged;
    private boolean extended;

    /**
     * @param width
     *            Line width
     * @param height
     *            Line height
     * @param bounds
     *            Line bounds
     */
    public TextLineInfo(int width, int height, PointF2 bounds)
    {
        this.width = width;
        this.height = height;
        bounds.copyTo(this.bounds);

        flagged = false;
        extended = false;
    }

    /**
     * @param width
     *            Line width
     * @param height
     *            Line height
     * @param bounds
     *            Line bounds
     * @param flagged
     *            Line flag value
     */
    public TextLineInfo(int width, int height, PointF2 bounds, boolean flagged)
    {
        this.width = width;
        this.height = height;
        bounds.copyTo(this.bounds);

        this.flagged = flagged;
        extended = true;
    }

    public TextLineInfo(int width, int height, PointF2 bounds, float extraScale)
    {
        this.width = width;
        this.height = height;
        bounds.copyTo(this.bounds);

        flagged = false;
        extended = false;

        this.extraScale = extraScale;
    }

    public TextLineInfo(int width, int height, PointF2 bounds, boolean flagged, float extraScale)
    {
        this.width = width;
        this.height = height;
        bounds.copyTo(this.bounds);

        this.flagged = flagged;
        extended = true;

        this.extraScale = extraScale;
    }

    public final int getWidth()
    {
        return width;
    }

    public final int getHeight()
    {
        return height;
    }

    public final PointF2 getBounds()
    {
        return bounds;
    }

    public final boolean isFlagged()
    {
        return flagged;
    }

    public final boolean isExtended()
    {
        return extended;
    }

    /**
     * Stays 0, the Java default, when built by a constructor without an extraScale argument.
     */
    private float extraScale;

    public final float getExtraScale()
    {
        return extraScale;
    }
}
