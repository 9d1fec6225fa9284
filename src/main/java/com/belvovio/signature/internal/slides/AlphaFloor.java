/*
 * Sets alpha to zero on every pixel that is not fully opaque, so only pixels with alpha 255 stay
 * visible. Colour bytes are unchanged, and the buffer is modified in place and returned.
 */
package com.belvovio.signature.internal.slides;

public class AlphaFloor extends ImageTransformOperation implements IAlphaFloor, IVersioned {
    AlphaFloor(IParentElement parent) {
        super(parent);
    }

    @Override
    public final IAlphaFloorEffectiveData getEffective() {
        return AlphaFloorEffect.INSTANCE;
    }

    static PixelBuffer transform(PixelBuffer buffer) {
        for (int i = 0; i < buffer.getPixels().length; i += 4) {

            // if alpha is not full, make it fully transparent
            if ((buffer.getPixels()[i + 3] & 0xff) < 255) {
                buffer.getPixels()[i + 3] = (byte)0;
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
        AlphaFloor instance = ((AlphaFloor)com.belvovio.signature.internal.util2.TypeHelper.tryCast(obj, AlphaFloor.class));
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
