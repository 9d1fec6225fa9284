/*
 * Orders strings case-insensitively, using a quick ASCII upper-casing path and CharCaseUtils for
 * other characters; null sorts before any non-null string.
 */
package com.belvovio.signature.internal.c.a.a.g.datautil;

import com.belvovio.signature.internal.c.a.a.g.image.CharCaseUtils;

import java.util.Comparator;

/**
 * Compares strings ignoring case.
 */
public class IgnoreCaseComparer implements Comparator {
    /**
     * The shared comparer.
     */
    static final Comparator instance = new IgnoreCaseComparer();

    private IgnoreCaseComparer() {
    }

    @Override
    public int compare(Object a, Object b) {
        // The same reference, including two nulls, compares equal.
        if (a == b)
            return 0;
        if (a == null)
            return -1;
        if (b == null)
            return 1;

        // Non-String arguments throw ClassCastException here.
        String sa = (String) a;
        String sb = (String) b;
        int la = sa.length();
        int lb = sb.length();

        int ai = 0;
        int bi = 0;
        while (ai < la && bi < lb) {
            int va = sa.charAt(ai++);
            int vb = sb.charAt(bi++);
            // Both chars are ASCII only if their bitwise OR is at most 0x7f.
            if ((va | vb) <= 0x7f) {
                if (va >= 'a' && va <= 'z') {
                    va -= 'a' - 'A';
                }
                if (vb >= 'a' && vb <= 'z') {
                    vb -= 'a' - 'A';
                }
                if (va != vb)
                    return va - vb;
            } else {
                if (va != vb) {
                    // Chars count as equal if they match after upper-casing or, failing that,
                    // after lower-casing; otherwise the lower-case difference is returned.
                    char ca = CharCaseUtils.toUpperChar((char) va);
                    char cb = CharCaseUtils.toUpperChar((char) vb);
                    if (ca != cb) {
                        ca = CharCaseUtils.toLowerChar((char) ca);
                        cb = CharCaseUtils.toLowerChar((char) cb);
                        if (ca != cb)
                            return ca - cb;
                    }
                }
            }
        }
        // When one string is a prefix of the other, the shorter sorts first: "abc" vs "ABCD" gives
        // -1.
        return la - lb;
    }
}
