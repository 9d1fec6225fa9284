/*
 * Assigns a PostScript token one of the TokenType categories by testing its text in a fixed order
 * and falling back to NAME. The order settles overlaps: a token that opens with '(' or '<' is a
 * string whatever follows, and the number test runs before the radix pattern.
 */
package com.belvovio.signature.internal.c.a.i.internal.tokens;

import com.belvovio.signature.internal.core.api.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.DoubleHashes;
import com.belvovio.signature.internal.core.platform.runtime.internal.globalization.CultureInfo2;
import com.belvovio.signature.internal.regex2.RegexUtil;

/**
 * Classifies tokens according to their structure.
 * 
 * @hide
 */
@SuppressWarnings("all")
public final class TokenClassifier {
    /**
     * Null or empty tokens throw ArgumentException; "(12)" is classified as STRING and "{add}" as
     * PROCEDURE.
     */
    public static byte classify(String token) {
        if (StringFormatter.isNullOrEmpty(token))
            throw new ArgumentException("token");

        if (isString(token))
            return TokenType.STRING;
        if (isNumber(token))
            return TokenType.NUMBER;
        if (isRadixNumber(token))
            return TokenType.RADIX_NUMBER;
        if (isProcedure(token))
            return TokenType.PROCEDURE;

        return TokenType.NAME;
    }

    private static boolean isString(String token) {
        // "<<" is excluded here, and since it passes none of the later tests it ends up as NAME.
        if ("<<".equals(token))
            return false;

        char leading = token.charAt(0);
        return leading == '(' || leading == '<';
    }

    private static boolean isNumber(String token) {
        double[] v = {0};
        return DoubleHashes.tryParse(token, 511, CultureInfo2.getInvariantCulture(), v);
    }

    /**
     * The whole token must be word characters, a single '#', then word characters, as in "8#17".
     */
    private static boolean isRadixNumber(String token) {
        return RegexUtil.isMatch(token, "^\\w+#\\w+$"); //$NON-NLS-1$
    }

    private static boolean isProcedure(String token) {
        return token.charAt(0) == '{';
    }

    private TokenClassifier() {
    }
}
