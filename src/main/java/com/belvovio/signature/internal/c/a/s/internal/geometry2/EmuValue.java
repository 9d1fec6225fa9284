/*
 * Holds one immutable double that is checked on construction to lie between 0 and 51206400
 * inclusive; copy and cloneT each return a new instance.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.slides.IGenericCloneable;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;

public class EmuValue implements IGenericCloneable {
    private final double value;

    public EmuValue(double value) {
        // With negated comparisons both bounds are inclusive, and NaN, for which every comparison
        // is false, is stored rather than rejected.
        if (!(0 > value) && !(51206400 < value)) {
            this.value = value;
        } else {
            throw new ArgumentOutOfRangeException("value",
                    "Value should be between 0 and 51206400.");
        }
    }

    public double getValue() {
        return value;
    }

    public EmuValue copy() {
        return new EmuValue(value);
    }

    @Override
    public Object cloneT() {
        return copy();
    }
}
