/*
 * Adds mutable lower and upper double bounds to Metrics. Both start at 0.0, and the setters store
 * values unchecked, so lower may exceed upper.
 */
package com.belvovio.signature.internal.raster2;

class DoubleRange extends Metrics {
    public final double getLower() {
        return lower;
    }

    public final void setLower(double value) {
        lower = value;
    }

    private double lower;

    public final double getUpper() {
        return upper;
    }

    public final void setUpper(double value) {
        upper = value;
    }

    private double upper;
}
