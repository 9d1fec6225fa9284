/*
 * Turns an int or long into text in a numbering style. It translates the caller's style code into
 * the code NumberFormatUtil expects and picks a locale id. Code 65280 defers to a custom format
 * string, which customNumberStyle reads as an alphabetic list or one of three zero-padded
 * patterns. The int path takes its locale from the custom format. The long path uses the given or
 * context locale, with alphabetic styles overridden as formatNumberLong shows.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.LocaleContext;
import com.belvovio.signature.internal.document.layout.internal.NumberFormatUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

final class NumberFormatter {
    /**
     * Order matters: indexes 0 to 2 drive customNumberStyle, and indexes 3 to 6 drive
     * defaultLocaleFor.
     */
    private static final KeywordTable FORMAT_PATTERNS = new KeywordTable("001, 002, 003, ...",
            "0001, 0002, 0003, ...", "00001, 00002, 00003, ...", "A, Ç, Ĝ, ...", "a, ç, ĝ, ...", "Α, Β, Γ, ...",
            "α, β, γ, ...");

    static String formatNumber(int value, int style, boolean locked) {
        // Passes an empty custom format; an unknown style code throws IllegalArgumentException
        // from toNumberStyle.
        return formatNumberWithLocale(value, style, "", locked);
    }

    static String formatNumberWithLocale(int value, int style, String customFormat, boolean locked) {
        // The locale here comes only from the custom format, never from LocaleContext; for
        // example, "α, β, γ, ..." yields 1032.
        return NumberFormatUtil.formatNumber(value, toNumberStyle(style, customFormat), locked,
                defaultLocaleFor(customFormat));
    }

    static String formatNumberLong(long value, int style, String customFormat, boolean locked,
                                   int localeId) {
        int ix;

        /* if this is an alphabetic scheme... */
        if ((ix = toNumberStyle(style, customFormat)) == 5
                || ix == 4) {
            /* use the custom format's locale if one was supplied, otherwise fall back to 1033 unless the locale is 1053 */
            if (StringUtil2.isNotNullOrEmpty(customFormat))
                localeId = defaultLocaleFor(customFormat);
            else if (localeId != 1053)
				localeId = 1033;
        }

        // Example: style 4 maps to ix 5, so with no custom format and localeId 2057 the call uses
        // 1033, while 1053 passes through. Non-alphabetic styles keep the given localeId.
        return NumberFormatUtil.formatLongNumber(value, ix, locked, localeId);
    }

    static String formatNumberDefault(long value, int style, boolean locked) {
        // Uses the locale id of the current LocaleContext instance.
        return formatNumberFor(value, style, locked, LocaleContext.getInstance().getLocaleId());
    }

    private static String formatNumberFor(long value, int style, boolean locked, int localeId) {
        return formatNumberLong(value, style, "", locked, localeId);
    }

    static int getNumberStyleCode(String customFormat) {
        return NumberFormatUtil.parseNumberStyle(customFormat);
    }

    static String getStyleName(int numberStyle) {
        return NumberFormatUtil.getNumberStyleName(numberStyle);
    }

    /**
     * Codes 0 to 22 map to one higher (5 gives 6), and codes 23 to 59 map to four higher (23 gives
     * 27). This leaves 24 to 26 for the zero-padded patterns that customNumberStyle returns.
     */
    private static int toNumberStyle(int style, String customFormat) {
        switch (style) {
        case 0:
            return 1;
        case 1:
            return 2;
        case 2:
            return 3;
        case 3:
            return 4;
        case 4:
            return 5;
        case 5:
            return 6;
        case 6:
            return 7;
        case 7:
            return 8;
        case 8:
            return 9;
        case 9:
            return 10;
        case 10:
            return 11;
        case 11:
            return 12;
        case 12:
            return 13;
        case 13:
            return 14;
        case 14:
            return 15;
        case 15:
            return 16;
        case 16:
            return 17;
        case 17:
            return 18;
        case 18:
            return 19;
        case 19:
            return 20;
        case 20:
            return 21;
        case 21:
            return 22;
        case 22:
            return 23;
        case 23:
            return 27;
        case 24:
            return 28;
        case 25:
            return 29;
        case 26:
            return 30;
        case 27:
            return 31;
        case 28:
            return 32;
        case 29:
            return 33;
        case 30:
            return 34;
        case 31:
            return 35;
        case 32:
            return 36;
        case 33:
            return 37;
        case 34:
            return 38;
        case 35:
            return 39;
        case 36:
            return 40;
        case 37:
            return 41;
        case 38:
            return 42;
        case 39:
            return 43;
        case 40:
            return 44;
        case 41:
            return 45;
        case 42:
            return 46;
        case 43:
            return 47;
        case 44:
            return 48;
        case 45:
            return 49;
        case 46:
            return 50;
        case 47:
            return 51;
        case 48:
            return 52;
        case 49:
            return 53;
        case 50:
            return 54;
        case 51:
            return 55;
        case 52:
            return 56;
        case 53:
            return 57;
        case 54:
            return 58;
        case 55:
            return 59;
        case 56:
            return 60;
        case 57:
            return 61;
        case 58:
            return 62;
        case 59:
            return 63;
        // 255 maps to 0.
        case 255:
            return 0;
        // Only this code reads the custom format string.
        case 65280:
            return customNumberStyle(customFormat);
        default:
            throw new IllegalArgumentException(StringUtil.format("Unexpected number style: '{0}'", style));
        }
    }

    private static int customNumberStyle(String customFormat) {
        // A null or empty format yields 0 rather than throwing.
        if (!StringUtil2.isNotNullOrEmpty(customFormat))
            return 0;

        char firstChar;

        // Anything starting with a letter will be treated as an alphabetic list
        if (Character.isLowerCase(firstChar = customFormat.charAt(0)))
            return 5;
        else if (Character.isUpperCase(firstChar))
            return 4;

        // Formats that don't start with a letter must match one of the three zero-padded patterns
        // exactly, so "1, 2, 3" throws.
        switch (FORMAT_PATTERNS.indexOf(customFormat)) {
        case 0: // "001, 002, 003, ..."
            return 24;
        case 1: // "0001, 0002, 0003, ..."
            return 25;
        case 2: // "00001, 00002, 00003, ..."
            return 26;
        default:
            throw new IllegalArgumentException(
                    StringUtil.format("Unexpected custom number format style: '{0}'", customFormat));
        }
    }

    private static int defaultLocaleFor(String customFormat) {
        // The Latin-style and Greek patterns get their own locale ids; any other format falls back
        // to 1033.
        switch (FORMAT_PATTERNS.indexOf(customFormat)) {
        case 3:
        case 4: // "a, ç, ĝ, ..."
            return 1055;
        case 5:
        case 6: // "α, β, γ, ..."
            return 1032;
        default:
            return 1033;
        }
    }
}
