/*
 * Converts pixel data to grayscale in place. Each 4-byte pixel's first three bytes are replaced by
 * one weighted sum of them, and the fourth byte is left as it is.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.util2.TypeHelper;

public class GrayScale extends ImageTransformOperation implements IGrayScale, IVersioned {
    GrayScale(IParentElement ap) {
        super(ap);
    }

    @Override
    public final IGrayScaleEffectiveData getEffective() {
        // Every GrayScale returns the same shared effective-data instance, since the operation has
        // no parameters.
        return GrayScaleEffectData.INSTANCE;
    }

    static PixelBuffer toGrayscale(PixelBuffer data) {
        int gray;

        for (int i = 0; i < data.getPixels().length; i += 4) {
            // Bytes are read unsigned. Index i+2 is weighted 0.2126, i+1 0.7151 and i 0.0722. For
            // example, values 255, 0, 0 at i+2, i+1, i give about 54, which is written to all
            // three.
            gray = TypeHelper.castToInt((data.getPixels()[i + 2] & 0xFF) * 0.2126 + (data.getPixels()[i + 1] & 0xFF) * 0.7151 + (data.getPixels()[i] & 0xFF) * 0.0722, 14);
            data.getPixels()[i + 2] = (byte) gray;
            data.getPixels()[i + 1] = (byte) gray;
            data.getPixels()[i] = (byte) gray;
        }

        return data;
    }

    @Override
    PixelBuffer apply(PixelBuffer buffer, IBaseSlide slide) {
        return toGrayscale(buffer);
    }

    @Override
    public boolean equals(Object obj) {
        GrayScale p = TypeHelper.as(obj, GrayScale.class);
        if (p == null)
            return false;

        // Any two GrayScale objects compare equal, because the class holds no state of its own.
        return true;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
