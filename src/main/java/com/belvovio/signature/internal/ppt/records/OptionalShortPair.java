/*
 * Holds two optional shorts. Each has a value slot and a separate set flag, so an unset value
 * reads back as an empty Nullable rather than 0.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.c.a.s.ms.System.Nullable;

public class OptionalShortPair {
    private short first;
    private short second;
    private boolean firstSet;
    private boolean secondSet;

    public final Nullable<Short> getFirst() {
        if (!firstSet) {
            return new Nullable<Short>();
        }
        return new Nullable<Short>(first);
    }

    public final void setFirst(Nullable<Short> value) {
        // The stored short is only overwritten when a value is present. Clearing keeps the old
        // number but hides it behind the flag. value itself must not be null.
        if (value.getHasValue()) {
            first = value.getValue().shortValue();
        }
        firstSet = value.getHasValue();
    }

    public final Nullable<Short> getSecond() {
        if (!secondSet) {
            return new Nullable<Short>();
        }
        return new Nullable<Short>(second);
    }

    /**
     * Same rule as setFirst, applied to the second slot.
     */
    public final void setSecond(Nullable<Short> value) {
        if (value.getHasValue()) {
            second = value.getValue().shortValue();
        }
        secondSet = value.getHasValue();
    }

}
