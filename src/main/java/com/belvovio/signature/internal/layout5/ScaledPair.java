/*
 * Sizes one shape from another along a single axis: the horizontal flag picks width or height, and
 * the target value is the second shape's dimension times the scale. scaleToFit changes the first
 * shape only when isOverflowing returns false, and copies the second shape's locked state onto the
 * first when the second is locked.
 */
package com.belvovio.signature.internal.layout5;

final class ScaledPair
{
    private ShapeFormat first;
    private ShapeFormat second;
    private float scale;
    private boolean horizontal;

    public ScaledPair(ShapeFormat first, ShapeFormat second, float scale, boolean horizontal)
    {
        this.first = first;
        this.second = second;
        this.scale = scale;
        this.horizontal = horizontal;
    }

    public final ShapeFormat getFirst()
    {
        return first;
    }

    public final ShapeFormat getSecond()
    {
        return second;
    }

    public final float getScale()
    {
        return scale;
    }

    /**
     * Returns true when the second dimension is infinite. Returns false when only the first is
     * infinite. Otherwise it returns true when the absolute first dimension is at most the
     * absolute scaled second. Example: widths 50 and 40 at scale 1.5 give 50 <= 60, so true.
     */
    private boolean isOverflowing()
    {
        if (Float.isInfinite(pickDimension(second)))
        {
            return true;
        }

        if (Float.isInfinite(pickDimension(first)))
        {
            return false;
        }

        return Math.abs(pickDimension(first)) <= Math.abs(pickDimension(second) * scale);
    }

    /**
     * Returns false and changes nothing when isOverflowing holds. Example: with widths 80 and 40
     * at scale 1.5, 80 > 60, so the first width becomes 60 and the result is true.
     */
    public final boolean scaleToFit()
    {
        if (isOverflowing())
        {
            return false;
        }

        if (horizontal)
        {
            first.setWidth(second.getWidth() * scale);
        }
        else
        {
            first.setHeight(second.getHeight() * scale);
        }

        if (second.isLocked())
        {
            first.setLocked(true);
        }
        return true;
    }

    private float pickDimension(ShapeFormat d)
    {
        if (horizontal)
        {
            return d.getWidth();
        }
        return d.getHeight();
    }
}
