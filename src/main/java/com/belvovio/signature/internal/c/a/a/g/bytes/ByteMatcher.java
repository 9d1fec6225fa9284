/*
 * Compares bytes as unsigned values: matchesAt checks whether subset appears at a given index, and
 * containsBytes requires equal lengths, so only index 0 can fit and it amounts to whole-array
 * equality; two empty arrays give false because the loop never runs.
 */
package com.belvovio.signature.internal.c.a.a.g.bytes;

public class ByteMatcher {
    public static boolean containsBytes(byte[] fileSignature, byte[] subset) {
        if (fileSignature.length != subset.length) {
            return false;
        }

        for (int i = 0; i < fileSignature.length; i++) {
            if (matchesAt(fileSignature, i, subset)) {
                return true;
            }
        }

        return false;
    }

    public static boolean matchesAt(byte[] fileSignature, int index, byte[] subset) {
        if (index + subset.length > fileSignature.length) {
            return false;
        }

        for (int i = index; i < index + subset.length; i++) {
            if ((fileSignature[i] & 0xFF) != (subset[i - index] & 0xFF)) {
                return false;
            }
        }

        return true;
    }
}
