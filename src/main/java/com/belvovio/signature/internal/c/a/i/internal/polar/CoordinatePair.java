/*
 * Pairs a polar coordinate with the Cartesian point it was computed from, holding both in final
 * fields of its own. Construction and copyTo write values into those fields, so a pair never
 * shares the PolarCoordinate it was built from. Equality and hashing combine both parts, and Clone
 * and CloneTo delegate to copy and copyTo.
 */
package com.belvovio.signature.internal.c.a.i.internal.polar;

import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.core.platform.runtime.internal.globalization.CultureInfo2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.CloneableBase;

/**
 * Represents Cartesian coordinate (x,y) as polar coordinate - (Radius, Angle)
 *
 */
public class CoordinatePair extends CloneableBase {
    /**
     * Polar coordinate
     *
     */
    private final PolarCoordinate polar = new PolarCoordinate();
    /**
     * Cartesian point
     *
     */
    private final Point cartesian = new Point();

    /**
     * Creates new CoordinatePair instance
     */
    public CoordinatePair() {
    }

    /**
     * Creates new coordinate pair of the specified polar and converted Cartesian points
     *
     */
    public CoordinatePair(PolarCoordinate polar, Point cartesian) {
        // Polar values are copied field by field and the point through CloneTo, so later changes
        // to the arguments do not reach this pair.
        polar.copyTo(this.polar);
        cartesian.CloneTo(this.cartesian);
    }

    /**
     * Returns the field itself, not a copy.
     */
    public final PolarCoordinate getPolar() {
        return polar;
    }

    /**
     * Returns the field itself, so changes to the returned point alter this pair.
     */
    public final Point getCartesian() {
        return cartesian;
    }

    /**
     * Returns string representation of this object
     *
     * @return String representation of this object
     */
    @Override
    public String toString() {
        // Uses the invariant culture so the text does not depend on the machine locale.
        return StringFormatter.format(CultureInfo2.getInvariantCulture(), "Cartesian={0}, Polar={1}", new Object[]{cartesian, polar});
    }

    /**
     * The target's fields are final, so values are written into its existing objects instead of
     * replacing them.
     */
    public void copyTo(CoordinatePair target) {
        polar.copyTo(target.polar);
        cartesian.CloneTo(target.cartesian);
    }

    public CoordinatePair copy() {
        CoordinatePair clone = new CoordinatePair();
        copyTo(clone);
        return clone;
    }


    /**
     * A pair is equal to another only when both the polar part and the Cartesian part match.
     */
    private boolean isEqualTo(final CoordinatePair coordinatePair) {
        return (TypeUtils.valueEquals(coordinatePair.polar, polar) && TypeUtils.valueEquals(coordinatePair.cartesian, cartesian));
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof CoordinatePair)) {
            return false;
        }
        return isEqualTo((CoordinatePair) object);
    }

    @Override
    public int hashCode() {
        // Mixes both parts with the factor 31, matching the two fields that equals compares.
        return 31 * polar.hashCode() + cartesian.hashCode();
    }

    /**
     * Calls equals on the first argument, so a null first argument throws NullPointerException.
     */
    public static boolean areEqual(CoordinatePair coordinatePair1, CoordinatePair coordinatePair2) {
        return coordinatePair1.equals(coordinatePair2);
    }

    @SuppressWarnings("CloneDoesntCallSuperClone")
    @Override
    public Object Clone() {
        return copy();
    }

    @Override
    public void CloneTo(Object cloned) {
        // Any argument that is not a CoordinatePair fails the cast with ClassCastException.
        copyTo((CoordinatePair) cloned);
    }
}
