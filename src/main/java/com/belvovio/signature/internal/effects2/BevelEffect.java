/*
 * Wraps a layer effect descriptor whose type id is 7 as an InnerShadowEffect; any other id makes
 * the constructor throw CodecException, and LayerEffects.createEffect routes id 7 here.
 */
package com.belvovio.signature.internal.effects2;

import com.belvovio.signature.internal.c.a.a.g.exceptions3.CodecException;
import com.belvovio.signature.internal.effects.InnerShadowEffect;
import com.belvovio.signature.internal.effects.LayerEffect;

/**
 * Represents bevel effect.
 */
public class BevelEffect implements StyleEffect {

    private final InnerShadowEffect resource;

    public BevelEffect(LayerEffect resource) {
        if (resource.getTypeId() != 7)
            throw new CodecException("Resource you have specified for effect creation is incorrect");
        this.resource = (InnerShadowEffect) resource;
    }
}
