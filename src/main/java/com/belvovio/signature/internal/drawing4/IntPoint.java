/*
 * Mutable integer point backed by a java.awt.Point, with static helpers that convert from PointF2
 * by ceiling, rounding or truncation, offset by a Size2, and pass the AWT point in and out.
 * Instance mutators change the backing Point in place. wrapPoint and unwrapPoint share that Point
 * rather than copying it, so changes show on both sides, while copy, clone, Clone and CloneTo work
 * through fresh or target-owned points.
 */
package com.belvovio.signature.internal.drawing4;

import com.belvovio.signature.internal.core.shared.base.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.arrayutil.FormatInfoMarker;
import com.belvovio.signature.internal.arrayutil.Int32;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.arrayutil.ObjectTypes;
import com.belvovio.signature.internal.c.a.b.internal.calendar.CultureHelper;
import com.belvovio.signature.internal.engine.core.base.internal.lang.CloneBase;
import com.belvovio.signature.internal.tasks.Enabled;

import java.awt.Point;

@FormatInfoMarker
public class IntPoint extends CloneBase
{
    private Point point = new Point(0, 0);
    /**
     * Shared instance at (0,0). Because IntPoint is mutable, setX, setY, offset or translate on it
     * change it for every holder.
     */
    public static IntPoint empty = new IntPoint();

    public IntPoint()
    {
    }

    private IntPoint(Point point)
    {
        this.point = point;
    }

    /**
     * ceilingOf rounds each coordinate up and truncateOf cuts it toward zero: (-2.3, 1.2) gives
     * (-2, 2) and (-2, 1) respectively.
     */
    public static IntPoint ceilingOf(PointF2 pt)
    {
        return new IntPoint((int) Math.ceil(pt.getX()), (int) Math.ceil(pt.getY()));
    }

    public static IntPoint roundOf(PointF2 pt)
    {
        return new IntPoint((int) MathUtil.round(pt.getX()), (int) MathUtil.round(pt.getY()));
    }

    public static IntPoint truncateOf(PointF2 pt)
    {
        return new IntPoint((int) pt.getX(), (int) pt.getY());
    }

    /**
     * add, subtract, addOffset and subtractOffset all return a new instance and leave pt
     * unchanged; add matches addOffset and subtract matches subtractOffset.
     */
    public static IntPoint add(IntPoint pt, Size2 sz)
    {
        return new IntPoint(pt.getX() + sz.getWidth(), pt.getY() + sz.getHeight());
    }

    public static boolean areEqualPoints(IntPoint left, IntPoint right)
    {
        return left.getX() == right.getX() && left.getY() == right.getY();
    }

    public static boolean notEqual(IntPoint left, IntPoint right)
    {
        return left.getX() != right.getX() || left.getY() != right.getY();
    }

    public static IntPoint subtract(IntPoint pt, Size2 sz)
    {
        return new IntPoint(pt.getX() - sz.getWidth(), pt.getY() - sz.getHeight());
    }

    public static Size2 toSize(IntPoint p)
    {
        return new Size2(p.getX(), p.getY());
    }

    public static PointF2 toFloatPoint(IntPoint p)
    {
        return new PointF2(p.getX(), p.getY());
    }

    public static PointF2 fromAwtPoint(Point p)
    {
        return new PointF2(p.x, p.y);
    }

    /**
     * The high 16 bits become x with their sign kept by the arithmetic shift, and the low 16 bits
     * become y, always from 0 to 65535. For example, 0x00030004 gives (3, 4) and -1 gives (-1,
     * 65535).
     */
    public IntPoint(int dw)
    {
        this.point = new Point(dw >> 0x10, dw & 0xffff);
    }

    public IntPoint(Size2 sz)
    {
        this.point = new Point(sz.getWidth(), sz.getHeight());
    }

    public IntPoint(int x, int y)
    {
        this.point = new Point(x, y);
    }

    @Enabled(enabled=false)
    public boolean isEmpty()
    {
        return (this.getX() == 0) && (this.getY() == 0);
    }

