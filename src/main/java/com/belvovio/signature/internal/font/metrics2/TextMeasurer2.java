package com.belvovio.signature.internal.font.metrics2;

import com.belvovio.signature.internal.svg.dom.SvgElement;
import com.belvovio.signature.internal.drawing8.SizeF2;

/**
 * Measures the width of text in the appropriate measurement units.
 */
public interface TextMeasurer2
{
    /**
     * Measures the width of a single character.
     * @param node An SvgElement instance.
     * @param ch The character to measure.
     */
    float measureChar(SvgElement node, char ch, float x, float y, float rotate, SizeF2 containerSize);

    /**
     * Measures the width of the specified text.
     * @param text The text to measure.
     */
    float measureString(String text);

    /**
     * Provides kerning adjustment for the specified pair of characters.
     */
    float getKerning(char left, char right);
}
