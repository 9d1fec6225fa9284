/*
 * Wraps a stroke effect resource of type code 8, rejecting other codes with a general exception.
 */
package com.belvovio.signature.internal.common.graphics.imaging.fileformats.psd.layers.layereffects;

import com.belvovio.signature.internal.common.graphics.imaging.internal.effectresources.EffectResource;
import com.belvovio.signature.internal.common.graphics.imaging.internal.effectresources.StrokeResource;

public class StrokeEffect implements ILayerEffect {

    private StrokeResource stroke;

    StrokeEffect(EffectResource effectInfo) {
        // Checked before the cast; BlendingOptions only calls this for code 8.
        if(effectInfo.getEffectType() != 8)
            throw new com.belvovio.signature.internal.common.graphics.imaging.internal.Exceptions.Exception(
                    "Resource you have specified for effect creation is incorrect");
        stroke = (StrokeResource) effectInfo;
    }

}
