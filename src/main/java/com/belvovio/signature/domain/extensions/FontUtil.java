package com.belvovio.signature.domain.extensions;

import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.slides.FontData;
import com.belvovio.signature.internal.slides.IPortionFormat;

/**
 * Font helpers for presentation text.
 */
public final class FontUtil {

    private FontUtil() {
    }

    /**
     * Sets the font family of a text portion for latin, east-asian and complex-script text alike.
     * A null or empty family leaves the portion's fonts as they are.
     *
     * @param format     The portion format.
     * @param familyName The font family name.
     */
    public static void applyFamily(IPortionFormat format, String familyName) {
        if (format == null || StringExtensions.isNullOrEmpty(familyName)) {
            return;
        }
        format.setLatinFont(new FontData(familyName));
        format.setEastAsianFont(new FontData(familyName));
        format.setComplexScriptFont(new FontData(familyName));
    }
}
