/*
 * Stores one contrast grid computed at a given tile size, with values in row-major order, stride
 * as the row length and sourceSize as the pixel size of each cell, which averageMaps uses to
 * resample.
 */
package com.belvovio.signature.internal.c.a.b.internal.segmentation;

class FeatureMap {
    private int sourceSize;

    public int getSourceSize() {
        return sourceSize;
    }

    public void setSourceSize(int value) {
        this.sourceSize = value;
    }

    private int stride;

    public int getStride() {
        return this.stride;
    }

    public void setStride(int value) {
        this.stride = value;
    }

    private double[] values;

    public double[] getValues() {
        return values;
    }

    public void setValues(double[] value) {
        this.values = value;
    }

    public FeatureMap(int size, int stride, double[] values) {
        this.sourceSize = size;
        this.stride = stride;
        this.values = values;
    }
}
