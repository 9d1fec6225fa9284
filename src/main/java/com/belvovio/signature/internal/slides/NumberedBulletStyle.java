/*
 * Lists numbered bullet styles as byte codes from -1 to 40 and registers every name and value with
 * the Enum registry once, when the class is initialized. The private constructor leaves the class
 * usable only through its constants.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.ms.System.Enum;

public final class NumberedBulletStyle extends Enum {
    /**
     * NotDefined is the only negative code and lies outside the contiguous run 0 to 40 used by the
     * styles, so a range check from 0 to 40 alone excludes it.
     */
    public static final byte NotDefined = -1;

    /**
     * Codes run from 0 upward without gaps, in declaration order. The next free value is 41, and
     * because the fields are bytes, no code can go above 127.
     */
    public static final byte BulletAlphaLCPeriod = 0;

    public static final byte BulletAlphaUCPeriod = 1;

    public static final byte BulletArabicParenRight = 2;

    public static final byte BulletArabicPeriod = 3;

    public static final byte BulletRomanLCParenBoth = 4;

    public static final byte BulletRomanLCParenRight = 5;

    public static final byte BulletRomanLCPeriod = 6;

    public static final byte BulletRomanUCPeriod = 7;

    public static final byte BulletAlphaLCParenBoth = 8;

    public static final byte BulletAlphaLCParenRight = 9;

    public static final byte BulletAlphaUCParenBoth = 10;

    public static final byte BulletAlphaUCParenRight = 11;

    public static final byte BulletArabicParenBoth = 12;

    public static final byte BulletArabicPlain = 13;

    public static final byte BulletRomanUCParenBoth = 14;

    public static final byte BulletRomanUCParenRight = 15;

    public static final byte BulletSimpChinPlain = 16;

    public static final byte BulletSimpChinPeriod = 17;

    public static final byte BulletCircleNumDBPlain = 18;

    public static final byte BulletCircleNumWDWhitePlain = 19;

    public static final byte BulletCircleNumWDBlackPlain = 20;

    public static final byte BulletTradChinPlain = 21;

    public static final byte BulletTradChinPeriod = 22;

    public static final byte BulletArabicAlphaDash = 23;

    public static final byte BulletArabicAbjadDash = 24;

    //! Hebrew alpha with dash
    public static final byte BulletHebrewAlphaDash = 25;

    public static final byte BulletKanjiKoreanPlain = 26;

    public static final byte BulletKanjiKoreanPeriod = 27;

    public static final byte BulletArabicDBPlain = 28;

    public static final byte BulletArabicDBPeriod = 29;

    public static final byte BulletThaiAlphaPeriod = 30;

    public static final byte BulletThaiAlphaParenRight = 31;

    public static final byte BulletThaiAlphaParenBoth = 32;

    public static final byte BulletThaiNumPeriod = 33;

    public static final byte BulletThaiNumParenRight = 34;

    public static final byte BulletThaiNumParenBoth = 35;

    public static final byte BulletHindiAlphaPeriod = 36;

    public static final byte BulletHindiNumPeriod = 37;

    //! Kanji Korean Simplified Chinese with DBPeriod
    public static final byte BulletKanjiSimpChinDBPeriod = 38;

    public static final byte BulletHindiNumParenRight = 39;

    //! Hindi Alpha 1 Period
    public static final byte BulletHindiAlpha1Period = 40;

    static {
        // Registered with Byte.class to match the byte fields. The values are passed as long
        // literals, so -1L here corresponds to the byte -1 above.
        register(new PlainEnumInfo(NumberedBulletStyle.class, Byte.class) {
            {
                // Each entry repeats a field's name and value by hand. Renaming or renumbering a
                // field without updating its entry here leaves the registry and the field out of
                // step.
                addConstant("NotDefined", -1L);
                addConstant("BulletAlphaLCPeriod", 0L);
                addConstant("BulletAlphaUCPeriod", 1L);
                addConstant("BulletArabicParenRight", 2L);
                addConstant("BulletArabicPeriod", 3L);
                addConstant("BulletRomanLCParenBoth", 4L);
                addConstant("BulletRomanLCParenRight", 5L);
                addConstant("BulletRomanLCPeriod", 6L);
                addConstant("BulletRomanUCPeriod", 7L);
                addConstant("BulletAlphaLCParenBoth", 8L);
                addConstant("BulletAlphaLCParenRight", 9L);
                addConstant("BulletAlphaUCParenBoth", 10L);
                addConstant("BulletAlphaUCParenRight", 11L);
                addConstant("BulletArabicParenBoth", 12L);
                addConstant("BulletArabicPlain", 13L);
                addConstant("BulletRomanUCParenBoth", 14L);
                addConstant("BulletRomanUCParenRight", 15L);
                addConstant("BulletSimpChinPlain", 16L);
                addConstant("BulletSimpChinPeriod", 17L);
                addConstant("BulletCircleNumDBPlain", 18L);
                addConstant("BulletCircleNumWDWhitePlain", 19L);
                addConstant("BulletCircleNumWDBlackPlain", 20L);
                addConstant("BulletTradChinPlain", 21L);
                addConstant("BulletTradChinPeriod", 22L);
                addConstant("BulletArabicAlphaDash", 23L);
                addConstant("BulletArabicAbjadDash", 24L);
                addConstant("BulletHebrewAlphaDash", 25L);
                addConstant("BulletKanjiKoreanPlain", 26L);
                addConstant("BulletKanjiKoreanPeriod", 27L);
                addConstant("BulletArabicDBPlain", 28L);
                addConstant("BulletArabicDBPeriod", 29L);
                addConstant("BulletThaiAlphaPeriod", 30L);
                addConstant("BulletThaiAlphaParenRight", 31L);
                addConstant("BulletThaiAlphaParenBoth", 32L);
                addConstant("BulletThaiNumPeriod", 33L);
                addConstant("BulletThaiNumParenRight", 34L);
                addConstant("BulletThaiNumParenBoth", 35L);
                addConstant("BulletHindiAlphaPeriod", 36L);
                addConstant("BulletHindiNumPeriod", 37L);
                addConstant("BulletKanjiSimpChinDBPeriod", 38L);
                addConstant("BulletHindiNumParenRight", 39L);
                // The last entry, 40, is the highest code, and the entries follow the same order
                // as the field declarations.
                addConstant("BulletHindiAlpha1Period", 40L);
            }
        });
    }

    /**
     * Private and empty, so no instances exist and only the static members are used.
     */
    private NumberedBulletStyle() {

    }
}
