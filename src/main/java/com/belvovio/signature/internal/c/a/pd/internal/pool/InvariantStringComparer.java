/*
 * Orders strings without regard to letter case, as a singleton Comparator. ASCII pairs are
 * compared after folding lowercase to uppercase. Other characters go through CaseMapper's
 * invariant upper- and lowercase mappings. When one string is a prefix of the other, the shorter
 * one comes first.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pool;

import com.belvovio.signature.internal.c.a.pd.internal.formatting.CaseMapper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.Comparator;

public class InvariantStringComparer implements Comparator {

    public static final Comparator<String> instance = new InvariantStringComparer();

    private InvariantStringComparer() {
    }

    public int compareIgnoreCase(String stringA, String stringB) {
        // Fast path for equal strings
        if (StringHelper.areEqual(stringA, stringB)) {
            return 0;
        }
        // A null sorts before any non-null string.
        if (stringA == null) {
            return -1;
        }
        if (stringB == null) {
            return 1;
        }

        String strA = stringA;
        String strB = stringB;
        int lengthA = strA.length();
        int lengthB = strB.length();
        // First check cheap ordinal comparison
        int indexB = 0;
        for (int indexA = 0; indexA < lengthA && indexB < lengthB; indexA++, indexB++) {
            int a = strA.charAt(indexA);
            int b = strB.charAt(indexB);
            // (a|b) <= 127 holds only when both chars are ASCII. XOR with 0x20 turns 'a'..'z' into
            // 'A'..'Z', so 'b' (98) becomes 66 and equals 'B'.
            if ((a|b) <= 127) // Cheap, no question about surrogates here
            {
                if (a>='a' && a<='z') a^=0x20;
                if (b>='a' && b<='z') b^=0x20;
                if (a != b) {
                    return a-b;
                }
            } else if (a != b) {
                char uaChar = CaseMapper.toUpperInvariant((char) a);
                char ubChar = CaseMapper.toUpperInvariant((char) b);
                if (uaChar != ubChar) {
                    char lwrA = CaseMapper.toLowerInvariant(uaChar);
                    char lwrB = CaseMapper.toLowerInvariant(ubChar);
                    if (lwrA != lwrB) {
                        return lwrA - lwrB;
                    }
                }
            }
        }

        // Every shared position matched, so length decides: "ab" against "ABC" gives 2 - 3 = -1.
        return lengthA - lengthB;
    }

    @Override
    public int compare(Object stringA, Object stringB) {
        return compareIgnoreCase((String) stringA, (String) stringB);
    }
}
