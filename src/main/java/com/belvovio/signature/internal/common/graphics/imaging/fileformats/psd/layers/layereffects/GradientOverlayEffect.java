/*
 * Wraps a gradient overlay effect resource of type code 6, rejecting other codes with a general
 * exception rather than an argument exception.
 */
package com.belvovio.signature.internal.common.graphics.imaging.fileformats.psd.layers.layereffects;

import com.belvovio.signature.internal.common.graphics.imaging.internal.effectresources.GradientOverlayResource;
import com.belvovio.signature.internal.common.graphics.imaging.internal.effectresources.EffectResource;

public class GradientOverlayEffect implements ILayerEffect {

    private GradientOverlayResource gradientOverlay;

    GradientOverlayEffect(EffectResource effectInfo) {
        // Checked before the cast; BlendingOptions only calls this for code 6.
        if(effectInfo.getEffectType() != 6)
            throw new com.belvovio.signature.internal.common.graphics.imaging.internal.Exceptions.Exception(
                    "Resource you have specified for effect creation is incorrect");
        gradientOverlay = (GradientOverlayResource)effectInfo;
    }

}
