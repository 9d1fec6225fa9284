package com.belvovio.signature.internal.layout5;

/**
 * Represents a two-dimensional point with double-precision coordinates.
 * Provides equality and hashing semantics based on the point's component values
 * and the base type's state.
 */
final class Point2D2 extends CloneableValue3
{
    private double x;
    private double y;

    /**
     * Gets the type code for this point.
     *
     * @return Type code for point values.
     */
    @Override
    final int getType()
    {
        // Type code 16 is what the base type uses to tell point values apart.
        return 16;
    }

    @Override
    public final boolean equals(Object o)
    {
        // The cast below depends on the base check rejecting objects that are not points.
        if (!super.equals(o))
        {
            return false;
        }

        Point2D2 other = (Point2D2) o;
        Point2D2 other1 = other;
        Point2D2 other2 = other;
        Double d = ((Point2D2) other).y;
        Point2D2 self = this;
        // Y is compared as boxed Double values through objectEquals.
        if (com.belvovio.signature.internal.document.layout
            .internal.ObjectUtil
            .objectEquals(d, Double.valueOf(this.y)))
        {
            Point2D2 other3 = other1;
            double otherX = ((Point2D2) other1).x;
            Point2D2 self1 = this;
            // X is compared with MathUtils.isEqual rather than through objectEquals.
            if (com.belvovio.signature.internal.document.layout.internal.MathUtils.isEqual(
                    otherX, this.x))
            {
                return true;
            }
        }

        return false;
    }

    @Override
    public final int hashCode()
    {
        int hashCode;
        // The base hash is XORed with hashes of x and y. Changing either coordinate changes the
        // hash, so do not mutate a point while it is a key in a hash collection.
        int base = hashCode = super.hashCode();
        Point2D2 self = this;
        int partial;
        int withX = partial = base ^ com.belvovio.signature.internal.document.layout.internal.BooleanHash
            .hash(this.x);
        Point2D2 self1 = this;
        int result;
        return result = withX
            ^ com.belvovio.signature.internal.document.layout.internal.BooleanHash.hash(
                this.y);
    }

    /**
     * Gets the X-coordinate value of the point.
     *
     * @return X coordinate.
     */
    final double getX()
    {
        return this.x;
    }

    /**
     * Sets the X-coordinate value of the point.
     *
     * @param x X coordinate value to set.
     */
    final void setX(double x)
    {
        this.x = x;
    }

    /**
     * Gets the Y-coordinate value of the point.
     *
     * @return Y coordinate.
     */
    final double getY()
    {
        return this.y;
    }

    /**
     * Sets the Y-coordinate value of the point.
     *
     * @param y Y coordinate value to set.
     */
    final void setY(double y)
    {
        this.y = y;
    }
}
