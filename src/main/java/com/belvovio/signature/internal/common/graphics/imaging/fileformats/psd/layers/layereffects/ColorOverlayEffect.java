/*
 * Wraps a color overlay effect resource, accepting only a resource whose effect type is 5 and
 * keeping it cast to the color overlay type.
 */
package com.belvovio.signature.internal.common.graphics.imaging.fileformats.psd.layers.layereffects;

import com.belvovio.signature.internal.common.graphics.imaging.coreexceptions.imageformats.PsdImageArgumentException;
import com.belvovio.signature.internal.common.graphics.imaging.internal.effectresources.ColorOverlayResource;
import com.belvovio.signature.internal.common.graphics.imaging.internal.effectresources.EffectResource;

public class ColorOverlayEffect implements ILayerEffect {

    private ColorOverlayResource colorOverlay;

    ColorOverlayEffect(EffectResource effectInfo) {
        // Any other type code throws before the cast, so a mismatched resource never reaches the
        // cast.
        if(effectInfo.getEffectType() != 5)
            throw new PsdImageArgumentException(
                    "Resource you have specified for effect creation is incorrect");
        colorOverlay = (ColorOverlayResource)effectInfo;
    }

}
