/*
 * Leaves pixels unchanged: applyTo returns the buffer as given, and getEffective reports a shared
 * no-op effect. equals treats any two instances as equal, since the class holds no settings.
 */
package com.belvovio.signature.internal.slides;

public class AlphaModulate extends ImageTransformOperation implements IAlphaModulate, IVersioned {
    AlphaModulate(IParentElement parent) {
        super(parent);
    }

    @Override
    public final IAlphaModulateEffectiveData getEffective() {
        return NoOpTransform.INSTANCE;
    }

    @Override
    PixelBuffer applyTo(PixelBuffer buffer, IBaseSlide slide) {
        return buffer;
    }

    @Override
    public boolean equals(Object obj) {
        AlphaModulate instance = ((AlphaModulate)com.belvovio.signature.internal.util2.TypeHelper.tryCast(obj, AlphaModulate.class));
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
