/*
 * Declares 41 int codes, 0 through 40 with no gaps, and registers each with EnumBase under its
 * constant name with the first letter capitalized. The registration order follows the numeric
 * order. The private constructor means callers store and compare the plain ints. Since 0 is
 * alphaLcParenBoth, an int field that is never set reads as that code.
 */
package com.belvovio.signature.internal.c.a.pd.internal.textlayout2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public final class NumberingStyle2 extends EnumBase
{
    /**
     * Codes 0 to 15 fall into three runs by prefix: six alpha codes, four arabic codes and six
     * roman codes. The alpha and roman runs each pair Lc and Uc with the suffixes ParenBoth,
     * ParenR and Period. The arabic run uses ParenBoth, ParenR, Period and Plain.
     */
    public final static int alphaLcParenBoth = 0;
    public final static int alphaUcParenBoth = 1;
    public final static int alphaLcParenR = 2;
    public final static int alphaUcParenR = 3;
    public final static int alphaLcPeriod = 4;
    public final static int alphaUcPeriod = 5;
    public final static int arabicParenBoth = 6;
    public final static int arabicParenR = 7;
    public final static int arabicPeriod = 8;
    public final static int arabicPlain = 9;
    public final static int romanLcParenBoth = 10;
    public final static int romanUcParenBoth = 11;
    public final static int romanLcParenR = 12;
    public final static int romanUcParenR = 13;
    public final static int romanLcPeriod = 14;
    public final static int romanUcPeriod = 15;

    /**
     * Codes 16 to 18 share the circleNum prefix and all end in Plain.
     */
    public final static int circleNumDbPlain = 16;
    public final static int circleNumWdBlackPlain = 17;
    public final static int circleNumWdWhitePlain = 18;

    /**
     * Codes 19 and 20 share the arabicDb prefix, one with Period and one with Plain.
     */
    public final static int arabicDbPeriod = 19;
    public final static int arabicDbPlain = 20;

    /**
     * Codes 21 to 27 carry the ea1 prefix; 28 to 30 are the three codes ending in Minus.
     */
    public final static int ea1ChsPeriod = 21;
    public final static int ea1ChsPlain = 22;
    public final static int ea1ChtPeriod = 23;
    public final static int ea1ChtPlain = 24;
    public final static int ea1JpnChsDbPeriod = 25;
    public final static int ea1JpnKorPlain = 26;
    public final static int ea1JpnKorPeriod = 27;
    public final static int arabic1Minus = 28;
    public final static int arabic2Minus = 29;
    public final static int hebrew2Minus = 30;

    /**
     * Codes 31 to 36 are thai codes: alpha first, then num, each in the order Period, ParenR,
     * ParenBoth.
     */
    public final static int thaiAlphaPeriod = 31;
    public final static int thaiAlphaParenR = 32;
    public final static int thaiAlphaParenBoth = 33;
    public final static int thaiNumPeriod = 34;
    public final static int thaiNumParenR = 35;
    public final static int thaiNumParenBoth = 36;

    /**
     * Codes 37 to 40 are hindi codes. Code 40 comes after the num codes even though its name
     * starts with hindiAlpha.
     */
    public final static int hindiAlphaPeriod = 37;
    public final static int hindiNumPeriod = 38;
    public final static int hindiNumParenR = 39;
    public final static int hindiAlpha1Period = 40;
    static {
        // A new code needs both a constant above and a matching add call here. The string in each
        // call is the name EnumBase receives for that value, so the two must stay in step.
        register(new EnumDefinition(NumberingStyle2.class, Integer.class) {{
            add("AlphaLcParenBoth",  (long) alphaLcParenBoth );
            add("AlphaUcParenBoth",  (long) alphaUcParenBoth );
            add("AlphaLcParenR",  (long) alphaLcParenR );
            add("AlphaUcParenR",  (long) alphaUcParenR );
            add("AlphaLcPeriod",  (long) alphaLcPeriod );
            add("AlphaUcPeriod",  (long) alphaUcPeriod );
            add("ArabicParenBoth",  (long) arabicParenBoth );
            add("ArabicParenR",  (long) arabicParenR );
            add("ArabicPeriod",  (long) arabicPeriod );
            add("ArabicPlain",  (long) arabicPlain );
            add("RomanLcParenBoth",  (long) romanLcParenBoth );
            add("RomanUcParenBoth",  (long) romanUcParenBoth );
            add("RomanLcParenR",  (long) romanLcParenR );
            add("RomanUcParenR",  (long) romanUcParenR );
            add("RomanLcPeriod",  (long) romanLcPeriod );
            add("RomanUcPeriod",  (long) romanUcPeriod );
            add("CircleNumDbPlain",  (long) circleNumDbPlain );
            add("CircleNumWdBlackPlain",  (long) circleNumWdBlackPlain );
            add("CircleNumWdWhitePlain",  (long) circleNumWdWhitePlain );
            add("ArabicDbPeriod",  (long) arabicDbPeriod );
            add("ArabicDbPlain",  (long) arabicDbPlain );
            add("Ea1ChsPeriod",  (long) ea1ChsPeriod );
            add("Ea1ChsPlain",  (long) ea1ChsPlain );
            add("Ea1ChtPeriod",  (long) ea1ChtPeriod );
            add("Ea1ChtPlain",  (long) ea1ChtPlain );
            add("Ea1JpnChsDbPeriod",  (long) ea1JpnChsDbPeriod );
            add("Ea1JpnKorPlain",  (long) ea1JpnKorPlain );
            add("Ea1JpnKorPeriod",  (long) ea1JpnKorPeriod );
            add("Arabic1Minus",  (long) arabic1Minus );
            add("Arabic2Minus",  (long) arabic2Minus );
            add("Hebrew2Minus",  (long) hebrew2Minus );
            add("ThaiAlphaPeriod",  (long) thaiAlphaPeriod );
            add("ThaiAlphaParenR",  (long) thaiAlphaParenR );
            add("ThaiAlphaParenBoth",  (long) thaiAlphaParenBoth );
            add("ThaiNumPeriod",  (long) thaiNumPeriod );
            add("ThaiNumParenR",  (long) thaiNumParenR );
            add("ThaiNumParenBoth",  (long) thaiNumParenBoth );
            add("HindiAlphaPeriod",  (long) hindiAlphaPeriod );
            add("HindiNumPeriod",  (long) hindiNumPeriod );
            add("HindiNumParenR",  (long) hindiNumParenR );
            add("HindiAlpha1Period",  (long) hindiAlpha1Period );
        }});
    }

    private NumberingStyle2(){}
}
