/*
 * Named constants for special characters: most are one-character strings written as Unicode
 * escapes, and DegreeSign and BulletOperator are chars whose string forms are built with
 * CharUtil.charToString when the class initializes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.encoding2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CharUtil;

public class SpecialChars {
    /**
     * Characters from the Unicode private use area, named by their code points.
     */
    public static final String PrivateUseF022 = "\uf022";
    public static final String PrivateUseF038 = "\uf038";
    public static final String PrivateUseF02a = "\uf02a";

    public static final String CurrencySign = "\u00a4";
    public static final String Pilcrow = "\u00b6";
    public static final String NonBreakingHyphen = "\u2011";

    /**
     * Em dash character
     */
    public static final String EmDash = "\u2014";

    /**
     * En dash character
     */
    public static final String EnDash = "\u2013";

    /**
     * Em space character
     */
    public static final String EmSpace = "\u2003";

    /**
     * En Space character
     */
    public static final String EnSpace = "\u2002";

    public static final String FourPerEmSpace = "\u2005";
    /**
     * Unlike an ordinary space, this does not allow a line break.
     */
    public static final String NoBreakSpace = "\u00a0";
    public static final String ZeroWidthJoiner = "\u200d";
    public static final String ZeroWidthNonJoiner = "\u200c";
    /**
     * A control character, U+001F, not a printable symbol.
     */
    public static final String UnitSeparator = "\u001f";

    /**
     * Degree sign character.
     */
    public static final char DegreeSign = 0xb0;

    /**
     * Bullet operator character.
     */
    public static final char BulletOperator = 0x2219;

    /**
     * Bullet operator string.
     */
    public static final String BulletString = CharUtil.charToString(BulletOperator);

    /**
     * Degree sign string.
     */
    public static final String DegreeString = CharUtil.charToString(DegreeSign);
}
