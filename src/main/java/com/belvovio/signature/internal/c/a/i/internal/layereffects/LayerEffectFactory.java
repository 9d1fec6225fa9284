/*
 * Turns one effect item into an effect object by comparing the item's ASCII key with six fixed
 * keys: patternFill, IrSh, DrSh, SoFi, GrFl and FrFX. On a match, the matching effect class is
 * built from the whole item, the target effects resource is switched on, and the effect is
 * appended to its list. A null item or an unmatched key returns null and leaves the effects
 * resource untouched.
 */
package com.belvovio.signature.internal.c.a.i.internal.layereffects;

import com.belvovio.signature.internal.vendor.imaging.api.coreexceptions.imageformats.PsdImageException;
import com.belvovio.signature.internal.c.a.i.internal.curves.LayerEffectsResource;
import com.belvovio.signature.internal.c.a.i.internal.curves.ImageResourceBlock;
import com.belvovio.signature.internal.array.StringFormatter;

public final class LayerEffectFactory {
  /**
   * Private so the class is used only through the static createEffect.
   */
  private LayerEffectFactory() {
  }

  // Builds the effect matching the resource key and registers it; unknown keys give null.
  public static Effect createEffect(ImageResourceBlock resource, LayerEffectsResource effects) {
    Effect effect;
    if (resource == null)
      return null;

    // Keys are tested in this order and the first match returns, so later branches see only keys
    // that matched none above.
    if (StringFormatter.areEqual(resource.getKey().toAsciiString(), "patternFill")) {
      PatternFill f = new PatternFill(resource);
      effect = f;
      // setEnabled(true) runs before the check, so the exception branch is taken only if isEnabled
      // does not report the flag just set. Every branch below repeats this sequence.
      effects.setEnabled(true);
      if (effects.isEnabled())
        effects.getEffects().addItem(effect);
      else
        throw new PsdImageException("Pattern overlay resource has not valid fields");
      return effect;
    }

    if (StringFormatter.areEqual(resource.getKey().toAsciiString(), "IrSh")) {
      InnerShadowEffect e = new InnerShadowEffect(resource);
      effect = e;
      effects.setEnabled(true);
      if (effects.isEnabled())
        effects.getEffects().addItem(effect);
      else
        throw new PsdImageException("Inner shadow resource has invalid field(s)");
      return effect;
    }

    if (StringFormatter.areEqual(resource.getKey().toAsciiString(), "DrSh")) {
      DropShadowEffect e = new DropShadowEffect(resource);
      effect = e;
      effects.setEnabled(true);
      if (effects.isEnabled())
        effects.getEffects().addItem(effect);
      else
        throw new PsdImageException("Drop shadow resource has not valid fields");
      return effect;
    }

    if (StringFormatter.areEqual(resource.getKey().toAsciiString(), "SoFi")) {
      ColorOverlayEffect e = new ColorOverlayEffect(resource);
      effect = e;
      effects.setEnabled(true);
      if (effects.isEnabled())
        effects.getEffects().addItem(effect);
      else
        throw new PsdImageException("Solid Fill(Color Overlay) resource has not valid fields");
      return effect;
    }

    if (StringFormatter.areEqual(resource.getKey().toAsciiString(), "GrFl")) {
      FillEffect e = new FillEffect(resource);
      effect = e;
      effects.setEnabled(true);
      if (effects.isEnabled())
        effects.getEffects().addItem(effect);
      else
        throw new PsdImageException("Gradient Fill(Gradient Overlay) resource has not valid fields");
      return effect;
    }

    if (StringFormatter.areEqual(resource.getKey().toAsciiString(), "FrFX")) {
      // FrFX items become SignatureContext2 effects, registered the same way as the others.
      SignatureContext2 e = new SignatureContext2(resource);
      effect = e;
      effects.setEnabled(true);
      if (effects.isEnabled())
        effects.getEffects().addItem(effect);
      else
        throw new PsdImageException("Stroke resource has not valid fields");
      return effect;
    }

    // Reached for any key outside the six; effects is not modified on this path.
    return null;
  }
}
