/*
 * Wraps a descriptor of type id 3 as GradientOverlaySettings and exposes its gradient fill,
 * throwing PclInvalidCharException for any other id; LayerEffects builds it both from existing
 * descriptors and in addGradientEffect.
 */
package com.belvovio.signature.internal.effects2;

import com.belvovio.signature.internal.effects.GradientOverlaySettings;
import com.belvovio.signature.internal.effects.LayerEffect;
import com.belvovio.signature.internal.gradient.GradientFill;
import com.belvovio.signature.internal.engine.imaging.drawing.formats.exceptions.PclInvalidCharException;

public class GradientEffect implements Effect {

    private GradientOverlaySettings resource;

    GradientEffect(LayerEffect resource) {
        if (resource.getTypeId() != 3)
            throw new PclInvalidCharException("Resource you have specified for effect creation is incorrect");
        this.resource = (GradientOverlaySettings) resource;
    }

    /**
     * Reads through to the wrapped settings on each call, so later edits to the descriptor are
     * visible here.
     */
    public final GradientFill getGradientSettings() {
        return resource.getLayerSettings();
    }
}
