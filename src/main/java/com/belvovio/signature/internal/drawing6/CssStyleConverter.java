package com.belvovio.signature.internal.drawing6;

import com.belvovio.signature.internal.core.api.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.drawing.color.Color2;
import com.belvovio.signature.internal.drawing.color.TextFont;

/**
 * Converter for CSS style values.
 */
public final class CssStyleConverter {
    /**
     * Default font size in pixels.
     */
    public static final int DEFAULT_FONT_SIZE = 16;

    private CssStyleConverter() {
    }

    /**
     * Converts a color to a CSS color string.
     *
     * @param color The color to convert.
     * @return A CSS color string in hex or rgba format.
     */
    public static String toCssColor(Color2 color) {
        if (color == null) {
            throw new ArgumentNullException("color");
        }

        // Fully opaque colors use the short hex form. For example, (255, 0, 128) becomes #FF0080.
        if (color.getAlpha() == 255) {
            return StringFormatter.format("#{0:X2}{1:X2}{2:X2}", 
                    new Object[]{color.getRed(), color.getGreen(), color.getBlue()});
        }

        // Alpha is scaled to 0..1 and rounded to two places. For example, alpha 128 gives 128 /
        // 255 = 0.50196…, written as 0.5.
        double alpha = MathUtils.round((double) (color.getAlpha() / 255f), 2);
        return StringFormatter.format("rgba({0}, {1}, {2}, {3})",
                new Object[]{color.getRed(), color.getGreen(), color.getBlue(), alpha});
    }

    /**
     * Converts a text font to a CSS font string.
     *
     * @param font The font to convert.
     * @return A CSS font string.
     */
    public static String toCssFont(TextFont font) {
        if (font == null) {
            throw new ArgumentNullException("font");
        }

        String italicStyle = font.isItalic() ? "italic " : StringFormatter.EMPTY;
        String boldStyle = font.isBold() ? "bold " : StringFormatter.EMPTY;
        // Only a size of exactly zero falls back to DEFAULT_FONT_SIZE. Every other size, including
        // a negative one, is passed through.
        float fontSize = font.getSize() == 0 ? DEFAULT_FONT_SIZE : font.getSize();
        String fontFamily = font.getFamilyName();

        // The style prefixes carry their own trailing space, so the parts follow the CSS font
        // shorthand order: style, weight, size, family.
        return StringFormatter.format("{0}{1}{2}px {3}", new Object[]{italicStyle, boldStyle, fontSize, fontFamily});
    }
}
