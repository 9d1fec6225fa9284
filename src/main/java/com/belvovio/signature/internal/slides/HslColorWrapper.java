/*
 * Wraps an HSL effect both as read-only effective color data and as an image effect. The three
 * getters report 0 in place of NaN, and equals, transform and getName all read through those
 * getters. As a result, an unset component behaves exactly like 0 in comparison, rendering and
 * naming.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.ObjectExtensions;
import com.belvovio.signature.internal.slides.ms.System.SingleExtensions;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;

final class HslColorWrapper extends EffectBase2<HSL> implements IHSLEffectiveData, IMarker, ShapeEffect2 {
   HslColorWrapper(HSL hsl) {
      super(hsl);
   }

   @Override
   public final float getHue() {
      // A plain == test could never detect NaN, because NaN is unequal to itself under ==.
      if (!ObjectExtensions.equals(effect.getHue(), Float.NaN)) {
         return effect.getHue();
      }
      return 0.0f;
   }

   @Override
   public final float getSaturation() {
      if (!ObjectExtensions.equals(effect.getSaturation(), Float.NaN)) {
         return effect.getSaturation();
      }
      return 0.0f;
   }

   @Override
   public final float getLuminance() {
      if (!ObjectExtensions.equals(effect.getLuminance(), Float.NaN)) {
         return effect.getLuminance();
      }
      return 0.0f;
   }

   @Override
   public boolean equals(Object other) {
      if (ObjectExtensions.referenceEquals(this, other)) {
         return true;
      }

      HslColorWrapper wrapper = TypeHelper.tryCast(other, HslColorWrapper.class);
      if (wrapper == null) {
         return false;
      }

      // Compares the NaN-free values, so a wrapper whose hue is NaN equals one whose hue is 0 when
      // the other components match.
      return getHue() == wrapper.getHue() && getSaturation() == wrapper.getSaturation()
            && getLuminance() == wrapper.getLuminance();
   }

   @Override
   public final PixelBuffer transform(PixelBuffer bitmap) {
      // Passes the NaN-free values, so an unset component is applied as 0.
      return HSL.applyHsl(bitmap, getHue(), getSaturation(), getLuminance());
   }

   @Override
   public final String getName() {
      // The name is the runtime type name followed by hue, saturation and luminance in invariant
      // number format, separated by single spaces.
      return StringHelper.concat(new Object[]{ObjectExtensions.getType(this).getName(), ' ',
                                 SingleExtensions.toInvariantString(getHue()),
                                 ' ',
                                 SingleExtensions.toInvariantString(getSaturation()), ' ',
                                 SingleExtensions.toInvariantString(getLuminance())});
   }

}
