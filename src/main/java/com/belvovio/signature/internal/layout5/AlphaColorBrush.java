package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;

/**
 Represents the brush based on <c>alpha</c> color effect.
 */
final class AlphaColorBrush extends DoubleValueProperty implements Callback
{
    @Override
    public final Color2 transform(Color2 value)
    {
        // Alpha is kept as a fraction and scaled to the 0..255 range, e.g. 0.25 gives 64 (63.75
        // rounded), combined with the given color.
        return new Color2(MathUtils.round(255 * getValue()), value);
    }

    @Override
    public final int getDepth()
    {
        return 0;
    }

    @Override
    protected final DoubleValueProperty createCopy()
    {
        return new AlphaColorBrush();
    }

    /**
     Inverts the alpha value.
     */
    @Override
    public final void invoke()
    {
        // For example 0.3 becomes 0.7. Inverting twice gives back the original value.
        setValue(1 - getValue());
    }

    /**
     Writes the alpha value as an XML attribute.
     */
    @Override
    public final void setAttribute(String name, WordprocessingXmlWriter xmlWriter)
    {
        // The value is rounded to five digits before it is written.
        writeDoubleAttribute("alpha", name, NumericConverter.roundToFiveDigits(getValue()), xmlWriter);
    }
}
