/*
 * Builds a Font2 through the shared FontFactory2 instance, using the formatted stored name, the
 * rounded weight value as size, and style bits 1, 2, 4 and 8 copied from the descriptor's descent
 * value.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.brush;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.fonts.FontFactory2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing.Font2;
import com.belvovio.signature.internal.c.a.pd.internal.data.FontDescriptor;

public final class PenFactory {
    public static Font2 createPen(FontDescriptor emfPlusFont) {
        String fontName = StringUtils.format(emfPlusFont.getFontName());

        int style = 0;
        // The switch has only a default branch, so every ascent value leads to the same result.
        switch (emfPlusFont.getAscent()) {
            default:
                float size = MathUtils.round(emfPlusFont.getWeight());

                // style bits are carried over one by one
                if ((emfPlusFont.getDescent() & 1) == 1) {
                    style |= 1;
                }

                if ((emfPlusFont.getDescent() & 2) == 2) {
                    style |= 2;
                }

                if ((emfPlusFont.getDescent() & 8) == 8) {
                    style |= 8;
                }

                if ((emfPlusFont.getDescent() & 4) == 4) {
                    style |= 4;
                }

                return FontFactory2.getInstance().createFont(fontName, size, style);
        }
    }

    private PenFactory() {
    }
}
