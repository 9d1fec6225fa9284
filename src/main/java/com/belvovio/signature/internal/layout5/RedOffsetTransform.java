/*
 * Colour transform that shifts the red channel by the stored value scaled to 0..255, and writes
 * that value as the redOff attribute.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;

final class RedOffsetTransform extends DoubleValueProperty 
 {
	@Override
	public final Color2 transform(Color2 color)
	{
		// For value 0.2 the offset is round(51.0) = 51, so red 100 becomes 151. The sum goes to
		// Color2 as computed, and alpha, green and blue are unchanged.
		return new Color2(color.getAlpha(), color.getRed() + MathUtils.round(255.0* getValue()), color.getGreen(), color.getBlue());
	}

	@Override
	public final int getDepth()
	{
		return 22;
	}
	
	@Override
	protected final DoubleValueProperty createCopy()
	{
		return new RedOffsetTransform();
	}
	
	@Override
	public final void writeAttribute(String name, WordprocessingXmlWriter writer)
	{
		writeDoubleAttribute("redOff", name, getValue(), writer);
	}
}
