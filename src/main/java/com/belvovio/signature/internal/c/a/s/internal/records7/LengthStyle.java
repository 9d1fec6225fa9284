/*
 * Style record with an enabled flag from bit 15 of the kind, set whenever the kind is negative,
 * and one int value stored without checks.
 */
package com.belvovio.signature.internal.c.a.s.internal.records7;

public class LengthStyle extends StyleBase {
    private int value;

    public LengthStyle(RecordBase record) {
        super(record);
    }

    public final boolean isEnabled() {
        return isFlagSet(15);
    }

    public final int getValue() {
        return this.value;
    }

    public final void setValue(int value) {
        this.value = value;
    }
}
