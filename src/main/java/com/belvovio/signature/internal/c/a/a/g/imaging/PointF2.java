package com.belvovio.signature.internal.c.a.a.g.imaging;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.calendars.Culture;
import com.belvovio.signature.internal.c.a.a.g.holders.TypedBase;

/**
 * Represents an ordered pair of floating-point x- and y-coordinates that defines a point in a two-dimensional plane.
 */
@Metadata
public class PointF2 extends TypedBase
{
    private float x;
	/**
	 * x-coordinate of this point.
	 */
	public float getX() {
		return this.x;
	}
	public void setX(float value) {
            this.x = value;
	}

	private float y;
	/**
	 * y-coordinate of this point.
	 */
	public float getY() {
		return this.y;
	}
	public void setY(float value) {
            this.y = value;
	}

	/**
	 * A static PointF of zero (0, 0).
	 */
	private final static PointF2 ZERO = new PointF2(0f, 0f);

	/**
	 * Initializes a new instance of the {@link PointF2} structure.
	 */
	public PointF2() {
		this(0f, 0f);
	}

	/**
	 * Initializes a new instance of the {@link PointF2} structure with the specified coordinates.
	 * 
	 * @param x
	 *            The horizontal position of the point.
	 * @param y
	 *            The vertical position of the point.
	 */
	public PointF2(float x, float y) {
            this.x = x;
            this.y = y;
	}


	/**
	 * Determines whether the specified {@link Object} is equal to this instance.
	 * 
	 * @param obj
	 */
	 @Override
	public boolean equals(Object obj) {
		if (!(obj instanceof PointF2)) {
			return false;
		}
		else {
			PointF2 p = (PointF2)obj;
			// Unlike Point2, this also requires the same runtime type. Float == means NaN
			// coordinates never compare equal, while 0f and -0f do.
			return p.getX() == this.getX() && p.getY() == this.getY() && ObjectUtil.getType(p).isEqual(ObjectUtil.getType(this));
		}
	}

	/**
	 * Returns a hash code for this instance.
	 */
	@Override
	public int hashCode() {
		// Fractions are truncated before packing: (1.5, 2.7) gives 1<<16 | 2 = 65538. Points
		// differing only below 1 share a hash, and equal points always hash alike.
		return (int)this.x << 16 | ((int)this.y & 0xffff);
	}

	 @Override
	public String toString() {
		return StringUtils.format(Culture.getInvariant(), "{{X={0}, Y={1}}}", new Object[]{this.x, this.y});
	}

        
        public void copyTo(PointF2 p)
        {
            p.x = this.x;
            p.y = this.y;
        }
        public PointF2 duplicate()
        {
            PointF2 p = new PointF2();
            copyTo(p);
            return p;
        }

    @Override
    public Object clone() {
        return duplicate();
    }

    @Override
    public Object Clone() {
        return duplicate();
    }

    @Override
    public void CloneTo(Object p)
    {
            // Throws ClassCastException unless p is a PointF2.
            copyTo((PointF2) p);
    }
}
