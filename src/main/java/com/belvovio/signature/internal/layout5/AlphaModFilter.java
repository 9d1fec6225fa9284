/*
 * Scales a color's alpha by this property's double value and writes that value out under the
 * alphaMod attribute name; getDepth reports 1.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;

final class AlphaModFilter extends DoubleValueProperty
{
    @Override
    public final Color2 transform(Color2 b)
    {
        // Alpha 200 with value 0.5 gives 100 after rounding to int; b is passed along with the new
        // alpha to build the result.
        return new Color2(MathUtils.roundToInt(b.getAlpha() * this.getValue()), b);
    }

    @Override
    public final int getDepth()
    {
        return 1;
    }

    @Override
    protected final DoubleValueProperty createCopy()
    {
        return new AlphaModFilter();
    }

    @Override
    public final void setAttribute(String prefix, WordprocessingXmlWriter writer)
    {
        writeDoubleAttribute("alphaMod", prefix, this.getValue(), writer);
    }
}
