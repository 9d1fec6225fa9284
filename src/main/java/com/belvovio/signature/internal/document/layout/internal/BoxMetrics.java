/*
 * Holds a fixed set of layout distances and point pairs, derived once from a unit size through one
 * of two constructors and exposed through getters. No value changes after construction. The two
 * point arrays are returned as the stored objects, so a caller that writes into them changes what
 * later callers see.
 */
package com.belvovio.signature.internal.document.layout.internal;

public final class BoxMetrics
{
    private float unit;
    private float span;
    private float step;
    private float gap;
    private float quarter;
    private float leftEdge;
    private float center;
    private float innerLeft;
    private float[] leftPoints;
    private float[] rightPoints;

    /**
     * Centres everything on half = dim1/2 + space/4 and spaces it by u. Example with dim1 10,
     * space 4 and u 2: half 6, span 4, step and gap 2, quarter 1, leftEdge and innerLeft 5,
     * leftPoints {5, 9}, rightPoints {4, 6}.
     */
    public BoxMetrics(float dim1, float space, float u)
    {
        this.unit = u;
        this.step = this.unit;
        this.span = this.unit * 2.0F;
        this.gap = this.unit;
        this.quarter = this.unit / 2.0F;
        float half = dim1 / 2.0F + space / 4.0F;
        this.leftEdge = half - this.unit / 2.0F;
        this.center = half;
        this.innerLeft = this.leftEdge;
        this.leftPoints = new float[]{half - this.unit / 2.0F, half + this.unit * 1.5F};
        this.rightPoints = new float[]{half - this.unit, half};
    }

    public BoxMetrics(float start, float u1)
    {
        this.unit = u1;
        float end = start + this.unit;
        // Since end - unit gives back start (up to float rounding), start2 is start/2. Example
        // with start 4 and u1 2: end 6, start2 2, step 1, quarter 0.5, span 3, gap 1.5, leftEdge
        // 5, center 3.5, innerLeft 2.75, leftPoints {2.5, 5.5}, rightPoints {2.25, 3}.
        float start2 = (end - this.unit) / 2.0F;
        this.step = this.unit / 2.0F;
        this.quarter = this.step / 2.0F;
        this.span = end - start2 - this.step;
        this.gap = this.span / 2.0F;
        this.leftEdge = end - this.unit / 2.0F;
        this.center = start2 + this.span / 2.0F;
        this.innerLeft = start2 + this.gap / 2.0F;
        this.leftPoints = new float[]{start2 + this.step / 2.0F, end - this.step / 2.0F};
        this.rightPoints = new float[]{start2 + this.quarter / 2.0F, start2 + this.quarter * 2.0F};
    }

    public final float getUnit()
    {
        return this.unit;
    }

    public final float getSpan()
    {
        return this.span;
    }

    public final float getStep()
    {
        return this.step;
    }

    public final float getGap()
    {
        return this.gap;
    }

    public final float getQuarter()
    {
        return this.quarter;
    }

    public final float getLeftEdge()
    {
        return this.leftEdge;
    }

    public final float getCenter()
    {
        return this.center;
    }

    public final float getInnerLeft()
    {
        return this.innerLeft;
    }

    public final float[] getLeftPoints()
    {
        return this.leftPoints;
    }

    public final float[] getRightPoints()
    {
        return this.rightPoints;
    }
}
