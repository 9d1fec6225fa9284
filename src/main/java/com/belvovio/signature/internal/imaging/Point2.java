package com.belvovio.signature.internal.imaging;

import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.util2.CloneableBase;
import com.belvovio.signature.internal.c.a.s.ms.System.Serializable2;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 
 Represents an ordered pair of x- and y-coordinates that define a point in a two-dimensional plane.
*/
@Serializable2
public class Point2 extends CloneableBase  {
    /**
     * A point at the origin (0,0).
     */
    private static final Point2 EMPTY = new Point2();
    /**
     * The x coordinate of this point.
     */
    private int x;
    /**
     * The y coordinate of this point.
     */
    private int y;

    /**
     * Initializes a new instance of the {@link Point2} class at the origin.
     */
    public Point2() {
        // Leaves both coordinates at their default of zero, which is what EMPTY relies on.
        super();
    }

    /**
     * Initializes a new instance of the {@link Point2} class with the specified coordinates.
     *
     * @param x 
     * The horizontal position of the point.
     * @param y 
     * The vertical position of the point.
     */
    public Point2(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Returns an empty {@link Point2} . This field is read-only.
     *
     * @return 
     * An empty {@link Point2}.
     */
    public static Point2 empty() {
        // Every call returns the same shared instance. Passing it as the target of copyTo or
        // CloneTo would change the origin seen by all callers.
        return EMPTY;
    }

    /**
     * Gets the x coordinate of this point.
     *
     * @return 
     * The x coordinate of this point.
     */
    public int getX() {
        return x;
    }

    /**
     * Gets the y coordinate of this point.
     *
     * @return 
     * The y coordinate of this point.
     */
    public int getY() {
        return y;
    }

    /**
     * Specifies whether this {@link Point2} contains the same coordinates as the specified {@link java.lang.Object}.
     *
     * @param obj 
     * The {@link java.lang.Object} to test.
     * @return 
     * <see langword="true" /> if <paramref name="obj" /> is a {@link Point2} and has the same coordinates as this object.
     */
    @Override
    public boolean equals(Object obj) {
        Point2 point;
        if (!(obj instanceof Point2)) {
            return false;
        }
        // Only the coordinates are compared. The argument's runtime class is not checked beyond
        // instanceof.
        point = ((Point2)obj).copy();
        return point.getX() == this.getX() && point.getY() == this.getY();
    }

    /**
     * Returns a hash code for this {@link Point2} .
     *
     * @return 
     * An integer value that specifies a hash value for this {@link Point2} .
     */
    @Override
    public int hashCode() {
        // Equal points always hash equally, but (1,2) and (2,1) both give 3, so mirrored points
        // collide.
        return x ^ y;
    }

    /**
     * Converts this {@link Point2} to a human readable string.
     *
     * @return 
     * A string that represents this {@link Point2} .
     */
    @Override
    public String toString() {
        // The doubled braces are literal braces, so (3,4) prints as {X=3, Y=4}. The invariant
        // culture keeps the number format independent of the current locale.
        return StringHelper.format(CultureInfo2.getInvariantCulture(), "{{X={0}, Y={1}}}", x, y);
    }

    /**
     * Overwrites both coordinates of target, which must not be null.
     */
    public void copyTo(Point2 target) {
        target.x = this.x;
        target.y = this.y;
    }

    public Point2 copy() {
        Point2 target = new Point2();
        copyTo(target);
        return target;
    }

    @Override
    public Object clone() {
        return copy();
    }

    @Override
    public Object Clone() {
        return copy();
    }

    @Override
    public void CloneTo(Object target1) {
        // Throws ClassCastException when target1 is not a Point2.
        Point2 target = (Point2)target1;
        copyTo(target);
    }
}
