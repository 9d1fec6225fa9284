/*
 * Stateless single instance that passes pixel buffers through unchanged, applies nothing to a
 * slide, and names itself by its runtime class.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;

final class NoOpTransform implements IAlphaModulateEffectiveData, IMarker, ShapeEffect2 {
    /**
     * The private constructor makes this the only instance.
     */
    static final NoOpTransform INSTANCE = new NoOpTransform();

    private NoOpTransform() {
    }

    @Override
    public final PixelBuffer transform(PixelBuffer source) {
        return source;
    }

    @Override
    public final String getName() {
        return ObjectUtils.getType(this).getName();
    }

    @Override
    public final void applyTo(IBaseSlide slide, FillDescriptor fillDescriptor) {
    }
}
