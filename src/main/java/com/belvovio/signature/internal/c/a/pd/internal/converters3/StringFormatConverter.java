/*
 * Copies text layout settings from a ByteArrayRecord into a new TextOptions, and returns null for
 * a null record.
 */
package com.belvovio.signature.internal.c.a.pd.internal.converters3;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ByteArrayRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.TextOptions;

/**
 * Helper class for converting String Format
 */
public final class StringFormatConverter {
    StringFormatConverter(){ }

    /**
     * Converts to TextOptions
     * @param format String Format
     * @return TextOptions
     */
    public static TextOptions convertStringFormat(ByteArrayRecord format) {
        TextOptions result = null;
        if (format != null) {
            // The format flags go to the constructor and are set again below. The remaining
            // settings are copied one to one; digit substitution and tab stops each take two
            // values from the record.
            result = new TextOptions(format.getFormatFlags());
            result.setAlignment(format.getAlignment());
            result.setDigitSubstitution(format.getDigitSubstitutionLanguage(), format.getDigitSubstitutionMethod());
            result.setFormatFlags(format.getFormatFlags());
            result.setHotkeyPrefix(format.getHotkeyPrefix());
            result.setLineAlignment(format.getLineAlignment());
            result.setTrimming(format.getTrimming());
            result.setTabStops(format.getFirstTabOffset(), format.getTabStops());
        }
        return result;
    }
}
