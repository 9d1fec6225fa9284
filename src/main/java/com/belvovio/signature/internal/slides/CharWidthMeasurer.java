/*
 * Measures text one character at a time, using only the per-character width that the
 * AbstractTextMeasurer base gives for the font set and properties passed to the constructor.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.font.metrics2.AbstractTextMeasurer;
import com.belvovio.signature.internal.font.metrics2.FontProperties;
import com.belvovio.signature.internal.font.metrics2.FontSet;
import com.belvovio.signature.internal.svg.dom.SvgElement;

class CharWidthMeasurer extends AbstractTextMeasurer
{
    public CharWidthMeasurer(FontSet fontSet, FontProperties properties)
    {
        super(fontSet, properties);
    }

    @Override
    public float measureChar(SvgElement context, char ch, float height, float emSize,
                             float fontSize, SizeF2 viewport)
    {
        // The SVG context, height, em size, font size and viewport are ignored, so a character
        // always measures the same width here.
        return getCharWidth(ch);
    }
}
