/*
 * Wraps a drop shadow effect resource, accepting only a resource whose effect type is 0 and
 * storing it as a drop shadow resource; BlendingOptions builds it for type code 0.
 */
package com.belvovio.signature.internal.common.graphics.imaging.fileformats.psd.layers.layereffects;

import com.belvovio.signature.internal.common.graphics.imaging.coreexceptions.imageformats.PsdImageArgumentException;
import com.belvovio.signature.internal.common.graphics.imaging.internal.effectresources.EffectResource;

public class DropShadowEffect implements ILayerEffect {

    private com.belvovio.signature.internal.common.graphics.imaging.internal.effectresources.DropShadowResource dropShadow;

    DropShadowEffect(EffectResource effectInfo) {
        // The type check comes before the cast, so a wrong code raises the argument exception
        // instead.
        if(effectInfo.getEffectType() != 0)
            throw new PsdImageArgumentException(
                    "Resource you have specified for effect creation is incorrect");
        dropShadow = (com.belvovio.signature.internal.common.graphics.imaging.internal.effectresources.DropShadowResource)effectInfo;
    }

}
