/*
 * Decides whether two effect formats are equal, and hashes them, by checking the no-effects flag
 * and then handing each of the eight effect kinds to that kind's shared comparer. areEqual and
 * computeHash visit the same nine properties in the same order, so formats that compare equal also
 * hash equal.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.ms.System.BooleanExtensions;

class EffectFormatComparer extends ObjectComparer<IEffectFormat, EffectFormatComparer> {

	/**
	 * Shared instance; the class has no instance fields, so every caller can use this one.
	 */
	public static final EffectFormatComparer INSTANCE = new EffectFormatComparer();

	@Override
	protected boolean areEqual(IEffectFormat a, IEffectFormat b) {
		// The && chain stops at the first property that differs, so the cheap flag test runs
		// before any nested effect comparison.
		return a.isNoEffects() == b.isNoEffects()
				&& BlurComparer.INSTANCE.equals(a.getBlurEffect(),  b.getBlurEffect())
				&& FillOverlayComparer.INSTANCE.equals(a.getFillOverlayEffect(),  b.getFillOverlayEffect())
				&& GlowComparer.INSTANCE.equals(a.getGlowEffect(),  b.getGlowEffect())
				&& InnerShadowComparer.INSTANCE.equals(a.getInnerShadowEffect(),  b.getInnerShadowEffect())
				&& OuterShadowComparer.INSTANCE.equals(a.getOuterShadowEffect(),  b.getOuterShadowEffect())
				&& PresetShadowComparer.INSTANCE.equals(a.getPresetShadowEffect(), b.getPresetShadowEffect())
				&& ReflectionComparer.INSTANCE.equals(a.getReflectionEffect(), b.getReflectionEffect())
				&& SoftEdgeComparer.INSTANCE.equals(a.getSoftEdgeEffect(),  b.getSoftEdgeEffect());
	}

	@Override
	protected int computeHash(IEffectFormat value) {
		// Each later line multiplies the running value by 486187739 and adds the next property's
		// hash, wrapping on int overflow, so reordering the lines changes every resulting hash.
		int hashCode = -324743029 + BooleanExtensions.getHashCode(value.isNoEffects());
		hashCode = hashCode * 486187739 + BlurComparer.INSTANCE.safeHash(value.getBlurEffect());
		hashCode = hashCode * 486187739 + FillOverlayComparer.INSTANCE.safeHash(value.getFillOverlayEffect());
		hashCode = hashCode * 486187739 + GlowComparer.INSTANCE.safeHash(value.getGlowEffect());
		hashCode = hashCode * 486187739 + InnerShadowComparer.INSTANCE.safeHash(value.getInnerShadowEffect());
		hashCode = hashCode * 486187739 + OuterShadowComparer.INSTANCE.safeHash(value.getOuterShadowEffect());
		hashCode = hashCode * 486187739 + PresetShadowComparer.INSTANCE.safeHash(value.getPresetShadowEffect());
		hashCode = hashCode * 486187739 + ReflectionComparer.INSTANCE.safeHash(value.getReflectionEffect());
		hashCode = hashCode * 486187739 + SoftEdgeComparer.INSTANCE.safeHash(value.getSoftEdgeEffect());
		return hashCode;
	}
}
