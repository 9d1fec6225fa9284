/*
 * SaturationOffsetTransform shifts a color's saturation by its stored value in HSL space and keeps
 * the original alpha. It ranks 25 among transforms and writes its value as the "satOff" attribute.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.Measure;

/**
 * Saturation offset color transform.
 */
final class SaturationOffsetTransform extends DoubleValueProperty
{
    @Override
    public final Color2 transform(Color2 color)
    {
		// The color is converted to hue, saturation and luminance. The offset is added to the
		// saturation before converting back to RGB.
		Measure hsl = new Measure(color);

		Color2 result = new Color2( color.getAlpha(), Measure.toRgb(hsl.getHue(), hsl.getSaturation() + getValue(), hsl.getLuminance()));

        // When the original saturation passes MathUtils.isSaturated, only the blue channel is
        // recomputed. Red, green and alpha come from the first result.
        if (MathUtils.isSaturated(hsl.getSaturation()))
        {
			result = new Color2( result.getAlpha(), result.getRed(), result.getGreen(), Measure.toRgb(hsl.getHue(), getValue() * 5, hsl.getLuminance()).getBlue());
        }

		return result;
    }


    /**
     * Gets the ordering rank of this transform.
     */
    @Override
    public final int getDepth()
    {
        return 25;
    }


    /**
     * Creates an empty instance of this transform.
     */
    @Override
    protected final DoubleValueProperty createCopy()
    {
        return new SaturationOffsetTransform();
    }


    /**
     * Writes this value as an XML attribute.
     */
    @Override
    public final void setAttribute(String level, WordprocessingXmlWriter o)
    {
        writeDoubleAttribute("satOff", level, getValue(), o);
    }

}
