/*
 * Gathers named constants for special characters, mostly as one-character strings, with the bullet
 * and degree sign also given as char values. Every member is static and final, and the private
 * constructor keeps the class from being instantiated.
 */
package com.belvovio.signature.internal.support.io;

import com.belvovio.signature.internal.array.CharConverter;

public final class SymbolChars
{

    /**
     * Private use area characters.
     */
    public static final String privateUse1 = "\uf022";
    /**
     * Further characters from the private use area, like privateUse1 above.
     */
    public static final String privateUse2 = "\uf038";
    public static final String privateUse3 = "\uf02a";

    public static final String currencySign = "\u00a4";
    public static final String paragraphSign = "\u00b6";
    public static final String nonBreakingHyphen = "\u2011";

    /**
     * A control character rather than a printable one.
     */
    public static final String unitSeparator = "\u001F";

    public static final String emDash = "\u2014";
    public static final String enDash = "\u2013";

    public static final String emSpace = "\u2003";
    public static final String enSpace = "\u2002";
    public static final String fourPerEmSpace = "\u2005";

    public static final String nonBreakingSpace = "\u00A0";

    public static final String zeroWidthJoiner = "\u200D";
    public static final String zeroWidthNonJoiner = "\u200C";

    public static final char degreeChar = '\u00b0';
    public static final char bulletChar = '\u2219';

    /**
     * Built with CharConverter.toString from the same code points as bulletChar and degreeChar
     * above.
     */
    public static final String bulletString = CharConverter.toString('\u2219');
    public static final String degreeString = CharConverter.toString('\u00b0');


    private SymbolChars()
    {
    }
}
