/*
 * Groups five mutable IntPoint fields and an int of flags into one record, where the X and Y
 * accessors read and write the origin point and getPoint hands out that same origin for the
 * Chainable contract. The hashCode folds every field, then X and Y again, into one running value.
 */
package com.belvovio.signature.internal.point;

import com.belvovio.signature.internal.arrayutil.Int32;
import com.belvovio.signature.internal.shared.vendor.barcode.internal.contracts.Chainable;
import com.belvovio.signature.internal.drawing4.IntPoint;

/**
 * Holds a set of points and flags; X and Y refer to the origin point.
 */
public class CoordinateState implements Chainable {
    public IntPoint origin         = new IntPoint();
    public IntPoint anchor         = new IntPoint();
    public IntPoint cursor         = new IntPoint();
    public IntPoint extent         = new IntPoint();
    public IntPoint limit          = new IntPoint();
    public int      flags          = 0;

    /**
     * Reads the X of origin, so it changes whenever origin is changed through the point returned
     * by getPoint.
     */
    public  int getX() {
        return this.origin.getX();
    }

    /**
     * The cast keeps only the low 16 bits: 70000 becomes 4464, and 40000 becomes -25536.
     */
    public void setX( int aValue ) {
        this.origin.setX((short) aValue);
    }

    public  int getY() {
        return this.origin.getY();
    }

    public void setY( int aValue ) {
        this.origin.setY((short) aValue);
    }

    @Override
    public boolean equals(Object obj) {
        CoordinateState another = (CoordinateState) obj;
        if (another == null) {
            return false;
        }

        return
                this.origin == another.origin &&
                this.anchor == another.anchor &&
                this.cursor == another.cursor &&
                this.extent == another.extent &&
                this.limit == another.limit &&
                this.flags == another.flags &&
                this.getX() == another.getX() &&
                this.getY() == another.getY();
    }

    @Override
    public IntPoint getPoint()
    {
        // Returns the origin field itself, so a caller that changes the result changes this state.
        return this.origin;
    }

    @Override
    public int hashCode()
    {
        // Each step multiplies the running hash and adds the next field, so the order of the
        // fields affects the result.
        int hash = 1586150605;
        hash = hash * -1521134295 + this.origin.hashCode();
        hash = hash * -1521134295 + this.anchor.hashCode();
        hash = hash * -1521134295 + this.cursor.hashCode();
        hash = hash * -1521134295 + this.extent.hashCode();
        hash = hash * -1521134295 + this.limit.hashCode();
        hash = hash * -1521134295 + Int32.getValue(this.flags);
        hash = hash * -1521134295 + Int32.getValue(getX());
        hash = hash * -1521134295 + Int32.getValue(getY());
        return hash;
    }
}
