/*
 * Style record with an enabled flag read from bit 15 of the kind and one int value stored without
 * checks.
 */
package com.belvovio.signature.internal.c.a.s.internal.records7;

public class ConnectionSite extends StyleBase {
    private int value;

    public ConnectionSite(RecordBase record) {
        super(record);
    }

    /**
     * Bit 15 is the short kind's sign bit, so any negative kind reports enabled.
     */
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
