package com.belvovio.signature.internal.c.a.a.g.gg;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

/**
 Represents a point in the euclidean plane.
 */
public class PointD2 {
    private double x;
    private double y;

    /**
     Initializes a new instance of the {@link PointD2} class.


     @param x The x coordinate of the point.
     @param y The y coordinate of the point.
     */
    public PointD2(double x, double y) {
        setX(x);
        setY(y);
    }

    /**
     A value that represents an empty {@link PointD2} object.
     */
    public static PointD2 EMPTY = new PointD2(-Double.MAX_VALUE, -Double.MAX_VALUE);

    public final double getX() {
        return x;
    }

    public final void setX(double value) {
        x = value;
    }

    public final double getY() {
        return y;
    }

    public final void setY(double value) {
        y = value;
    }

    @Override
    public boolean equals(Object obj) {
        // Coordinates are compared with ==, so 0.0 equals -0.0 here, while a NaN coordinate never
        // equals anything.
        PointD2 pointd = TypeUtils.tryCast(obj, PointD2.class);

        if (pointd != null) {
            return ((pointd.getX() == getX()) && (pointd.getY() == getY()));
        }

        // Arguments that are not a PointD2 fall back to Object's identity comparison.
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // The hash comes from the text of both coordinates joined by an underscore, so it depends
        // on how StringUtils.format renders doubles.
        return StringUtils.format("{0}_{1}", new Object[]{getX(), getY()}).hashCode();
    }
}
