/*
 * Stores a float weight and an enabled flag; both are write-only here, with setters and no
 * getters.
 */
package com.belvovio.signature.internal.c.a.s.internal.records3;

public class FlagRecord extends SimpleRecord {
    private float weight;
    private boolean enabled;

    public final void setWeight(float value) {
        weight = value;
    }

    public final void setEnabled(boolean value) {
        enabled = value;
    }
}
