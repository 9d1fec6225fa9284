/*
 * Formats a copied color as eight hex digits, or as the empty color's name when the color is fully
 * transparent.
 */
package com.belvovio.signature.internal.formatting;

import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.internal.htmldom.HtmlElement;
import com.belvovio.signature.internal.drawing8.ColorValue;

public class ColorFormatter extends BaseFormatter
{
    private ColorValue colorData = new ColorValue();

    public ColorFormatter(HtmlElement element, ColorValue color)
    {
        super(element);
        // Copies into a private ColorValue so that later changes to the caller's color don't alter
        // the output.
        color.copyTo(colorData);
    }

    public String format()
    {
        // Alpha 0 gives the empty name. Any other value is widened to an unsigned 32-bit long, so
        // a negative int such as 0xFF0000FF prints as ff0000ff with no sign.
        return (colorData.getAlpha() & 255) == 0 ? ColorValue.getEmpty().getName() : StringHelper.format("#{0:x8}", new Object[] {(long)(colorData.getValue() & 4294967295L)});
    }
}
