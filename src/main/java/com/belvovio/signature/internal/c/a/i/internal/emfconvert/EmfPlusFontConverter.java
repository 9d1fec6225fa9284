/*
 * Builds a catalog font from an EMF+ font record from the family name (empty when absent), a size
 * and style bits copied from the record's flags.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfconvert;

import com.belvovio.signature.internal.c.a.i.fileformats.emf.emfplus.objects.EmfPlusFont;
import com.belvovio.signature.internal.c.a.i.internal.array.MathHelper;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.drawing.color.TextFont;
import com.belvovio.signature.internal.c.a.i.internal.font2.FontCatalog;

public final class EmfPlusFontConverter {
    private EmfPlusFontConverter() {
    }

    public static TextFont toFont(EmfPlusFont emfPlusFont) {
        String family = StringFormatter.orEmpty(emfPlusFont.getFamilyName());

        float size;
        switch (emfPlusFont.getSizeUnit()) {
            case 3: // point
                // Only unit 3, marked as points, is multiplied by 1.3, so an em size of 12 becomes
                // 15.6; every other unit is taken unchanged.
                size = MathHelper.toFloat(emfPlusFont.getEmSize()) * 1.3f;
                break;
            default:
                size = MathHelper.toFloat(emfPlusFont.getEmSize());
                break;
        }

        // Each of the four tested record bits is copied into the same bit of style, so record
        // flags 5 give style 5; other record bits are dropped.
        int style = 0;

        // bold
        if ((emfPlusFont.getFontStyleFlags() & 1) == 1) {
            style |= 1;
        }

        // italic
        if ((emfPlusFont.getFontStyleFlags() & 2) == 2) {
            style |= 2;
        }

        // strikeout
        if ((emfPlusFont.getFontStyleFlags() & 8) == 8) {
            style |= 8;
        }

        // underline
        if ((emfPlusFont.getFontStyleFlags() & 4) == 4) {
            style |= 4;
        }

        return FontCatalog.getInstance().createFont(family, size, style);
    }
}
