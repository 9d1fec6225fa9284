/*
 * Builds a CSS-style border text from effective line data: a width in px, a dash name and an RGBA
 * color, or an empty string when the style is -1 or the fill type is not 1.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

class LineFormatDescriber {
    public static String describeLine(ILineFormatEffectiveData newLine) {
        if (newLine.getStyle() != -1 && newLine.getFillFormat().getFillType() == 1) {

            // The fill is cast to SolidFillFormat only after its fill type has been checked to be
            // 1.
            return StringHelper.format("{0}px {1} {2}", new Object[]{Double.valueOf(newLine.getWidth()), dashStyleName(newLine.getDashStyle()), ColorConverter.toRgbaString(((SolidFillFormat) (newLine.getFillFormat())).getColorData().getColor())});
        }
        return "";
    }

    public static String dashStyleName(byte dashStyle) {
        // Unknown dash codes, like every code not listed, fall through to solid.
        switch (dashStyle) {
            case 8:
            case 1:
                return "dotted";
            case 3:
            case 7:
            case 2:
                return "dashed";
            default:
                return "solid";
        }
    }
}
