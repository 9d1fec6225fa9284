// Stand-in for the embedded .NET-style runtime's System.Convert, on plain Java.
package com.belvovio.signature.internal.c.a.ms.System;

import java.util.Base64;

/** Conversions between base types. */
public final class Convert {
    private Convert() {
    }

    /**
     * The value as a float: null gives 0, numbers are narrowed, booleans give 1 or 0, text is read in
     * the current culture.
     */
    public static float toSingle(Object value) {
        if (value == null) {
            return 0f;
        }
        if (value instanceof Number) {
            return ((Number) value).floatValue();
        }
        if (value instanceof Decimal) {
            return Decimal.toJava((Decimal) value).floatValue();
        }
        if (value instanceof Boolean) {
            return ((Boolean) value) ? 1f : 0f;
        }
        if (value instanceof Character) {
            throw new InvalidCastException("Invalid cast from 'Char' to 'Single'.");
        }
        if (value instanceof String) {
            Double d = NumberFormatter.parseDouble((String) value, NumberFormatter.FLOAT, null);
            if (d == null) {
                throw new FormatException("Input string was not in a correct format.");
            }
            return d.floatValue();
        }
        throw new InvalidCastException("Unable to cast object of type '" + value.getClass().getName() + "' to type 'System.IConvertible'.");
    }

    /** Decodes base-64 text (white space inside is ignored). */
    public static byte[] fromBase64String(String s) {
        if (s == null) {
            throw new ArgumentNullException("s");
        }
        StringBuilder b = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c != ' ' && c != '\t' && c != '\r' && c != '\n') {
                b.append(c);
            }
        }
        try {
            return Base64.getDecoder().decode(b.toString());
        } catch (IllegalArgumentException e) {
            throw new FormatException("The input is not a valid Base-64 string as it contains a non-base 64 character, more than two padding characters, or an illegal character among the padding characters.");
        }
    }
}
