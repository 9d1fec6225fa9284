package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.Measure;

/**
 * Defines the saturation of the color.
 */
final class SatStyleProperty extends DoubleValueProperty
{
	/**
	 * Transforms the specified color by setting a value.
	 */
	@Override
	public final Color2 transform(Color2 original)
	{
		// Only the alpha is taken directly from the original; the rest comes from Measure with
		// this value applied.
		Measure measure;
		(measure = new Measure(original)).setValue(this.getValue());

		return new Color2(original.getAlpha(), measure.getResult());
	}

	/**
	 * Gets the sat property type.
	 */
	@Override
	public final int getDepth()
	{
		return 23;
	}

	/**
	 * Creates a copy of the item.
	 */
	@Override
	protected final DoubleValueProperty createCopy()
	{
		// Returns a bare instance of the same type.
		return new SatStyleProperty();
	}

	/**
	 * Writes the property as the "sat" attribute.
	 */
	@Override
	public final void setAttribute(String elementName, WordprocessingXmlWriter writer)
	{
		writeDoubleAttribute("sat", elementName, this.getValue(), writer);
	}
}
