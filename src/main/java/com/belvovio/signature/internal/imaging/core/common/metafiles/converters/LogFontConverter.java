/*
 * Converts a LogFont record into a FontInfo through FontManager. The face name is kept, or empty
 * if null, and the size is the absolute height. Weight 700 or more sets bold; any nonzero italic,
 * underline or strikeout low byte sets flag 2, 4 or 8.
 */
package com.belvovio.signature.internal.imaging.core.common.metafiles.converters;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.drawing.FontInfo;
import com.belvovio.signature.internal.drawing.text.core.records.LogFont;
import com.belvovio.signature.internal.font.FontManager;

public final class LogFontConverter {
    public static FontInfo createFont(LogFont input) {
        // A null face name becomes an empty string.
        String faceName = input.getFaceName() != null ? StringUtils.safeString(input.getFaceName()) : "";
        // A negative height such as -16 gives size 16.
        float fontSize = MathHelper.abs(input.getHeight());
        // Style flags: 1 bold, 2 italic, 4 underline, 8 strikeout
        int style = 0;
        // The threshold is inclusive: weight 700 is bold, 699 is not.
        if (input.getWeight() >= 700) {
            style |= 1;
        }

        // Only the low 8 bits are tested, so any nonzero low byte sets italic; the same test
        // applies to underline and strikeout below.
        if ((input.getItalic() & 0xFF) > 0) {
            style |= 2;
        }

        if ((input.getUnderline() & 0xFF) > 0) {
            style |= 4;
        }

        if ((input.getStrikeOut() & 0xFF) > 0) {
            style |= 8;
        }

        return FontManager.getInstance()
                .createStyle(faceName, fontSize, style);
    }
}
