/*
 * Orders strings case-insensitively, character by character, through a shared singleton. ASCII
 * pairs are folded by flipping the lowercase bit. Other differing pairs are compared after
 * invariant upper- then lower-casing through CharNormalizer. When one string is a prefix of the
 * other, the shorter sorts first.
 */
package com.belvovio.signature.internal.c.a.s.internal.textutil;

import java.util.Comparator;

public class IgnoreCaseComparer implements Comparator {
    public static final Comparator instance = new IgnoreCaseComparer();

    private IgnoreCaseComparer() {
    }

    @Override
    public final int compare(final Object o, final Object o2) {
        // Null sorts before any string, and two nulls or the same reference compare equal.
        if (o == o2) {
            return 0;
        }
        if (o == null) {
            return -1;
        }
        if (o2 == null) {
            return 1;
        }
        final String s = (String) o;
        final String s2 = (String) o2;
        final int length = s.length();
        final int length2 = s2.length();
        int i = 0;
        int j = 0;
        while (i < length && j < length2) {
            int n = s.charAt(i);
            int n2 = s2.charAt(j);
            // ASCII fast path: fold lowercase letters to uppercase
            if (((n | n2) & 0xFFFFFF80) == 0x0) {
                // Flipping 0x20 maps 'a'..'z' (97..122) to 'A'..'Z', so 'b' and 'B' both become 66
                // and compare equal.
                if (n >= 97 && n <= 122) {
                    n ^= 0x20;
                }
                if (n2 >= 97 && n2 <= 122) {
                    n2 ^= 0x20;
                }
                if (n != n2) {
                    // The difference is taken between uppercase codes. '_' (95) against 'a'
                    // (folded to 65) gives 30, so underscore sorts after letters.
                    return n - n2;
                }
            } else if (n != n2) {
                // A non-ASCII pair is equal if the invariant uppercase forms match. Otherwise the
                // lowercase forms of those uppercase values decide both equality and order.
                final char normalizeChar = CharNormalizer.normalizeChar((char) n);
                final char normalizeChar2 = CharNormalizer.normalizeChar((char) n2);
                if (normalizeChar != normalizeChar2) {
                    final char restoreChar = CharNormalizer.restoreChar(normalizeChar);
                    final char restoreChar2 = CharNormalizer.restoreChar(normalizeChar2);
                    if (restoreChar != restoreChar2) {
                        return restoreChar - restoreChar2;
                    }
                }
            }
            ++i;
            ++j;
        }
        // All compared characters matched, so length decides, and "abc" against "ABCD" gives -1.
        return length - length2;
    }
}
