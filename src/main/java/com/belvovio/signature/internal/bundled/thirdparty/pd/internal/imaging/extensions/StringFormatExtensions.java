/*
 * Copies a StringFormat's flags, alignments, digit substitution, hotkey prefix, trimming and tab
 * stops onto a new GdiStringFormat, returning null for a null input.
 */
package com.belvovio.signature.internal.bundled.thirdparty.pd.internal.imaging.extensions;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.StringFormat;
import com.belvovio.signature.internal.bundled.thirdparty.pd.internal.imaging.internal.gdi.GdiStringFormat;

/**
 * Contains extensions for <see cref="StringFormat"/> class.
 */
public final class StringFormatExtensions {

    /**
     * Converts the string format to gdi-string format.
     *
     * @param thisSF This SF.
     * @return The GdiStringFormat.
     */
    public static GdiStringFormat toGdiStringFormat(StringFormat thisSF) {

        GdiStringFormat sf = null;
        if (thisSF != null) {
            // The format flags go to the constructor and are set again after alignment and digit
            // substitution.
            sf = new GdiStringFormat(thisSF.getFormatFlags());
            sf.setAlignment(thisSF.getAlignment());
            sf.setDigitSubstitution(thisSF.getDigitSubstitutionLanguage(), thisSF.getDigitSubstitutionMethod());
            sf.setFormatFlags(thisSF.getFormatFlags());
            sf.setHotkeyPrefix(thisSF.getHotkeyPrefix());
            sf.setLineAlignment(thisSF.getLineAlignment());
            sf.setTrimming(thisSF.getTrimming());
            sf.setTabStops(thisSF.getFirstTabOffset(), thisSF.getTabStops());
        }

        return sf;
    }

    /**
     * Unlike the other helper classes, this constructor is package-private, so code in the same
     * package can create instances.
     */
    StringFormatExtensions() {
    }
}
