package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.Measure;

/**
 * Adjusts a color's luminance by the stored value.
 */
final class LuminanceEffect extends DoubleValueProperty
{
	/**
	 * Applies a luminance adjustment to a given color.
	 * 
	 * @param color
	 *            The original color to adjust.
	 * @return A new color with the adjusted luminance.
	 */
	@Override
	public final Color2 transform(Color2 color)
	{
		Measure measure;
		(measure = new Measure(color)).setValue(getValue());
		return new Color2(color.getModel(), measure.getResult());
	}

	/**
	 * Gets the ordering depth of the effect.
	 */
	@Override
	public final int getDepth()
	{
		// The value 17 fixes where this effect is ordered among the others.
		return 17;
	}

	@Override
	protected final DoubleValueProperty createCopy()
	{
		return new LuminanceEffect();
	}

	@Override
	public final void setAttribute(String namespaceUri, WordprocessingXmlWriter destination)
	{
		// The value is stored as the "lum" attribute.
		writeDoubleAttribute("lum", namespaceUri, getValue(), destination);
	}
}
