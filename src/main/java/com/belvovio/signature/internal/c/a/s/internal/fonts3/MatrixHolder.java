/*
 * Holds an array of doubles whose reference the getter and the setter share.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

class MatrixHolder {

    private double[] values;

    public final double[] getValues() {
        return values;
    }

    public final void setValues(double[] value) {
        values = value;
    }
}
