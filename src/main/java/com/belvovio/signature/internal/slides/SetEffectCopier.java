/*
 * Copies the "to" value of a set effect between the effect object and a markup "set" timing
 * element, in both directions, through VariantValueAccessor.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.AnimateBehavior;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TimingTarget;

class SetEffectCopier {
  public static void applyTo(ISetEffect effect, TimingTarget timing) {
    // When the element has no target, the effect's current value is left unchanged, not cleared.
    if (timing.getTarget() != null)
      effect.setTo(VariantValueAccessor.getValue(timing.getTarget()));
  }

  // behaviors is a single-element array that receives the created behavior
  public static void readFrom(ISetEffect effect, NamedValue.NamedValueFactory factory, AnimateBehavior[] behaviors) {
    // The new "set" element comes from the factory, and its behavior goes back to the caller
    // through behaviors[0].
    TimingTarget timing = (TimingTarget) factory.create("set").getElement();
    behaviors[0] = timing.getBehavior();

    // The target is added only when there is a value to store, so a null value gives a "set"
    // element without a target.
    if (effect.getTo() != null) {
      timing.addTarget();
      VariantValueAccessor.setValue(effect.getTo(), timing.getTarget());
    }
  }
}
