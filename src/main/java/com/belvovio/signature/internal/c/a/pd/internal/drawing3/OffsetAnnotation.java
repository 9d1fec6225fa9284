/*
 * A TextElement that also carries an x and y offset, both set at construction and exposed only
 * through getters.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing3;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;

public class OffsetAnnotation extends TextElement
{
    private double offsetX;
    private double offsetY;

    public OffsetAnnotation(String jobId, FloatPoint scale, int state, double offsetX, double offsetY)
    {
        // Hands the superclass the result of scale.copy() rather than the caller's scale
        // reference.
        super(4, 5, jobId, scale.copy(), state);
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    public double getOffsetX()
    {
        return offsetX;
    }

    public double getOffsetY()
    {
        return offsetY;
    }
}
