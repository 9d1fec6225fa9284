/*
 * Defines single-bit parsing options and named combinations of them as int masks. It registers
 * every name with Decoder as a flags type so that combined values can be mapped to and from names.
 * The registered numbers repeat the Java constants by hand, so a change on one side must be made
 * on the other.
 */
package com.belvovio.signature.internal.c.a.b.internal.calendar;

import com.belvovio.signature.internal.compat.dotnet.runtime.internal.arrayutil.Decoder;
import com.belvovio.signature.internal.compat.dotnet.runtime.internal.arrayutil.FlagsMarker;
import com.belvovio.signature.internal.arrayutil.FormatInfoMarker;

/**
 * Defines the formatting options that customize string parsing for numeric types.
 */
@FlagsMarker
@FormatInfoMarker
public final class NumberStyles extends Decoder {
    /**
     * Each single option has its own bit, so options combine with bitwise OR and are tested with
     * AND; NONE sets no bit.
     */
    public static final int NONE = 0x00000000;
    public static final int ALLOW_LEADING_WHITE = 0x00000001;
    public static final int ALLOW_TRAILING_WHITE = 0x00000002;
    public static final int ALLOW_LEADING_SIGN = 0x00000004;
    public static final int ALLOW_TRAILING_SIGN = 0x00000008;
    public static final int ALLOW_PARENTHESES = 0x00000010;
    public static final int ALLOW_DECIMAL_POINT = 0x00000020;
    public static final int ALLOW_THOUSANDS = 0x00000040;
    public static final int ALLOW_EXPONENT = 0x00000080;
    public static final int ALLOW_CURRENCY_SYMBOL = 0x00000100;
    public static final int ALLOW_HEX_SPECIFIER = 0x00000200;

    // Composite styles
    public static final int INTEGER = ALLOW_LEADING_WHITE | ALLOW_TRAILING_WHITE | ALLOW_LEADING_SIGN;
    /**
     * For example, 0x001 | 0x002 | 0x200 gives 0x203, the value registered below as "HexNumber".
     */
    public static final int HEX_NUMBER = ALLOW_LEADING_WHITE | ALLOW_TRAILING_WHITE | ALLOW_HEX_SPECIFIER;
    /**
     * Worked value: 0x01 | 0x02 | 0x04 | 0x08 | 0x20 | 0x40 = 0x6F, which matches "Number" below.
     */
    public static final int NUMBER = ALLOW_LEADING_WHITE | ALLOW_TRAILING_WHITE | ALLOW_LEADING_SIGN
            | ALLOW_TRAILING_SIGN | ALLOW_DECIMAL_POINT | ALLOW_THOUSANDS;
    public static final int FLOAT = ALLOW_LEADING_WHITE | ALLOW_TRAILING_WHITE | ALLOW_LEADING_SIGN
            | ALLOW_DECIMAL_POINT | ALLOW_EXPONENT;
    public static final int CURRENCY = ALLOW_LEADING_WHITE | ALLOW_TRAILING_WHITE | ALLOW_LEADING_SIGN
            | ALLOW_TRAILING_SIGN | ALLOW_PARENTHESES |
            ALLOW_DECIMAL_POINT | ALLOW_THOUSANDS | ALLOW_CURRENCY_SYMBOL;
    /**
     * Every option except ALLOW_HEX_SPECIFIER, giving 0x1FF; hex parsing has to be requested
     * separately, as HEX_NUMBER does.
     */
    public static final int ANY = ALLOW_LEADING_WHITE | ALLOW_TRAILING_WHITE | ALLOW_LEADING_SIGN
            | ALLOW_TRAILING_SIGN | ALLOW_PARENTHESES |
            ALLOW_DECIMAL_POINT | ALLOW_THOUSANDS | ALLOW_EXPONENT
            | ALLOW_CURRENCY_SYMBOL;

    static {
        Decoder.register(new FlagsEnumInfo(NumberStyles.class, Integer.class) {
            {
                addValue("None", 0x0000L);
                addValue("AllowLeadingWhite", 0x0001L);
                addValue("AllowTrailingWhite", 0x0002L);
                addValue("AllowLeadingSign", 0x0004L);
                addValue("AllowTrailingSign", 0x0008L);
                addValue("AllowParentheses", 0x0010L);
                addValue("AllowDecimalPoint", 0x0020L);
                addValue("AllowThousands", 0x0040L);
                addValue("AllowExponent", 0x0080L);
                addValue("AllowCurrencySymbol", 0x0100L);
                addValue("AllowHexSpecifier", 0x0200L);
                // The composite entries from here on must equal the OR of their parts; for
                // example, FLOAT is 0x01 | 0x02 | 0x04 | 0x20 | 0x80 = 0xA7, and CURRENCY is
                // 0x17F.
                addValue("Integer", 0x0007L);
                addValue("HexNumber", 0x0203L);
                addValue("Number", 0x006FL);
                addValue("Float", 0x00A7L);
                addValue("Currency", 0x017FL);
                addValue("Any", 0x01FFL);
            }
        });
    }
}
