/*
 * String helpers: Base64 decoding that throws InvalidFormatException when Base64Decoder returns
 * null, taking the part of a version before its first dot, and reordering a key.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.core.engine.imaging.errors.InvalidFormatException;
import com.belvovio.signature.internal.c.a.a.g.arrays2.CharHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

public final class TextUtil {
    public static byte[] toBytes(String text) {
        byte[] decoded = Base64Decoder.decode(text);
        if (decoded == null) {
            throw new InvalidFormatException("The string contains invalid characters");
        }

        return decoded;
    }

    public static String firstSegment(String version) {
        String[] segments = StringUtils.split(version, '.');
        // If the split yields no segments, the input comes back unchanged.
        return segments.length > 0 ? segments[0] : version;
    }

    /**
     * The second half is emitted backwards, then the first half forwards, each upper-cased with
     * CharHelper.toUpperCurrent; "abcde" has middle 2, giving "EDC" then "AB", so "EDCAB".
     */
    public static String reverseHalves(String key) {
        StringBuilder builder = new StringBuilder();
        int len = key.length();
        int middle = len / 2;
        for (int i = len - 1; i >= middle; i--) {
            builder.append(CharHelper.toUpperCurrent(key.charAt(i)));
        }
        for (int i = 0; i < middle; i++) {
            builder.append(CharHelper.toUpperCurrent(key.charAt(i)));
        }
        return builder.toString();
    }
}
