/*
 * Holds a mutable double as a CloneableValue3 of type 0. equals relies on the base check to reject
 * objects of other classes, since the cast follows it. It then compares the two doubles with
 * MathUtils.doubleEquals, and hashCode mixes the base hash with BooleanHash.doubleHash.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BooleanHash;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;

final class DoubleValue extends CloneableValue3 {
    private double value;

    @Override
    final int getType() {
        return 0;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!super.equals(obj)) {
            return false;
        } else {
            DoubleValue other = (DoubleValue)obj;
            return MathUtils.doubleEquals(other.value, this.value);
        }
    }

    @Override
    public final int hashCode() {
        return super.hashCode() ^ BooleanHash.doubleHash(this.value);
    }

    final double getValue() {
        return this.value;
    }

    final void setValue(double value) {
        this.value = value;
    }
}
