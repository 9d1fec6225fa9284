/*
 * Links an animation effect to the shape or paragraph found under a given name in a style lookup.
 * A shape name points the effect's target straight at that shape. A paragraph name looks up the
 * paragraph's owning shape and creates a text animation on that shape's slide timeline. That
 * animation holds the effect, and the effect's text range is limited to that one paragraph.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.StringExtensions;

class EffectAnimator
{
    public static void bindEffect(Effect effect, String shapeName, StyleLookup lookup) {
        if (effect == null)
            throw new ArgumentNullException("effect");

        // A null effect throws, but an empty or null name leaves the effect unbound without error.
        // When the name matches both maps, the shape lookup wins.
        if (StringExtensions.isNullOrEmpty(shapeName))
            return;

        if (lookup.getShapes().containsKey(shapeName)) {
            effect.getTarget().setShape((IShape) lookup.getShapes().get_Item(shapeName));
        } else if (lookup.getParagraphs().containsKey(shapeName)) {
            Paragraph paragraph = (Paragraph) lookup.getParagraphs().get_Item(shapeName);
            // The frame's owner's owner must be castable to IShape. If the cast yields null,
            // nothing is bound.
            IShape shape = TypeHelper.cast(paragraph.getFrame().getOwner().getOwner(), IShape.class);

            if (shape == null)
                return;

            int paragraphIndex = paragraph.getIndex();
            // An index of -1 means the paragraph has no position in its frame, so nothing is
            // bound.
            if (paragraphIndex != -1) {
                effect.getTarget().setShape(shape);
                TextAnimation animation = new TextAnimation();
                animation.setMainSequence((Sequence)effect.getSequence());
                // The new animation is flagged as having pending changes and is added to the
                // slide's collection before its effects are filled in.
                animation.hasPendingChanges = true;
                ((TextAnimationCollection)
                        shape.getSlide().getTimeline().getTextAnimationCollection()).add(animation);
                animation.getEffects().setEffect(effect);
                animation.getEffects().setShape(shape);
                animation.getEffects().getChildren().addItem(effect);
                effect.getTarget().setAnimation(animation);
                // The start and end are the same index, so the effect covers exactly one
                // paragraph.
                effect.setTextRange(paragraphIndex, paragraphIndex, paragraph.getFrame());
            }
        }
    }
}
