/*
 * Maps the numbering format names listed here to small codes and back, using positions in one name
 * table.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class NumberingFormat
{
    /**
     * The order of this list fixes the code of each name, so existing codes stay the same only if
     * new names are appended at the end.
     */
    static final NameTable numberingFormatNames = new NameTable(new String[]{"alphaLcPeriod",
            "alphaUcPeriod",
            "arabicParenR",
            "arabicPeriod",
            "romanLcParenBoth",
            "romanLcParenR",
            "romanLcPeriod",
            "romanUcPeriod",
            "alphaLcParenBoth",
            "alphaLcParenR",
            "alphaUcParenBoth",
            "alphaUcParenR",
            "arabicParenBoth",
            "arabicPlain",
            "romanUcParenBoth",
            "romanUcParenR",
            "ea1ChsPlain",
            "ea1ChsPeriod",
            "circleNumDbPlain",
            "circleNumWdWhitePlain",
            "circleNumWdBlackPlain",
            "ea1ChtPlain",
            "ea1ChtPeriod",
            "arabic1Minus",
            "arabic2Minus",
            "hebrew2Minus",
            "ea1JpnKorPlain",
            "ea1JpnKorPeriod",
            "arabicDbPlain",
            "arabicDbPeriod",
            "thaiAlphaPeriod",
            "thaiAlphaParenR",
            "thaiAlphaParenBoth",
            "thaiNumPeriod",
            "thaiNumParenR",
            "thaiNumParenBoth",
            "hindiAlphaPeriod",
            "hindiNumPeriod",
            "ea1JpnChsDbPeriod",
            "hindiNumParenR",
            "hindiAlpha1Period"});

    /**
     * Narrows the table index to a byte, which keeps the value exact only while it lies in -128 to
     * 127; what an unknown name yields depends on NameTable.indexOf.
     */
    public static byte parseFormat(String value)
    {
        return (byte)numberingFormatNames.indexOf(value);
    }

    /**
     * The inverse of parseFormat: a code returned by parseFormat looks up the same name again.
     */
    public static String formatName(byte value)
    {
        return numberingFormatNames.nameAt(value);
    }
}
