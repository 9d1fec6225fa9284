package com.belvovio.signature.internal.lib.imaging.core.internal.stroke;

import com.belvovio.signature.internal.drawing4.Pen2;

/**
 * Reference pen info — wraps a copy of the original pen and the original (pre‑adjustment) stroke width.
 */
public class StrokeParams
{
    private final Pen2 stroke;
    private final float originalWidth;
    private final float minimumWidth;

    /**
     * The pen is deep-cloned, so later width and cap changes never reach the caller's pen.
     * Example: width 0.5 with minimum 1 gives a stroke width of 1, while getOriginalWidth stays
     * 0.5.
     */
    public StrokeParams(Pen2 stroke, float minimumWidth)
    {
        this.stroke = (Pen2) stroke.deepClone();
        this.minimumWidth = minimumWidth;

        originalWidth = this.stroke.getWidth();
        if (this.stroke.getWidth() < this.minimumWidth)
        {
            this.stroke.setWidth(this.minimumWidth);
        }
    }

    public Pen2 getStroke()
    {
        return stroke;
    }

    public float getMaxWidth()
    {
        return Math.max(stroke.getWidth(), minimumWidth);
    }

    public float getOriginalWidth()
    {
        return originalWidth;
    }

    /**
     * The original width, or 1 when the original width is not positive.
     */
    public float getWidthOrOne()
    {
        return originalWidth > 0 ? originalWidth : 1f;
    }

    public float getMinimumWidth()
    {
        return minimumWidth;
    }
}
