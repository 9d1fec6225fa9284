/*
 * BaseRecord with a float value and an enabled flag, both of which can only be written from this
 * class.
 */
package com.belvovio.signature.internal.c.a.a.g.records4;

public final class Flag extends BaseRecord {
    private float value;
    private boolean enabled;

    public void setValue(float value) {
        this.value = value;
    }

    public void setEnabled(boolean value) {
        enabled = value;
    }
}
