/*
 * Contract for filling caller-supplied scale and offset arrays and returning output values.
 */
package com.belvovio.signature.internal.c.a.b.internal.colortransform;

public interface ColorConverter {
    void transform(float[] scale, float[] offset);

    float[] getOutput();
}
