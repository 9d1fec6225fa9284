/*
 * Holds one detected circle: a centre, a radius and the votes behind it. The centre is copied on
 * every set and get, so changing a point passed in or returned never alters the stored keypoint.
 * Equality and hashing use only x, y and radius, so two keypoints at the same place and size are
 * equal even when their weights differ.
 */
package com.belvovio.signature.internal.c.a.b.internal.blobdetect;

import com.belvovio.signature.internal.arrayutil.Int32;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.shaded.engine.core.internal.spatial.Chainable;
import com.belvovio.signature.internal.drawing4.IntPoint;

public class Keypoint implements Chainable {

    private IntPoint location;
    private int radius;
    /**
     * Number of votes collected for this keypoint.
     */
    public int weight;


    public Keypoint(int x, int y, int radius) {
        // This placeholder point is replaced at once by setLocation below.
        this.location = new IntPoint();
        this.setRadius(radius);
        this.setLocation(new IntPoint(x, y));
    }

    public Keypoint(int x, int y, int radius, int weight) {
        this(x, y, radius);
        this.weight = weight;
    }


    /**
     * @return Returns the location point of the circle.
     */
    @Override
    public IntPoint getLocation() {
        return this.location.copy();
    }

    /**
     * A location point
     */
    public void setLocation(IntPoint value) {
        this.location = value.copy();
    }

    /**
     * @return radius
     */
    public int getRadius() {
        return radius;
    }

    /**
     * Radius
     */
    public void setRadius(int value) {
        radius = value;
    }


    @Override
    public boolean equals(Object obj) {
        Keypoint circle = TypeHelper.cast(obj, Keypoint.class);
        return circle != null
                && this.getLocation().getX() == circle.getLocation().getX()
                && this.getLocation().getY() == circle.getLocation().getY()
                && this.getRadius() == circle.getRadius();
    }

    @Override
    public int hashCode() {
        // Mixes x, y and radius with wrapping int arithmetic, using the same fields equals
        // compares.
        int hashCode = -1107005441;
        hashCode = hashCode * -1521134295 + this.getLocation().getX();
        hashCode = hashCode * -1521134295 + this.getLocation().getY();
        hashCode = hashCode * -1521134295 + Int32.getValue(this.getRadius());
        return hashCode;
    }
}
