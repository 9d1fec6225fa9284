/*
 * Orders strings character by character without regard to case. ASCII pairs take a fast path and
 * other characters go through case conversion, and one shared instance serves as a Comparator for
 * sorting. When one string is a prefix of the other, the shorter one sorts first.
 */
package com.belvovio.signature.internal.paths;

import com.belvovio.signature.internal.c.a.s.internal.format.CharCaseConverter;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.util.Comparator;

/**
 * Compares strings in an ordinal case-insensitive way.
 */
public class IgnoreCaseComparer
        implements Comparator {
    public static final Comparator<String> IGNORE_CASE = new IgnoreCaseComparer();

    private IgnoreCaseComparer() {
    }

    public final int compareIgnoreCase(String inp1, String inp2) {
        if (StringHelper.areEqual(inp1, inp2)) {
            return 0;
        }
        // Once the equality check has failed, a null first argument sorts before the other string
        // and a null second argument sorts after it.
        if (inp1 == null) {
            return -1;
        }
        if (inp2 == null) {
            return 1;
        }

        String str1 = inp1;
        String str2 = inp2;
        int i2 = str1.length();
        int j2 = str2.length();
        for (int i1 = 0, j1 = 0;
             i1 < i2 && j1 < j2;
             ++i1, ++j1) {
            // Characters are read as ints, so c1 | c2 in the next test stays at or below 127 only
            // when both are ASCII; a higher bit in either would show in the OR.
            int c1 = str1.charAt(i1);
            int c2 = str2.charAt(j1);
            // ASCII characters are compared directly after folding 'a'-'z' to upper case
            if (((c1 | c2) <= 127)) {
                if ('a' <= c1 && c1 <= 'z') {
                    // XOR with 0x20 moves 'a'-'z' onto 'A'-'Z', so ASCII symbols that lie between
                    // the two cases sort after letters: "a_" against "aa" gives 95 - 65 = 30.
                    c1 ^= 0x20;
                }
                if ('a' <= c2 && c2 <= 'z') {
                    c2 ^= 0x20;
                }

                if (c1 != c2) {
                    return (c1 - c2);
                }

            } else if (c1 != c2) {
                // Other characters are compared through lower and then upper case conversion
                char char1 = CharCaseConverter.toLowerChar((char) c1);
                char char2 = CharCaseConverter.toLowerChar((char) c2);
                // Lower-case forms that still differ get another try through upper case, so pairs
                // that fold together by either route compare equal.
                if (char1 != char2) {
                    char1 = CharCaseConverter.toUpperChar(char1);
                    char2 = CharCaseConverter.toUpperChar(char2);
                    if (char1 != char2) {
                        return (char1 - char2);
                    }

                }
            }
        }
        // Every compared character matched, so the length difference decides: "ab" against "ABC"
        // gives 2 - 3 = -1.
        return (i2 - j2);
    }

    @Override
    public int compare(Object obj1, Object obj2) {
        return compareIgnoreCase((String) obj1, (String) obj2);
    }
}
