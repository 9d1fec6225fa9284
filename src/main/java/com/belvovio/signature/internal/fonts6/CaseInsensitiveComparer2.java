/*
 * Orders objects as strings without regard to case, through the single shared INSTANCE. Nulls sort
 * first. Characters are then compared in pairs: ASCII letters are folded inline and other
 * characters through CharMapper. When one string is a prefix of the other, length decides.
 */
package com.belvovio.signature.internal.fonts6;

import java.util.Comparator;

/**
 * Compares two objects for equivalence, ignoring the case of strings.
 */
public class CaseInsensitiveComparer2 implements Comparator {
    public static final Comparator INSTANCE = new CaseInsensitiveComparer2();

    private CaseInsensitiveComparer2() {
    }

    @Override
    public final int compare(Object x, Object y) {
        // Same object or both nulls
        if (x == y) {
            return 0;
        }

        // Null is less than non-null
        if (x == null) {
            return -1;
        }
        if (y == null) {
            return 1;
        }

        // Each non-null argument is cast to String, so any other type throws ClassCastException.
        return compare((String)x, (String)y);
    }

    private static int compare(String x, String y) {
        int lx = x.length();
        int ly = y.length();
        int p = 0;
        int q = 0;

        while ((p < lx) && (q < ly)) {

            char aChar = x.charAt(p);
            char bChar = y.charAt(q);

            // Both characters are ASCII
            if (((aChar | bChar) <= 0x7f)) {
                // Fold 'a' to 'z' to upper case

                if (aChar >= 0x61 && aChar <= 0x7a) {aChar -= 0x20;}
                if (bChar >= 0x61 && bChar <= 0x7a) {bChar -= 0x20;}

                // After folding, 'a' (0x61) and 'A' (0x41) both become 0x41 and match; otherwise
                // the difference of the folded codes is the result.
                if (aChar != bChar) {
                    return (aChar - bChar);
                }
            } else {
                if (aChar != bChar) {

                    // A differing non-ASCII pair is compared first in upper case and then in lower
                    // case, so the pair matches if either mapping makes the two equal.
                    aChar = CharMapper.toUpper(aChar);
                    bChar = CharMapper.toUpper(bChar);

                    if (aChar != bChar) {
                        aChar = CharMapper.toLower(aChar);
                        bChar = CharMapper.toLower(bChar);
                        if (aChar != bChar) {
                            return (aChar - bChar);
                        }
                    }
                }
            }

            p++;
            q++;
        }

        // Every shared position matched, so length decides: "ab" against "ABC" gives 2 - 3 = -1.
        return (lx - ly);
    }
}
