/*
 * Extends FloatRecord with a separate samples array, stored by reference.
 */
package com.belvovio.signature.internal.c.a.b.internal.layout2;

public final class FloatBlock extends FloatRecord {

    private float[] samples;

    public final float[] getSamples() {
        return samples;
    }

    public final void setSamples(float[] value) {
        samples = value;
    }
}
