/*
 * Compares preset shadows by value: two shadows are equal when their direction, distance, preset
 * and shadow color all match. The hash mixes the same four values, so equal shadows hash alike.
 * Callers share the static instance.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.slides.ms.System.DoubleUtils;
import com.belvovio.signature.internal.slides.ms.System.EnumFormatter;
import com.belvovio.signature.internal.slides.ms.System.SingleUtils;

class PresetShadowComparer
  extends ObjectComparer<IPresetShadow, PresetShadowComparer>
{
  public static final PresetShadowComparer instance = new PresetShadowComparer();
  
  @Override
  protected boolean equalsShadows(IPresetShadow first, IPresetShadow second)
  {
    // Color equality is delegated to ColorFormatComparer, so its rules decide whether two shadow
    // colors match.
    return (
      (PptHelper.floatEquals(first.getDirection(), second.getDirection())) && 
      (PptHelper.doubleEquals(first.getDistance(), second.getDistance())) && 
      (first.getPreset() == second.getPreset()) && 
      (ColorFormatComparer.INSTANCE.equals(first.getShadowColor(), second.getShadowColor())));
  }
  
  @Override
  protected int getShadowHashCode(IPresetShadow shadow)
  {
    // Starts from a fixed seed, then multiplies the running value by 486187739 and adds each
    // field's hash in turn. Overflow wraps under Java int arithmetic.
    return 
      (((-324743029 + 
      (SingleUtils.getHashCode(shadow.getDirection()))) * 486187739 + 
      (DoubleUtils.getHashCode(shadow.getDistance()))) * 
      486187739 + 
      (ColorFormatComparer.INSTANCE.computeHash(shadow.getShadowColor()))) * 
      
      486187739 + 
      (EnumFormatter.getHashCode(shadow.getPreset()));
  }
}
