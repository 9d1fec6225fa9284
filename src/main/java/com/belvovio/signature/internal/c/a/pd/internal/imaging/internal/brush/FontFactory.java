/*
 * Builds a Font2 from a text-state record. The family name falls back to a default when the record
 * names none, the size comes from the first table value, and style flags are OR-ed into a bit mask
 * that is passed to the shared font factory.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.brush;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathHelper2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.fonts.FontFactory2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.paint.Font2;
import com.belvovio.signature.internal.c.a.pd.internal.graphics6.TextState2;

public final class FontFactory {
    private FontFactory() {
    }

    public static Font2 createFont(TextState2 format) {
        String familyName = StringFormatter.DEFAULT_FONT_NAME;

        if (format.getFontName() != null) {
            familyName = StringFormatter.normalize(format.getFontName());
        }

        float size = MathHelper2.toFloat(format.getFirstTable());

        int fontStyle = 0x0;
        // Weights of 700 or more set bit 0x1, so 400 gives no bold bit while 700 or 900 do.
        if (format.getFifthTable() >= 700) {
            fontStyle |= 0x0001; //FontStyle.Bold;
        }
        // Only the low byte of each flag field is tested. For example, 0x0100 adds no bit while
        // 0x0001 adds 0x2.
        if ((format.getTables() & 0x00ff) > 0) {
            fontStyle |= 0x0002; //FontStyle.Italic;
        }
        if ((format.getItalic() & 0x00ff) > 0) {
            fontStyle |= 0x0004; //FontStyle.Underline;
        }
        if ((format.getStrikeout() & 0x00ff) > 0) {
            fontStyle |= 0x0008; //FontStyle.Strikeout;
        }

        // All four flags together give mask 0xF; with no flags the style is 0.
        return FontFactory2.getInstance().createFont(familyName, size, fontStyle);
    }
}
