/*
 * Compares gradient formats by value. Two formats are equal when tile flip, direction, scaled
 * flag, shape and gradient stops match, and the linear angles are equal under
 * PptHelper.floatEquals. hashValue combines the same fields, and one shared instance is exposed.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.EnumFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;

class GradientFormatComparer extends ObjectComparer<IGradientFormat, GradientFormatComparer> {
	public static final GradientFormatComparer INSTANCE = new GradientFormatComparer();

	@Override
	protected boolean equalsValues(IGradientFormat format, IGradientFormat other) {
		return format.getTileFlip() == other.getTileFlip()
				&& format.getGradientDirection() == other.getGradientDirection()
				&& PptHelper.floatEquals(format.getLinearGradientAngle(), other.getLinearGradientAngle())
				&& format.getLinearGradientScaled() == other.getLinearGradientScaled()
				&& format.getGradientShape() == other.getGradientShape()
				&& GradientStopComparer.INSTANCE.equals(format.getGradientStops(), other.getGradientStops());
	}

	@Override
	protected int hashValue(IGradientFormat format) {
		// Starts from a fixed seed and multiplies by a fixed factor before adding each field, so
		// field order changes the result. Overflow wraps under Java int arithmetic.
		int hash = -324743029;
		int p = 486187739;
		hash = hash + EnumFormatter.hash(format.getTileFlip());
		hash = (hash * p) + EnumFormatter.hash(format.getGradientDirection());
		hash = (hash * p) + SingleUtils.getHashCode(format.getLinearGradientAngle());
		hash = (hash * p) + EnumFormatter.hash(format.getLinearGradientScaled());
		hash = (hash * p) + EnumFormatter.hash(format.getGradientShape());
		return (hash * p) + GradientStopComparer.INSTANCE.safeHash(format.getGradientStops());
	}
}
