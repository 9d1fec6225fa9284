/*
 * Stateless singleton effect: transform hands the pixel buffer straight to AlphaFloor.transform,
 * getName reports the runtime class name, and applyTo does nothing, so applying it to a slide fill
 * leaves the fill unchanged.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.ms.System.ObjectUtils;

final class AlphaFloorEffect implements IAlphaFloorEffectiveData, com.belvovio.signature.internal.slides.IMarker, com.belvovio.signature.internal.slides.ShapeEffect2 {
    static final AlphaFloorEffect INSTANCE = new AlphaFloorEffect();

    private AlphaFloorEffect() {
    }

    @Override
    public final PixelBuffer transform(PixelBuffer pixelBuffer) {
        return AlphaFloor.transform(pixelBuffer);
    }

    @Override
    public final String getName() {
        return ObjectUtils.getType(this).getName();
    }

    @Override
    public final void applyTo(IBaseSlide iBaseSlide, FillDescriptor fillDescriptor) {
    }
}
