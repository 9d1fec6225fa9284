/*
 * Mutable holder that pairs a Dimensions instance with an int array of values; both start as null
 * until their setters are called.
 */
package com.belvovio.signature.internal.c.a.b.internal.tables;

class ScanResult {
    private Dimensions dimensions;

    public Dimensions getDimensions() {
        return dimensions;
    }

    public void setDimensions(Dimensions value) {
        dimensions = value;
    }

    private int[] values;

    public int[] getValues() {
        return values;
    }

    public void setValues(int[] value) {
        values = value;
    }
}
