/*
 * Decides whether a font is one of two specific faces. The descriptor name must match one of the
 * two names, ignoring case, and the embedded font file's descriptor weight must equal the constant
 * paired with that name. A missing descriptor or font file yields false.
 */
package com.belvovio.signature.internal.c.a.pd.internal.chars;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.font6.FontObject;

class HelveticaNeueFontMatcher extends FontMatcher {

    static final String HELVETICA_NEUE_ROMAN_NAME = "HelveticaNeue-Roman";
    static final int HELVETICA_NEUE_ROMAN_WEIGHT = 25154;
    static final String HELVETICA_NEUE_BLACK_NAME = "HelveticaNeue-Black";
    static final int HELVETICA_NEUE_BLACK_WEIGHT = 0x6D7C; //28028

    public HelveticaNeueFontMatcher(FontObject font) {
        super(font);
    }

    @Override
    public boolean matches() {
        if (font.getDescriptor() == null) {
            return false;
        }
        // Each name is tied to its own weight. A descriptor named "helveticaneue-black" matches
        // only if the font file weight equals the Black constant, not the Roman one.
        return (StringHelper.equalsIgnoreCase(font.getDescriptor().getName(), HELVETICA_NEUE_ROMAN_NAME) && font.getFontFile() != null && font.getFontFile().getDescriptor() != null && font.getFontFile().getDescriptor().getMetrics().getWeight() == HELVETICA_NEUE_ROMAN_WEIGHT) ||
                (StringHelper.equalsIgnoreCase(font.getDescriptor().getName(), HELVETICA_NEUE_BLACK_NAME) && font.getFontFile() != null && font.getFontFile().getDescriptor() != null && font.getFontFile().getDescriptor().getMetrics().getWeight() == HELVETICA_NEUE_BLACK_WEIGHT);
    }
}
