/*
 * Accepts or rejects a TrueType font program by its Panose classification flags, obtained through
 * FontApi.getFontProgram. When FontApi.isFlagSet reports true the font passes at once; otherwise
 * it passes only if neither flag A nor flag B is set.
 */
package com.belvovio.signature.internal.c.a.pd.internal.chars;

import com.belvovio.signature.internal.c.a.pd.internal.fonts.FontCheck;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontApi;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.PanoseClassification;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.TrueTypeFontProgram;

class FontFlagsCheck implements FontCheck {

    private final TrueTypeFontProgram fontProgram;

    public FontFlagsCheck(TrueTypeFontProgram fontProgram) {
        this.fontProgram = fontProgram;
    }

    @Override
    public boolean hasValidFlags() {
        PanoseClassification pf = FontApi.getFontProgram(fontProgram);
        if (!FontApi.isFlagSet(pf)) {
            return isAcceptableDescriptor(pf);
        } else {
            return true;
        }
    }

    /**
     * Flag A and flag B each reject on their own, so a classification passes here only when both
     * are clear.
     */
    private boolean isAcceptableDescriptor(PanoseClassification fontFlags) {
        if (fontFlags.isFlagA())
            return false;
        if (fontFlags.isFlagB())
            return false;

        return true;
    }
}
