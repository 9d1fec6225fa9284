/*
 * Orders strings char by char without regard to case. Nulls sort first, and a string sorts before
 * a longer one that it prefixes. The shared instance exposes compareStrings as a Comparator.
 */
package com.belvovio.signature.internal.c.a.pd.internal.encoding2;

import com.belvovio.signature.internal.c.a.pd.internal.unicode.CharCase;

import java.util.Comparator;

public class OrdinalIgnoreCaseComparer implements Comparator {
    private OrdinalIgnoreCaseComparer() {
    }

    /**
     * When both chars are ASCII, a-z are flipped to upper case with XOR 0x20, so 'a' (97) becomes
     * 65 and ties with 'A'. Other unequal chars are compared in upper case, then in lower case if
     * still unequal, and the lower-case difference is returned.
     */
    public int compareStrings(String strA, String strB) {
        if (strA == strB) {
            return 0;
        }
        if (strA == null) {
            return -1;
        }
        if (strB == null) {
            return 1;
        }
        int lenA = strA.length();
        int lenB = strB.length();
        int indexA = 0;
        int indexB = 0;
        while (indexA < lenA && indexB < lenB) {
            int am = strA.charAt(indexA);
            int bm = strB.charAt(indexB);
            if (((am | bm) <= 127)) {
                if ((am >= 97) && (am <= 122)) {
                    am ^= 0x20;
                }
                if ((bm >= 97) && (bm <= 122)) {
                    bm ^= 0x20;
                }

                if (am != bm) {
                    return am - bm;
                }

            } else {
                //不是纯英文
                if (am != bm) {
                    //转大写
                    am = CharCase.toUpper((char) am);
                    bm = CharCase.toUpper((char) bm);
                    if (am != bm) {
                        //转小写
                        am = CharCase.toLower((char) am);
                        bm = CharCase.toLower((char) bm);
                        if (am != bm) {
                            return am - bm;
                        }
                    }
                }
            }

            indexA++;
            indexB++;
        }
        // All shared positions matched, so length decides: "ab" against "ABC" gives 2 - 3 = -1.
        return lenA - lenB;
    }


    public static final Comparator<String> instance = new OrdinalIgnoreCaseComparer();

    /**
     * Both arguments are cast to String, so a non-String element throws ClassCastException.
     */
    public int compare(Object o1, Object o2) {
        return compareStrings((String) o1, (String) o2);
    }
}
