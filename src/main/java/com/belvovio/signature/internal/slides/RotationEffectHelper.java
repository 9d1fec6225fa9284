/*
 * Copies the from, to and by values of a rotation animation in both directions. copyToEffect moves
 * them from existing animation values onto the effect. copyFromEffect asks the factory for a new
 * "animRot" element, returns that element's behavior in slot 0 of the caller's array, and fills
 * the element from the effect.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.AnimateBehavior;
import com.belvovio.signature.internal.c.a.s.internal.markup2.AnimationValues;
import com.belvovio.signature.internal.c.a.s.internal.opendocument.animation.NamedElementFactory;

class RotationEffectHelper {
    public static void copyToEffect(IRotationEffect effect, AnimationValues values) {
        effect.setFrom(values.getFrom());
        effect.setTo(values.getTo());
        effect.setBy(values.getBy());
    }

    public static void copyFromEffect(IRotationEffect effect, NamedElementFactory factory, AnimateBehavior[] behavior) {
        AnimationValues animationValues = (AnimationValues) factory.create("animRot").getElement();
        behavior[0] = animationValues.getBehavior();

        animationValues.setFrom(effect.getFrom());
        animationValues.setTo(effect.getTo());
        animationValues.setBy(effect.getBy());
    }
}
