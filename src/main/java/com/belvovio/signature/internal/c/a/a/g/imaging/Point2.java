package com.belvovio.signature.internal.c.a.a.g.imaging;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.calendars.Culture;
import com.belvovio.signature.internal.c.a.a.g.holders.TypedBase;

/**
 * Represents an ordered pair of integer x- and y-coordinates that defines a point in a two-dimensional plane.
 */
@Metadata
public class Point2 extends TypedBase
{
    private int x;
	/**
	 * x-coordinate of this point.
	 */
	public int getX() {
		return this.x;
	}
	public void setX(int value) {
            this.x = value;
	}

	private int y;
	/**
	 * y-coordinate of this point.
	 */
	public int getY() {
		return this.y;
	}
	public void setY(int value) {
            this.y = value;
	}
	



	/**
	 * A static Point of zero (0, 0).
	 */
	private final static Point2 ZERO = new Point2(0, 0);

	/**
	 * A static Point of zero (0, 0).
	 */
	public static Point2 Empty() {
		return ZERO;
	}

	/**
	 * Initializes a new instance of the {@link Point2} structure.
	 */
	public Point2() {		
		this(0, 0);
	}

	/**
	 * Initializes a new instance of the {@link Point2} structure with the specified coordinates.
	 * 
	 * @param x
	 *            The horizontal position of the point.
	 * @param y
	 *            The vertical position of the point.
	 */
	public Point2(int x, int y) {
            this.x = x;
            this.y = y;
	}

	/**
	 * Offsets the point by the specified value.
	 * 
	 * @param p
	 *            The point to be offset.
	 */
	public void assign(Point2 p) {
		// Adds p's coordinates instead of copying them: (2,3) assigned (1,1) becomes (3,4).
		this.offset(p.getX(), p.getY());
	}

	/**
	 * Offsets the point by the specified value.
	 * 
	 * @param dx
	 *            The horizontal offset.
	 * @param dy
	 *            The vertical offset.
	 */
	public void offset(int dx, int dy) {
            this.setX(this.getX() + dx);
            this.setY(this.getY() + dy);
	}

	/**
	 * Determines whether the specified {@link Object} is equal to this instance.
	 * 
	 * @param obj
	 */
	@Override
	public boolean equals(Object obj) {
		// instanceof lets a subclass compare equal on coordinates alone.
		if (!(obj instanceof Point2)) {
			return false;
		}
		else {
                    Point2 p = (Point2) obj;                    
                    return (p.getX() == this.getX() && p.getY() == this.getY());
		}
	}

	/**
	 * Returns a hash code for this instance.
	 */
	@Override
	public int hashCode() {
            // Swapped coordinates collide: (1,2) and (2,1) both hash to 3.
            return this.x ^ this.y;
	}

	@Override
	public String toString() {
		// Doubled braces are literal braces, giving e.g. {X=1, Y=2}.
		return StringUtils.format(Culture.getInvariant(), "{{X={0}, Y={1}}}", new Object[]{this.x, this.y});
	}
        public void copyTo(Point2 p)
        {
            p.x = this.x;
            p.y = this.y;
        }
        public Point2 duplicate()
        {
            Point2 p = new Point2();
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
            // Throws ClassCastException unless p is a Point2.
            copyTo((Point2) p);
    }
}
