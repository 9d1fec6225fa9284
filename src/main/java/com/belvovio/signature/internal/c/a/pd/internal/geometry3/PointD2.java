/*
 * Mutable two-dimensional point with double coordinates. It converts to and from the float-based
 * PointF2 and SizeF2 types and is transformed by a Matrix2. Two points are equal when both
 * coordinates compare equal with ==. Copy and clone produce a new point with the same values.
 */
package com.belvovio.signature.internal.c.a.pd.internal.geometry3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.transforms.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.conversion.ListUtil;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.common.DisposableBase;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PointF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.SizeF2;

public class PointD2 extends DisposableBase
{
	private double x;
	private double y;

	public PointD2()
	{
		super();
	}

	public PointD2(double x, double y)
	{
		super();
		this.x = x;
		this.y = y;
	}

	public final double getX()
	{
		return x;
	}

	public final void setX(double value)
	{
		x = value;
	}

	public final double getY()
	{
		return y;
	}

	public final void setY(double value)
	{
		y = value;
	}

	public final PointF2 toPointF() {
        // Narrowing to float drops precision, so 0.1 comes back as roughly 0.10000000149 after a
        // round trip.
        return new PointF2((float)x, (float)y);
    }

    public final void setFromPointF(PointF2 p)
    {
        x = p.getX();
        y = p.getY();
    }

	@Override
	public String toString()
    {
        // Formats each coordinate with two decimals, so x 1.5 and y 2 give {X=1.50; Y=2.00}.
        return StringFormatter.concat(new String[]
                {
                        "{",
                        StringFormatter.format("X={0:0.00}; Y={1:0.00}", new Object[]
                                {
                                        Double.valueOf(x), Double.valueOf(y)
                                }),
                        "}"
                });
    }

	public final SizeF2 toPoint() {
        // Returns a SizeF2 built from the coordinates narrowed to float.
        return new SizeF2((float)x, (float)y);
    }

	public final void transform(Matrix2 matrix)
    {
        // The point goes through float: it is narrowed, converted to a graphics point, mapped by
        // the matrix and stored back. The result keeps only float precision even though the fields
        // are double.
        setFromPointF(ListUtil.toPointF(matrix.transformPoint(ListUtil.toGraphicsPoint(toPointF()))));
    }

    public void copyTo(PointD2 obj)
    {
        // Writes straight into the other point's fields; a null target throws
        // NullPointerException.
        obj.x = x;
        obj.y = y;
    }

	public PointD2 copy()
    {
        PointD2 p = new PointD2();
        copyTo(p);
        return p;
    }

	// Returns true when the X and Y values of both points are equal.
	private boolean equalsPoint( PointD2  p)
	{
		// Uses exact ==, so NaN coordinates never match here, though equals still returns true for
		// the same reference.
		return (x == p.x && y == p.y);
	}

	@Override
    public boolean equals(Object obj)
	{
        if (this == obj)
            return true;
		if (!(obj instanceof PointD2))
			return false;

		return this.equalsPoint((PointD2) obj);
	}

	@Override
    public int hashCode()
	{
        // XORs the raw bits of y and x and keeps the low 32 bits of the result.
        return (int) (Double.doubleToRawLongBits(y) ^ Double.doubleToRawLongBits(x));
    }

    public static boolean areEqual(PointD2 p1, PointD2 p2)
    {
        // Calls equals on p1, so a null p1 throws NullPointerException.
        return p1.equals(p2);
    }

    @Override
    public Object Clone()
    {
        return copy();
    }

    @Override
    public void CloneTo(Object obj)
    {
        // The cast throws ClassCastException unless the target is a PointD2.
        copyTo((PointD2) obj);
    }
}
