/*
 * Byte-pattern helpers plus an encoding lookup by name. containsPattern returns false whenever the
 * two arrays differ in length. For equal lengths, only offset 0 can fit the bounds check in
 * matchesAt, so the result is plain byte equality.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.util2.TypeHelper;

public class SizeF2 {
    public static boolean containsPattern(byte[] container, byte[] pattern) {
        if (container.length != pattern.length) {
            return false;
        }
        int i = 0;
        while (i < container.length) {
            if (matchesAt(container, i, pattern)) {
                return true;
            }
            i++;
        }
        return false;
    }

    public static boolean matchesAt(byte[] container, int offset, byte[] pattern) {
        // This bounds check stops the loop from reading past the end of the container.
        if (offset + pattern.length > container.length) {
            return false;
        }
        int i = offset;
        while (i < offset + pattern.length) {
            // Each byte is converted the same way before comparing, so the values are compared as
            // converted numbers.
            if (TypeHelper.convert(Byte.valueOf(container[i]), 6) != TypeHelper.convert(Byte.valueOf(pattern[i - offset]), 6)) {
                return false;
            }
            i++;
        }
        return true;
    }

    public static Encoding2 getEncoding(String name) {
        return Encoding2.getEncoding(name);
    }
}
