/*
 * Mutable pair of double coordinates with value equality, and copy gives a separate point with the
 * same x and y.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BooleanHash;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

final class DoublePoint {
    private double x;
    private double y;

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!ObjectUtil.sameClass(this, obj)) {
            return false;
        }
        DoublePoint other = (DoublePoint) obj;
        // Coordinates are compared through MathUtils.equal rather than with ==.
        return MathUtils.equal(other.x, this.x) && MathUtils.equal(other.y, this.y);
    }

    @Override
    public final int hashCode() {
        // The two coordinate hashes are XOR-ed with no multiplier, so a point and its mirror, such
        // as (1,2) and (2,1), get the same hash.
        int result = 0;
        result ^= BooleanHash.hash(this.x);
        result ^= BooleanHash.hash(this.y);
        return result;
    }

    final double getX() {
        return this.x;
    }

    final void setX(double value) {
        this.x = value;
    }

    final double getY() {
        return this.y;
    }

    final void setY(double value) {
        this.y = value;
    }

    public final DoublePoint copy() {
        // The new point starts at (0,0) from the field defaults before both coordinates are copied
        // over.
        DoublePoint result = new DoublePoint();
        result.setY(this.getY());
        result.setX(this.getX());
        return result;
    }
}
