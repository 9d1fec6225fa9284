/*
 * Builds a FontInfo from a Label record through FontManager. The face name comes from the text,
 * the size is the absolute value of the scale, and the style takes bits 1, 2, 4 and 8 of getY.
 */
package com.belvovio.signature.internal.imaging.core.common.metafiles.converters;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.drawing.FontInfo;
import com.belvovio.signature.internal.font.FontManager;
import com.belvovio.signature.internal.c.a.a.g.records4.Label;

public final class FontDefinitionConverter {
    public static FontInfo createFont(Label input) {
        String faceName = StringUtils.safeString(input.getText());
        int style = 0;
        // The switch has only a default branch, so every X value takes this path.
        switch (input.getX()) {
            default:
                // Taking the absolute value makes a negative scale such as -12 give size 12.
                float fontSize = MathHelper.abs(input.getScale());
                // Style flags: 1 bold, 2 italic, 4 underline, 8 strikeout
                if ((input.getY() & 1) == 1) {
                    style |= 1;
                }

                if ((input.getY() & 2) == 2) {
                    style |= 2;
                }

                // Each bit is copied unchanged, so the style equals getY() & 0xF. For example, Y =
                // 5 gives 5 (bold plus underline), and the order of the checks does not matter.
                if ((input.getY() & 8) == 8) {
                    style |= 8;
                }

                if ((input.getY() & 4) == 4) {
                    style |= 4;
                }

                return FontManager.getInstance().createStyle(faceName, fontSize, style);
        }
    }
}
