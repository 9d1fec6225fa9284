/*
 * Declares one operation that fills caller-supplied scale and offset arrays.
 */
package com.belvovio.signature.internal.c.a.s.internal.icc;

public interface ColorTransform {
    void transform(float[] scale, float[] offset);
}
