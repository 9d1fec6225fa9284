/*
 * Holds four integer corner points in a fixed order and converts them from the float QuadGroup,
 * from java.awt.Point and from IntPoint. Index 0 to 3 maps to first through fourth in both
 * getPoint and copyPointTo, and getCount reports that fixed size. The bounds come from
 * ExtremePoints over the corners. equals and hashCode compare the corners position by position, so
 * the same points in another order give a different quad.
 */
package com.belvovio.signature.internal.binarization;

import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.drawing4.Rect2;

import java.awt.Point;

/**
 * Quad given by four integer points
 */
public class Quad
{
    public IntPoint first = new IntPoint();
    public IntPoint second = new IntPoint();
    public IntPoint third = new IntPoint();
    public IntPoint fourth = new IntPoint();
    
    /**
     * An index outside 0 to 3 returns a fresh point that is not part of the quad, so writing to it
     * changes nothing here.
     */
    public final IntPoint getPoint(int i)
    {
        switch (i)
        {
            case 0:
                return this.first;
            case 1:
                return this.second;
            case 2:
                return this.third;
            case 3:
                return this.fourth;
            default:
                return new IntPoint();
        }
    }

    /**
     * Calls target.copyTo on the chosen corner, the same call the copy constructor uses to fill
     * this quad from a source, so target acts as the source; an index outside 0 to 3 does nothing.
     */
    public final void copyPointTo(int i, IntPoint target)
    {
        switch (i)
        {
            case 0:
                target.copyTo(this.first);
                break;
            case 1:
                target.copyTo(this.second);
                break;
            case 2:
                target.copyTo(this.third);
                break;
            case 3:
                target.copyTo(this.fourth);
                break;
        }
    }

    public final int getCount()
    {
        return 4;
    }
    
    public Quad()
    {
    }
    
    public Quad(QuadGroup src)
    {
        // Adding 0.5 before the int cast rounds half up for non-negative coordinates, e.g. 2.5
        // gives 3 and 2.4 gives 2; the cast truncates toward zero, so -0.7 becomes -0.2 and then
        // 0.
        this.first = new IntPoint((int)(src.first.getX() + 0.5F), (int)(src.first.getY() + 0.5F));
        this.second = new IntPoint((int)(src.second.getX() + 0.5F), (int)(src.second.getY() + 0.5F));
        this.third = new IntPoint((int)(src.third.getX() + 0.5F), (int)(src.third.getY() + 0.5F));
        this.fourth = new IntPoint((int)(src.fourth.getX() + 0.5F), (int)(src.fourth.getY() + 0.5F));
    }
    
    public Quad(Quad sourceQuad)
    {
        sourceQuad.first.copyTo(this.first);
        sourceQuad.second.copyTo(this.second);
        sourceQuad.third.copyTo(this.third);
        sourceQuad.fourth.copyTo(this.fourth);
    }
    
    public Quad(IntPoint first, IntPoint second, IntPoint third, IntPoint fourth)
    {
        first.copyTo(this.first);
        second.copyTo(this.second);
        third.copyTo(this.third);
        fourth.copyTo(this.fourth);
    }
    
    public Quad(Point first, Point second, Point third, Point fourth)
    {
        this.first = IntPoint.wrapPoint(first);
        this.second = IntPoint.wrapPoint(second);
        this.third = IntPoint.wrapPoint(third);
        this.fourth = IntPoint.wrapPoint(fourth);
    }
    
    /**
     * Bounding box for the input coordinates
     */
    public final Rect2 getBounds()
    {
        ExtremePoints extremes = new ExtremePoints(this);
        return extremes.toRect();
    }
    
    @Override
    public boolean equals(Object obj)
    {
        // If the cast yields null, the result is false before any point is compared.
        Quad other = TypeHelper.cast(obj, Quad.class);
        
        return other != null &&
                IntPoint.areEqualPoints(first, other.first) &&
                IntPoint.areEqualPoints(second, other.second) &&
                IntPoint.areEqualPoints(third,  other.third) &&
                IntPoint.areEqualPoints(fourth, other.fourth);
    }
    
    @Override
    public int hashCode()
    {
        // Folds the four point hashes in corner order with a fixed seed and multiplier; int
        // overflow wraps around without error.
        return ((((-1735362238 * -1521134295 + this.first.hashCode()) * -1521134295 +
                this.second.hashCode()) * -1521134295 +
                this.third.hashCode()) * -1521134295 +
                this.fourth.hashCode());
    }
}
