/*
 * Wraps a descriptor of type id 0 as a DropShadowEffect and throws CodecException for any other
 * id; the package-private constructor is reached through LayerEffects.createEffect.
 */
package com.belvovio.signature.internal.effects2;

import com.belvovio.signature.internal.c.a.a.g.exceptions3.CodecException;
import com.belvovio.signature.internal.effects.DropShadowEffect;
import com.belvovio.signature.internal.effects.LayerEffect;

public class GlowEffect implements StyleEffect {

    private final DropShadowEffect dropShadow;

    GlowEffect(LayerEffect resource) {
        if (resource.getTypeId() != 0)
            throw new CodecException("Resource you have specified for effect creation is incorrect");
        dropShadow = (DropShadowEffect) resource;
    }
}
