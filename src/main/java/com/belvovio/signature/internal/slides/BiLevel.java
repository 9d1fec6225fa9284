/*
 * Turns an image into pure black and white by luminance, as one image transform step. applyToSlide
 * passes the stored threshold, a percentage, to the static applyBiLevel, which rewrites the pixel
 * buffer in place and returns it. Effective data is built on first request and cached, and both
 * describe and equals take the threshold into account.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.internal.math.FloatHelper;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.ObjectHelper;
import com.belvovio.signature.internal.slides.ms.System.SingleUtils;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;

public class BiLevel extends ImageTransformOperation implements IBiLevel, IVersioned {
    private float threshold;
    private BiLevelEffect2 effectiveData;

    /**
     * The threshold is assigned before initialize() is called.
     */
    BiLevel(float threshold, IParentElement parent) {
        super(parent);
        this.threshold = threshold;
        initialize();
    }

    /**
     * Gets the effective (actually used) data for this {@link IBiLevel} object.
     */
    @Override
    public final IBiLevelEffectiveData getEffective() {
        return getEffectiveData();
    }

    /**
     * Creates the effective-data object on the first call and returns that same instance on every
     * later call.
     */
    final BiLevelEffect2 getEffectiveData() {
        if (effectiveData == null) {
            effectiveData = new BiLevelEffect2(this);
        }
        return effectiveData;
    }

    final float getThreshold() {
        return threshold;
    }

    /**
     * The percentage is scaled to 0-255: a threshold of 50 gives 127.5, so a pixel with all three
     * channels at 128 has luminance of about 127.99 and turns white. A threshold of zero or less
     * becomes -1, so every pixel turns white.
     */
    static PixelBuffer applyBiLevel(PixelBuffer pixelBuffer, float threshold) {
        float binaryThreshold = (255 * threshold) / 100;
        if (0 >= threshold) {
            binaryThreshold = -1;
        }

        // Each pixel is four bytes: byte i is weighted 0.0722, i+1 0.7151 and i+2 0.2126, and byte
        // i+3 is left unchanged.
        for (int i = 0; i < pixelBuffer.getPixels().length; i += 4) {
            if (0.2126f * (pixelBuffer.getPixels()[i + 2] & 0xff) + 0.7151f * (pixelBuffer.getPixels()[i + 1] & 0xff) + 0.0722f * (pixelBuffer.getPixels()[i] & 0xff) > binaryThreshold) {
                pixelBuffer.getPixels()[i + 2] = (byte) 0xFF;
                pixelBuffer.getPixels()[i + 1] = (byte) 0xFF;
                pixelBuffer.getPixels()[i] = (byte) 0xFF;
            } else {
                pixelBuffer.getPixels()[i + 2] = 0;
                pixelBuffer.getPixels()[i + 1] = 0;
                pixelBuffer.getPixels()[i] = 0;
            }
        }
        return pixelBuffer;
    }

    @Override
    PixelBuffer applyToSlide(PixelBuffer pixelsBuffer, IBaseSlide slide) {
        return applyBiLevel(pixelsBuffer, getThreshold());
    }

    @Override
    String describe(IBaseSlide slide, FloatColor imageTint) {
        return StringHelper.concat(new String[]{super.describe(slide, imageTint), SingleUtils.toInvariantString(threshold)});
    }

    @Override
    public boolean equals(Object obj) {
        BiLevel state = TypeHelper.castAs(obj, BiLevel.class);
        if (state == null) return false;
        if (ObjectHelper.referenceEquals(this, obj)) return true;

        return FloatHelper.areEqual(threshold, state.threshold);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
