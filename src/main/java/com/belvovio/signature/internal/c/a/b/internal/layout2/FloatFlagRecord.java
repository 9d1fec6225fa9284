/*
 * Stores a float level and an enabled flag on a Geometry subtype. Neither value is checked or
 * derived.
 */
package com.belvovio.signature.internal.c.a.b.internal.layout2;

public class FloatFlagRecord extends Geometry {
    private float level;
    private boolean enabled;

    public final float getLevel() {
        return level;
    }

    public final void setLevel(float value) {
        level = value;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final void setEnabled(boolean value) {
        enabled = value;
    }
}
