package com.belvovio.signature.internal.c.a.i.internal.tokens;

import com.belvovio.signature.internal.core.api.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.core.api.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.lib.ported.core.internal.postscript.PsName;
import com.belvovio.signature.internal.core.api.imaging.internal.eps.PsRadixNumber;
import com.belvovio.signature.internal.lib.ported.core.internal.postscript.PsString;
import com.belvovio.signature.internal.core.api.imaging.internal.decoders.EncodedStringDecoder;
import com.belvovio.signature.internal.c.a.i.internal.hex.HexStringDecoder;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.DoubleHashes;
import com.belvovio.signature.internal.array.IntParser;
import com.belvovio.signature.internal.core.platform.runtime.internal.globalization.CultureInfo2;

/**
 * Provides functionality to extract information embedded in tokens. This class cannot be inherited.
 * 
 * @hide
 */
@SuppressWarnings("all")
public final class TokenParser {

    private TokenParser() {
    }

    /**
     * Extracts a {@link PsString} from the specified string.
     *
     * @param psString The string with the PostScript string to be extracted.
     * @return A {@link PsString} containing the extracted string, decoded when the string is encoded.
     */
    public static PsString parseString(String psString) {
        // Decoders are tried in order: encoded form, then hex form. A null result means the string
        // is not in that form. When both return null, the text is taken as a literal string and
        // unescaped.
        if (StringFormatter.isNullOrEmpty(psString))
            throw new ArgumentNullException("psString");

        byte[] content = EncodedStringDecoder.decode(psString);
        if (content == null) {
            content = HexStringDecoder.decode(psString);
        }

        if (content == null) {
            return new PsString(unescapeString(psString));
        }

        return new PsString(content);
    }

    /**
     * Extracts a {@link PsName} from the specified string.
     *
     * @param token The string with the PostScript name to be extracted.
     * @return A {@link PsName} containing the extracted string information.
     */
    public static PsName parseLiteralName(String token) {
        if (StringFormatter.isNullOrEmpty(token)) {
            throw new ArgumentException("token");
        }

        // Counts the slashes by comparing lengths before and after removing them all. For example,
        // "//abc" yields name "abc" with a count of 2. Slashes inside the name are also removed
        // and counted.
        int remainingLength = token.length();
        String tempToken = StringFormatter.replace(token, "/", StringFormatter.EMPTY);
        remainingLength -= tempToken.length();

        // The second argument is true only with no slash, and the third only with exactly two.
        return new PsName(tempToken, remainingLength == 0, remainingLength == 2);
    }

    /**
     * Extracts a double from the specified string.
     *
     * @param token The string with the floating point information to be extracted.
     * @return A double containing the extracted string information.
     */
    public static double parseReal(String token) {
        if (StringFormatter.isNullOrEmpty(token))
            throw new ArgumentException("token");

        // Parsed with the invariant culture, so the decimal separator does not depend on the
        // machine locale.
        return DoubleHashes.parse(token, CultureInfo2.getInvariantCulture());
    }

    /**
     * Extracts a {@link PsRadixNumber} from the specified string.
     *
     * @param token The string with the radix number information to be extracted.
     * @return A {@link PsRadixNumber} containing the extracted string information.
     */
    public static PsRadixNumber parseRadixNumber(String token) {
        if (StringFormatter.isNullOrEmpty(token))
            throw new ArgumentException("token");

        // Expects a '#' between the base and the digits, as the classifier's pattern requires.
        // "16#FF" gives base 16 and digits "FF", with the digits kept as text.
        int indexOfNumberSign = StringFormatter.indexOf(token, "#");
        int numberSystem = IntParser.parse(StringFormatter.substring(token, 0, indexOfNumberSign), CultureInfo2.getInvariantCulture());
        String number = StringFormatter.substring(token, indexOfNumberSign + 1);

        return new PsRadixNumber(numberSystem, number);
    }

    /**
     * Returns a string without the leading and closing delimiters.
     *
     * @param token The string to process.
     * @return The string without its leading and closing delimiters.
     */
    public static String stripDelimiters(String token) {
        if (StringFormatter.isNullOrEmpty(token))
            throw new ArgumentException("token");

        return StringFormatter.substring(token, 1, token.length() - 2);
    }

    private static String unescapeString(String value) {
        // Without a backslash, the token only needs its delimiters removed.
        if (!value.contains(String.valueOf('\\')))
            return stripDelimiters(value);

        int length = value.length();
        StringBuilder builder = new StringBuilder(length);
        for (int index = 1; index < length - 1; index++) {
            char c = value.charAt(index);
            // Only an escaped parenthesis collapses to the parenthesis itself. Any other backslash
            // is copied as is, along with the character after it.
            if (c == '\\') {
                char next = value.charAt(index + 1);
                if (next == '(' || next == ')') {
                    c = next;
                    index++;
                }
            }

            builder.append(c);
        }
        return builder.toString();
    }
}
