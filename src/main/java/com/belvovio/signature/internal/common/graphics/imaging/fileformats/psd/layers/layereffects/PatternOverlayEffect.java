/*
 * Wraps a pattern overlay effect resource of type code 7, rejecting other codes with a general
 * exception rather than an argument exception.
 */
package com.belvovio.signature.internal.common.graphics.imaging.fileformats.psd.layers.layereffects;

import com.belvovio.signature.internal.common.graphics.imaging.internal.effectresources.EffectResource;
import com.belvovio.signature.internal.common.graphics.imaging.internal.effectresources.PatternOverlayResource;

public class PatternOverlayEffect implements ILayerEffect {

    private PatternOverlayResource patternOverlay;


    PatternOverlayEffect(EffectResource effectInfo) {
        // Checked before the cast; BlendingOptions only calls this for code 7.
        if(effectInfo.getEffectType() != 7)
            throw new com.belvovio.signature.internal.common.graphics.imaging.internal.Exceptions.Exception(
                    "Resource you have specified for effect creation is incorrect");
        patternOverlay = (PatternOverlayResource)effectInfo;
    }

}