    public int getX()
    {
        return this.point.x;
    }

    public void setX(int value)
    {
        this.point.x = value;
    }

    public int getY()
    {
        return this.point.y;
    }

    public void setY(int value)
    {
        this.point.y = value;
    }

    @Override
    public int hashCode()
    {
        // Swapped coordinates collide: (1, 2) and (2, 1) both hash to 3.
        return this.getX() ^ this.getY();
    }

    /**
     * Changes this point in place, unlike the static helpers that return new instances.
     */
    public void offset(int dx, int dy)
    {
        this.point.x += dx;
        this.point.y += dy;
    }

    @Override
    public String toString()
    {
        return ErrorText.format("{{X={0},Y={1}}}",
            Int32.toStringWithProvider(this.getX(), CultureHelper.getCurrent()),
            Int32.toStringWithProvider(this.getY(), CultureHelper.getCurrent()));
    }

    public static IntPoint addOffset(IntPoint pt, Size2 sz)
    {
        return new IntPoint(pt.getX() + sz.getWidth(), pt.getY() + sz.getHeight());
    }

    public void translate(IntPoint point)
    {
        this.offset(point.getX(), point.getY());
    }

    public static IntPoint subtractOffset(IntPoint pt, Size2 sz)
    {
        return new IntPoint(pt.getX() - sz.getWidth(), pt.getY() - sz.getHeight());
    }

    /**
     * Writes into p's own backing Point, so p stays independent of this one.
     */
    public void copyTo(IntPoint p)
    {
        p.setX(this.getX());
        p.setY(this.getY());
    }

    public IntPoint copy()
    {
        IntPoint p = new IntPoint();
        this.copyTo(p);
        return p;
    }

    @Override
    public Object clone()
    {
        return this.copy();
    }

    private boolean sameAs(IntPoint other)
    {
        return (other.getX() == this.getX()) && (other.getY() == this.getY());
    }

    @Override
    public boolean equals(Object other)
    {
        // With assertions enabled, a null argument fails the assert; otherwise null returns false.
        assert(other != null);
        if (ObjectTypes.referenceEquals(null, other))
            return false;
        if (ObjectTypes.referenceEquals(this, other))
            return true;
        if(!(other instanceof IntPoint))
            return false;
        return this.sameAs((IntPoint) other);
    }

    public static boolean areEqual(IntPoint left, IntPoint right)
    {
        return left.equals(right);
    }
    
    /**
     * A null Point gives a new origin point. Otherwise the given Point is kept by reference, so
     * later changes through either object are seen by both.
     */
    public static IntPoint wrapPoint(Point point)
    {
    	if (point == null)
    		return  new IntPoint( 0, 0);
    	return new IntPoint(point);
    }

    /**
     * Returns the internal Point itself, not a copy; null gives null.
     */
    public static Point unwrapPoint(IntPoint point)
    {
    	if (point == null)
    		return null;
    	return point.point;
    }

    public PointF2 asFloatPoint()
    {
        return PointF2.fromIntPoint(this);
    }

    public static IntPoint fromFloatPoint(PointF2 value)
    {
        return value.toIntPoint(); 
    }
    
    public static  IntPoint fromFloatPointFloor(PointF2 value)
    {
    	return value.toFloorIntPoint();
    }
    
    /**
     * Null in gives null out, and an empty array gives a new empty array. Each element is
     * converted with PointF2.toIntPoint.
     */
    public static IntPoint[] convertAll(PointF2[] array)
    {
        if (array == null)
            return null;
        if (array.length == 0)
            return new IntPoint[]{ };

        IntPoint[] newArray = new IntPoint[array.length];
        for (int i = 0; i < array.length; i++)
        {
            newArray[i] = array[i].toIntPoint();
        }
        return newArray;
    }

    @Override
    public Object Clone()
    {
        return this.copy();
    }

    /**
     * Casts target to IntPoint, so any other type throws ClassCastException.
     */
    @Override
    public void CloneTo(Object target)
    {
        this.copyTo((IntPoint) target);
    }
}
