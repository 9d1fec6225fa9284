/*
 * Orders strings case-insensitively, char by char. ASCII pairs are folded to upper case with a bit
 * flip, and other pairs are compared after upper- and then lower-case mapping. When one string is
 * a prefix of the other, the shorter one comes first. One shared instance is exposed.
 */
package com.belvovio.signature.internal.c.a.a.g.fonts3;

import java.util.Comparator;

public class CultureStringComparer implements Comparator {
    public static final Comparator INSTANCE = new CultureStringComparer();

    private CultureStringComparer() {
    }

    @Override
    public final int compare(Object x, Object y) {
        // The same reference, including both null, is equal; otherwise null sorts before any
        // string, and non-String arguments fail the casts below.
        if (x == y)
            return 0;

        if (x == null)
            return -1;

        if (y == null)
            return 1;

        String x2;
        String y2;
        x2 = (String) x;
        y2 = (String) y;
        int xLen = x2.length();
        int yLen = y2.length();
        for (int i = 0, j = 0; i < xLen && j < yLen; ++i, ++j) {
            char xc = x2.charAt(i);
            char yc = y2.charAt(j);
            // ASCII characters: fold a-z to upper case and compare directly
            if (((int) xc | (int) yc) <= 127) {
                // XOR with 0x20 turns 'a' (0x61) into 'A' (0x41), so "abc" against "ABD" returns
                // 'C' - 'D' = -1.
                xc = xc >= 'a' && xc <= 'z' ? (char) ((int) xc ^ 0x0020) : xc;
                yc = yc >= 'a' && yc <= 'z' ? (char) ((int) yc ^ 0x0020) : yc;
                if (xc != yc)
                    return xc - yc;
            } else {
                if (xc == yc)
                    continue;

                // Non-ASCII chars count as equal if they match after upper-case mapping, or else
                // after lower-case mapping of the upper-cased values; otherwise their lower-case
                // difference is returned.
                xc = CaseMapping.toUpperChar(xc);
                yc = CaseMapping.toUpperChar(yc);
                if (xc == yc)
                    continue;

                xc = CaseMapping.toLowerChar(xc);
                yc = CaseMapping.toLowerChar(yc);
                if (xc == yc)
                    continue;

                if (xc != yc)
                    return xc - yc;
            }
        }

        // All compared chars matched, so length decides: "ab" against "abc" gives 2 - 3 = -1.
        return xLen - yLen;
    }
}
