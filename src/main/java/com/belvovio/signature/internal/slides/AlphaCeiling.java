/*
 * Raises alpha to full opacity on every pixel that is not fully transparent, leaving the colour
 * bytes untouched. The buffer is changed in place, and applyTo simply calls the static transform.
 */
package com.belvovio.signature.internal.slides;

public class AlphaCeiling extends ImageTransformOperation implements IAlphaCeiling, IVersioned {
    AlphaCeiling(IParentElement parent) {
        super(parent);
    }

    @Override
    public final IAlphaCeilingEffectiveData getEffective() {
        return AlphaCeilingEffect.INSTANCE;
    }

    static PixelBuffer transform(PixelBuffer buffer) {
        // The loop advances one four-byte pixel at a time, with alpha at offset 3. The mask
        // matters because Java bytes are signed: alpha 200 reads as -56 without it.
        for (int i = 0; i < buffer.getPixels().length; i += 4) {

            // if alpha is not zero, make it fully opaque
            if ((buffer.getPixels()[i + 3] & 0xff) > 0) {
                buffer.getPixels()[i + 3] = (byte)255;
            }
        }

        return buffer;
    }

    @Override
    PixelBuffer applyTo(PixelBuffer buffer, IBaseSlide slide) {
        return transform(buffer);
    }

    @Override
    public boolean equals(Object obj) {
        AlphaCeiling instance = ((AlphaCeiling)com.belvovio.signature.internal.util2.TypeHelper.tryCast(obj, AlphaCeiling.class));
        if (instance == null) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
