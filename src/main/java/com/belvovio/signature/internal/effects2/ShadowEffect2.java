package com.belvovio.signature.internal.effects2;

import com.belvovio.signature.internal.c.a.a.g.exceptions3.CodecException;
import com.belvovio.signature.internal.effects.ColorOverlayEffect;
import com.belvovio.signature.internal.effects.LayerEffect;

public class ShadowEffect2 implements Effect {

    private ColorOverlayEffect resource;

    ShadowEffect2(LayerEffect resource) {
        // Accepts only type id 4, and the cast throws if such a resource is not a
        // ColorOverlayEffect.
        if (resource.getTypeId() != 4)
            throw new CodecException("Resource you have specified for effect creation is incorrect");
        this.resource = (ColorOverlayEffect) resource;
    }
}
