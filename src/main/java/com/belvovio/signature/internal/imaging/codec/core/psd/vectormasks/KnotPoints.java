/*
 * Holds one Bezier knot as three points (previous, current and next) scaled down by an origin
 * size, plus a flag. The record constructor divides the record's absolute integer points by
 * divisors taken from the size. toRecord multiplies them back and rounds, so a knot read from a
 * record can be written again against the same size. Getters and setters copy points, so callers
 * do not hold the stored instances.
 */
package com.belvovio.signature.internal.imaging.codec.core.psd.vectormasks;

import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.PointF2;
import com.belvovio.signature.internal.drawing.text.Size2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.vectorpath.BezierKnotRecord2;

/**
 Shape knot points. Specifies the points of one knot, stored relative to the origin size. 
*/
public class KnotPoints
{
    private boolean flag;
    private PointF2 previous;
    private PointF2 current;
    private PointF2 next;

    /**
     * The arguments are taken in the order current, previous, next, unlike the record order of
     * previous, current, next.
     */
    public KnotPoints(PointF2 first, PointF2 second, PointF2 third, boolean isRelativeToOrigin)
    {
        previous = new PointF2();
        current = new PointF2();
        next = new PointF2();
        setCurrent(first.copy());
        setPrevious(second.copy());
        setNext(third.copy());
        setFlag(isRelativeToOrigin);
    }

    /**
     * The record's end flag becomes this knot's flag, and its points 0, 1 and 2 become previous,
     * current and next.
     */
    public KnotPoints(BezierKnotRecord2 record, Size2 origin)
    {
        previous = new PointF2();
        current = new PointF2();
        next = new PointF2();
        setFlag(record.isEndFlag());
        setPrevious(toRelative(record.getPoints()[0].copy(), origin.copy()).copy());
        setCurrent(toRelative(record.getPoints()[1].copy(), origin.copy()).copy());
        setNext(toRelative(record.getPoints()[2].copy(), origin.copy()).copy());
    }

    /**
     * All three points get the same position.
     */
    public KnotPoints(PointF2 point, boolean isRelativeToOrigin)
    {
        this(point.copy(), point.copy(), point.copy(), isRelativeToOrigin);
    }

    /**
     Gets the knot's flag, written as the record's end flag. 
    */
    public final boolean isFlag()
    {
        return flag;
    }

    /**
     Sets the knot's flag, written as the record's end flag. 
    */
    public final void setFlag(boolean value)
    {
        flag = value;
    }

    /**
     Gets the previous knot point. 
    */
    public final PointF2 getPrevious()
    {
        return previous.copy();
    }

    public final void setPrevious(PointF2 value)
    {
        previous = value.copy();
    }

    /**
     Gets the current knot point. 
    */
    public final PointF2 getCurrent()
    {
        return current.copy();
    }

    public final void setCurrent(PointF2 value)
    {
        current = value.copy();
    }

    /**
     Gets the next knot point. 
    */
    public final PointF2 getNext()
    {
        return next.copy();
    }

    public final void setNext(PointF2 value)
    {
        next = value.copy();
    }

    /**
     * The parameter becomes the record's start flag, while the knot's own flag is written as the
     * end flag; Subpath passes its compressed state here.
     */
    public final BezierKnotRecord2 toRecord(boolean flag, Size2 origin)
    {
        BezierKnotRecord2 result = new BezierKnotRecord2();
        result.setPoints(new Point2[] { toAbsolute(getPrevious().copy(), origin.copy()), toAbsolute(getCurrent().copy(), origin.copy()), toAbsolute(getNext().copy(), origin.copy()) });
        result.setEndFlag(isFlag());
        result.setStartFlag(flag);
        return result;
    }

    /**
     * The divisors use integer division, so width 100 gives 16776960 / 100 = 167769, and a value
     * of 167769 becomes 1.0. getY() is scaled by the width divisor and getX() by the height
     * divisor.
     */
    private static PointF2 toRelative(Point2 point, Size2 origin)
    {
        return new PointF2((float) point.getY() / (16776960 / origin.getWidth()), (float) point.getX() / (16776960 / origin.getHeight()));
    }

    /**
     * Reverses toRelative with the same integer divisors, rounding half to even, so 1.0 against
     * width 100 returns to 167769.
     */
    private static Point2 toAbsolute(PointF2 point, Size2 origin)
    {
        return new Point2(TypeUtils.castToInt(MathHelper.roundHalfEven(point.getY() * (16776960 / origin.getHeight()))), TypeUtils.castToInt(MathHelper.roundHalfEven(point.getX() * (16776960 / origin.getWidth()))));
    }
}
