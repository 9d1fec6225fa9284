/*
 * Carries a reserved int that the setter only accepts as zero, plus a ScaledGrid and a ShapeItem
 * reference. Apart from the reserved check, the references are stored without validation.
 */
package com.belvovio.signature.internal.c.a.b.internal.layout2;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;

public class FlagRecord extends Annotated {
    private int reserved;
    private ScaledGrid primary;
    private ShapeItem secondary;

    public final int getReserved() {
        return reserved;
    }

    public final void setReserved(int value) {
        // Any non-zero value throws before the assignment, so reserved stays 0 whatever callers
        // try.
        if (value != 0) {
            throw new ArgumentOutOfRangeException2("value");
        }
        reserved = value;
    }

    public final ScaledGrid getPrimary() {
        return primary;
    }

    public final void setPrimary(ScaledGrid value) {
        primary = value;
    }

    public final ShapeItem getSecondary() {
        return secondary;
    }

    public final void setSecondary(ShapeItem value) {
        secondary = value;
    }
}
