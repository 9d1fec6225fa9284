/*
 * Color transform that shifts a color's alpha by a stored fraction of full opacity, and writes
 * that fraction out as an alphaOff attribute.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;

final class AlphaOffsetTransform extends DoubleValueProperty {
	@Override
	public final Color2 transform(Color2 color) {
		// The fraction is scaled to the 0–255 alpha range and rounded: 0.25 gives
		// roundToInt(63.75) = 64 added to the current alpha.
		return new Color2(color.getAlpha() + MathUtils.roundToInt(255.0 * getValue()), color);
	}

	@Override
	public final int getOrder() {
		return 2;
	}

	@Override
	protected final DoubleValueProperty createCopy() {
		return new AlphaOffsetTransform();
	}

	@Override
	public final void writeAlpha(String elementName, WordprocessingXmlWriter writer) {
		writeDoubleAttribute("alphaOff", elementName, getValue(), writer);
	}
}
