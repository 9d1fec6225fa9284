/*
 * Builds a StringFormat from a TextFormat, or returns null for null input.
 */
package com.belvovio.signature.internal.mapping;

import com.belvovio.signature.internal.vendor.imaging.drawing.render.draw.StringFormat;
import com.belvovio.signature.internal.vendor.imaging.drawing.render.model.TextFormat;

public final class StringFormatConverter {
    public static StringFormat toStringFormat(TextFormat source) {
        StringFormat result = null;

        if (source != null) {
            result = new StringFormat(source.getFormatFlags());
            // Enum settings are passed by ordinal, so the constants of each TextFormat enum must
            // stay in the order of the values StringFormat expects.
            result.setAlignment(source.getAlignment().ordinal());
            // Digit substitution is set together with the first character index, and tab stops
            // together with the first tab offset.
            result.setDigitSubstitution(source.getFirstCharacterIndex(), source.getDigitSubstitution().ordinal());
            result.setFormatFlags(source.getFormatFlags());
            result.setHotkeyPrefix(source.getHotkeyPrefix().ordinal());
            result.setLineAlignment(source.getLineAlignment().ordinal());
            result.setTrimming(source.getTrimming().ordinal());
            result.setTabStops(source.getFirstTabOffset(), source.getTabStops());
        }

        return result;
    }
}
