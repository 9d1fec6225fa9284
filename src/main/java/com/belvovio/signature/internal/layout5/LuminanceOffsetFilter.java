/*
 * Shifts a color's luminance by the stored value: the color is converted to HSL through Measure,
 * getValue() is added to the luminance, and the result is converted back to RGB. The value is
 * written as the "lumOff" attribute.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.Measure;

final class LuminanceOffsetFilter extends DoubleValueProperty
{
    @Override
    public final Color2 transform(Color2 color)
    {
        Measure hsl;
        (hsl = new Measure(color)).setLuminance(hsl.getLuminance() + getValue());
        // Alpha is taken from the input color, and only the RGB part comes from the HSL result.
        return new Color2(color.getAlpha(), hsl.toRgb());
    }

    @Override
    public final int getDepth()
    {
        return 19;
    }

    @Override
    protected final DoubleValueProperty createCopy()
    {
        return new LuminanceOffsetFilter();
    }

    @Override
    public final void setAttribute(String prefix, WordprocessingXmlWriter writer)
    {
        writeDoubleAttribute("lumOff", prefix, getValue(), writer);
    }
}
