/*
 * Holds scaling values for the JPEG codec. Width, scale, pixel count, sample count and row stride
 * are read-only here, and only the scaled width can be set. computeScaledWidth derives width times
 * scale on every call and does not store the result in the scaledWidth field.
 */
package com.belvovio.signature.internal.jpeg.encoder2;

import com.belvovio.signature.internal.util2.TypeHelper;

/**
 * Represents JPEG codec scaling params
 */
public class ScalingParams {

    private int sampleCount;
    private int width;
    private double scale;
    private int pixelCount;
    private int scaledWidth;
    private int rowStride;

    public final int getWidth() {
        return width;
    }

    public final double getScale() {
        return scale;
    }

    public final int getPixelCount() {
        return pixelCount;
    }

    public final int getSampleCount() {
        return sampleCount;
    }

    /**
     * The product, e.g. width 100 times scale 0.5 = 50.0, is boxed and passed to
     * TypeHelper.castToInt32, which decides how any fraction is turned into an int.
     */
    public final int computeScaledWidth() {
        // Width times scale, converted to int via the type code 14
        return TypeHelper.castToInt32(Double.valueOf(getWidth() * getScale()), 14);
    }

    public final int getScaledWidth() {
        return scaledWidth;
    }

    public final void setScaledWidth(int value) {
        scaledWidth = value;
    }

    public final int getRowStride() {
        return rowStride;
    }
}
