/*
 * Copies reflection settings field by field between the markup ReflectionEffect and the
 * IReflection model. writeReflectionEffect fills the model from markup, and readReflectionEffect
 * fills a markup object obtained from a provider using the model; each returns without change when
 * its source is null.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.functional.ValueProvider;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ReflectionEffect;

class ReflectionEffectMapper {
	public static void writeReflectionEffect(IReflection reflection,
			ReflectionEffect value) {
		if (value == null)
			return;

		// Fields are set one to one with no checks, so the model takes the markup values as they
		// are.
		reflection.setBlurRadius(value.getBlurRadius());
		reflection.setDirection(value.getDirection());
		reflection.setDistance(value.getDistance());
		reflection.setRectangleAlign(value.getRectangleAlign());
		reflection.setStartReflectionOpacity(value.getStartReflectionOpacity());
		reflection.setEndReflectionOpacity(value.getEndReflectionOpacity());
		reflection.setStartPosAlpha(value.getStartPosAlpha());
		reflection.setEndPosAlpha(value.getEndPosAlpha());
		reflection.setFadeDirection(value.getFadeDirection());
		reflection.setSkewHorizontal(value.getSkewHorizontal());
		reflection.setSkewVertical(value.getSkewVertical());
		reflection.setRotateShadowWithShape(value.getRotateShadowWithShape());
		reflection.setScaleHorizontal(value.getScaleHorizontal());
		reflection.setScaleVertical(value.getScaleVertical());
	}

	public static void readReflectionEffect(IReflection reflection,
			ValueProvider<ReflectionEffect> getter) {
		// The getter is invoked only after the null check, so no markup object is requested when
		// there is no reflection to copy.
		if (reflection == null)
			return;

		ReflectionEffect value = getter.invoke();
		value.setBlurRadius(reflection.getBlurRadius());
		value.setDirection(reflection.getDirection());
		value.setDistance(reflection.getDistance());
		value.setRectangleAlign(reflection.getRectangleAlign());
		value.setStartReflectionOpacity(reflection.getStartReflectionOpacity());
		value.setEndReflectionOpacity(reflection.getEndReflectionOpacity());
		value.setStartPosAlpha(reflection.getStartPosAlpha());
		value.setEndPosAlpha(reflection.getEndPosAlpha());
		value.setFadeDirection(reflection.getFadeDirection());
		// Skew and scale are narrowed to float for markup, so precision beyond float is lost on
		// this path; the reverse direction sets them without a cast.
		value.setSkewHorizontal((float) reflection.getSkewHorizontal());
		value.setSkewVertical((float) reflection.getSkewVertical());
		value.setRotateShadowWithShape(reflection.getRotateShadowWithShape());
		value.setScaleHorizontal((float) reflection.getScaleHorizontal());
		value.setScaleVertical((float) reflection.getScaleVertical());
	}
}
